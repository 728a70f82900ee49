/*
 * Knob listener that copies the gain knob's progress into the panel's gain range, stores it as the
 * row's height and sends it as parameter 0, sub-index 0, at the row's last slot.
 */
package app.dynamics.ui;

import app.ui.knob.KnobView;

public class Gain010Listener implements KnobView.ValueListener {

	public final DelayPanel strip;

	public Gain010Listener(DelayPanel strip) {
		this.strip = strip;
	}
	
	@Override
	public void onProgressChanged(KnobView knob, float progress) {
		strip.setGain010Range(strip.gain010Knob.getProgress());
		// state is used without a null check, so a row must be bound before this knob moves.
		strip.state.setHeight(strip.getGain010Range(), strip);
		strip.manager.sendParam(0, strip.state.getLastSlot(), 0, strip.getGain010Range());
	}

	@Override
	public void onLabelChanged(KnobView knob, String oldValue, String newValue) {
	}

}
