/*
 * Click handler that needs the connect view's listener to be the MainActivity. It switches the
 * mixer model's device model to M20 and notifies each non-null registered model listener of the
 * change. It then asks the activity to check the firmware version.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class MixModeClickListener implements View.OnClickListener {

	public final ConnectView host;

	public MixModeClickListener(ConnectView host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		ConnectView.ConnectListener listener = host.listener;
		// Without a listener nothing happens, not even the firmware check.
		if (listener == null) {
			return;
		}
		// The cast throws ClassCastException for any other ConnectListener implementation.
		MainActivity main = (MainActivity) listener;
		MixerState state = main.mixerModel;
		DeviceController.DeviceModel model = DeviceController.DeviceModel.M20;
		// Listeners hear only an actual change of model, while the firmware check runs on every
		// click.
		if (state.channelListener != model) {
			state.channelListener = model;
			ArrayList<MixerState.ModelListener> listeners = state.effectListeners;
			if (listeners != null) {
				for (MixerState.ModelListener modelListener : listeners) {
					if (modelListener != null) {
						modelListener.onChannelInfo(state.channelListener);
					}
				}
			}
		}
		main.checkFirmwareVersion();
	}	
}
