/*
 * Delay knob listener. When the panel is bound to a bar, it stores the panel's delay in the bar's
 * alpha field and sends it to the device for the bar's last slot.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class DelayChangeListener implements KnobView.ValueListener {

	public final DelayPanel channel;

	public DelayChangeListener(DelayPanel channel) {
		this.channel = channel;
	}

	@Override
	public void onProgressChanged(KnobView knob, float progress) {
		MixerState.Bar state = channel.state;
		if (state != null) {
			DeviceController manager = channel.manager;
			// The value comes from the panel's getDelay, not from the progress argument.
			float delay = channel.getDelay();
			state.setAlpha(delay, channel);
			manager.sendParam(6, state.getLastSlot(), 3, delay);
		}
	}

	@Override
	public void onLabelChanged(KnobView knob, String newLabel, String oldLabel) {
	}
}
