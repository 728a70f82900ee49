/*
 * Knob listener that copies the trim knob's progress into the panel and, when a row is bound,
 * stores it as the row's depth and sends it as parameter 6, sub-index 4, at the row's last slot.
 */
package app.dynamics.ui;

import app.ui.knob.KnobView;

public class PlayerTrimListener implements KnobView.ValueListener {

	public final DelayPanel strip;

	public PlayerTrimListener(DelayPanel strip) {
		this.strip = strip;
	}
	
	@Override
	public void onProgressChanged(KnobView knob, float progress) {
		// The panel value is updated even while no row is bound; only the model write and the send
		// are skipped.
		strip.setPlayerTrim(strip.playerTrimKnob.getProgress());
		if (strip.state != null) {
			strip.state.setDepth(strip.getPlayerTrim(), strip);
			strip.manager.sendParam(6, strip.state.getLastSlot(), 4, strip.getPlayerTrim());
		}
	}

	@Override
	public void onLabelChanged(KnobView knob, String oldValue, String newValue) {
	}

}
