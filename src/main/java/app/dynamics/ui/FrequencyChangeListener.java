/*
 * Frequency knob listener for CompressorView. When the view is bound to a bar, it copies the
 * frequency into the bar's envelope-depth field, passing the view along, and sends the value to
 * the device for the bar's last slot.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class FrequencyChangeListener implements KnobView.ValueListener {

	public final CompressorView view;

	public FrequencyChangeListener(CompressorView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(KnobView knob, float progress) {
		MixerState.Bar state = view.state;
		if (state != null) {
			DeviceController manager = view.manager;
			float frequency = view.getFrequency();
			state.setEnvelopeDepth(frequency, view);
			manager.sendParam(3, state.getLastSlot(), 5, frequency);
		}
	}

	@Override
	public void onLabelChanged(KnobView knob, String newLabel, String oldLabel) {
	}
}
