/*
 * Knob listener that stores the strip's current delay in the bound row and sends it to the device
 * as parameter 43, sub-index 2, addressed by the row's index count; it does nothing without a row.
 */
package app.dynamics.ui;

import app.ui.knob.KnobView;

public class DelayListener implements KnobView.ValueListener {

	public final ChannelStripView strip;

	public DelayListener(ChannelStripView strip) {
		this.strip = strip;
	}

	@Override
	public void onProgressChanged(KnobView arg0, float arg1) {
		if (strip.state != null) {
			strip.state.setDelay(strip.getDelay(), strip);
			strip.manager.sendParam(43, strip.state.getIndexCount(), 2, strip.getDelay());
		}
	}

	@Override
	public void onLabelChanged(KnobView knob, String oldValue, String newValue) {
		// do nothing
	}
}
