/*
 * Click handler that flips the panel's apfl toggle and, when a bar is bound, copies the new state
 * to that bar, to its first child and to the device.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class ApflToggleListener implements View.OnClickListener {

	public final ChannelStripView panel;

	public ApflToggleListener(ChannelStripView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
// toggle apfl
		panel.setApflOnOff(! panel.apflOnToggle.checked);
		// update state and send message
		MixerState.Bar state = panel.state;
		// With no bound state, only the on-screen toggle changes.
		if (state != null) {
			DeviceController manager = panel.manager;
			boolean apflState = panel.getApflOnOff();
			state.setPlaying(apflState, panel);
			state.getChild(0).setChecked(apflState, null);
			// The device gets 1.0 for on and 0.0 for off.
			float value = apflState ? 1.0F : 0.0F;
			manager.sendParam( 43, state.getIndexCount(), 33, value);

		}
	}
}
