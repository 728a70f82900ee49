/*
 * Forwards a knob's progress to its owning SendEffectView under a fixed 1-based parameter index,
 * and writes label changes to the owner's display only while the knob is visible.
 */
package app.effect.reverb;

import app.ui.knob.KnobView;

public class KnobChangeListener implements KnobView.ValueListener {
	public final SendEffectView owner;
	public final int knobIndex;

	public KnobChangeListener(SendEffectView owner1, int knobIndex1) {
		owner = owner1;
		knobIndex = knobIndex1;
	}

	public void onProgressChanged(KnobView view, float progress) {
		owner.applyKnobValue(knobIndex, progress);
	}

	public void onLabelChanged(KnobView knob, String label, String text) {
		// 0 is the value of View.VISIBLE, so a hidden or gone knob leaves the display alone.
		if (knob.getVisibility() == 0){
			owner.pointList.show(label, text);
		}
	}
}
