/*
 * Click handler that, when the connect view has a listener, treats it as the MainActivity and sets
 * its mixer connection to the Online state.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;

import com.daldevik.m20mixremote.views.MainActivity;

public class OnlineClickListener implements View.OnClickListener {

	public final ConnectView host;

	public OnlineClickListener(ConnectView host) {
		this.host = host;
	}

	@Override
	public void onClick(View arg0) {
		ConnectView.ConnectListener listener = host.listener;
		if (listener == null) {
			return;
		}
		// The cast throws ClassCastException if the listener is any other ConnectListener
		// implementation.
		MainActivity mainlistener = (MainActivity) listener;

		mainlistener.mixerConnection.setOnlineState(DeviceController.OnlineState.Online);

	}
}
