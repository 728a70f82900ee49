/*
 * Knob listener that turns the knob's progress into a level, stores it as the row's height and
 * sends it as parameter 0, sub-index 0; label changes go to the panel's label view.
 */
package app.dynamics.ui;

import app.ui.knob.KnobView;

public class Gain31Listener implements KnobView.ValueListener {

	public final DelayPanel strip;

	public Gain31Listener(DelayPanel strip) {
		this.strip = strip;
	}
	
	@Override
	public void onProgressChanged(KnobView knob, float progress) {
		// Rounding before dividing gives levels in steps of 1/60; for example, progress 30.4
		// rounds to 30 and gives 0.5.
		strip.setGain31Levels(Math.round(strip.gain31Knob.getProgress()) / 60.0f);
		strip.state.setHeight(strip.getGain31Levels(), strip);
		strip.manager.sendParam(0, strip.state.getLastSlot(), 0, strip.getGain31Levels());
	}

	@Override
	public void onLabelChanged(KnobView knob, String oldValue, String newValue) {
		strip.labelView.setFormattedText(oldValue, newValue);
	}

}
