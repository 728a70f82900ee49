/*
 * KnobView variant whose knob area is fixed at 145 by 138 through getKnobWidth and getKnobHeight;
 * all other behaviour comes from KnobView.
 */
package app.ui.knob;

import android.content.Context;

public class LargeKnobView extends KnobView {

	public LargeKnobView(Context parent, int[] resources, float[] colors, KnobView.ValueFormatter formatter, KnobView.ValueListener listener) {
		super(parent, 100, 100, resources, colors, formatter, listener);
	}

	@Override
	public int getKnobWidth() {
		return 145;
	}

	@Override
	public int getKnobHeight() {
		return 138;
	}
	
}
