/*
 * Builds the ambience reverb panel: knobs for parameters 1, 2, 3 and 5, two subtype toggles, a
 * value display and a pair of level meters. A toggle click goes through setReverbMode in
 * ReverbPanel, which updates the shared subtype index and calls clearPoints here to re-sync the
 * toggles, and then the host is notified. refreshKnob copies an incoming device value into the
 * knob bound to that parameter index.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.ui.knob.Knob;
import app.ui.knob.LabeledKnob;
import app.mixer.widget.ToggleImageButton;

import com.daldevik.m20mixremote.R;

public class AmbiencePanel extends ReverbPanel {
	public LabeledKnob predelayKnob;
	public LabeledKnob decayKnob;
	public LabeledKnob densityKnob;
	public LabeledKnob widthKnob;
	public ToggleImageButton[] subtypeToggles;

	public AmbiencePanel(Context context, DeviceController controller, SendHost host,
			int channel, int activity) {
		super(context, controller, host, channel, activity,
				R.drawable.reverb_ambience_2x);
	}

	@Override
	public int getEffectReverbType() {
		// Type 3 is the last entry in ReverbPanel.modeOffsets, at offset 10, so the two ambience
		// subtypes are overall subtype indices 10 and 11.
		return 3;
	}
	
	public ToggleImageButton createSubtypeToggle(final int subtype, int x, int y) {
		ToggleImageButton button = ToggleImageButton.createToggleImageButton(knobLayout,
				R.drawable.toggle_button_reverb_ambience_off, R.drawable.toggle_button_reverb_ambience_on,
				45, 63, x, y);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the second toggle calls setReverbMode(3, 1), which gives overall index
				// 10 + 1 = 11.
				setReverbMode(getReverbType(), subtype);
				notifyTypeChanged();
			}
		});
		return button;		
	}
	
	@Override
	public void createKnobs() {
		predelayKnob = addKnob(1, null,
				1, 170, "msec", "%.0f", 26, 35);
		predelayKnob.setDoubleTapEnabled(false);
		decayKnob = addKnob(2, null,
				0, 100, "%", "%.0f", 104, 35);
		decayKnob.setDoubleTapEnabled(false);
		// Density is created with addRangeKnob over 0.6 to 5 rather than with addKnob like the
		// other three.
		densityKnob = addRangeKnob(3, null, 0.6f,
				5, "sec", "%.2f", 182, 35);
		densityKnob.setDoubleTapEnabled(false);
		widthKnob = addKnob(5, null,
				0, 100, "%", "%.0f", 260, 35);
		widthKnob.setDoubleTapEnabled(false);
		subtypeToggles = new ToggleImageButton[2];
		subtypeToggles[0] = createSubtypeToggle(0, 592, 69);
		subtypeToggles[1] = createSubtypeToggle(1, 639, 69);
		// Places the two level meters side by side at x 539 and 549.
		addKnobs(539, 60);
	}

	@Override
	public int[] getKnobResources() {
		return Knob.frameSetA;
	}
	
	@Override
	public void createDisplay() {
		pointList = createReverbDisplay(442, 37);
	}
	
	@Override
	public void refreshKnob(int knob) {
		// Parameter 4 has no knob on this panel, so a refresh for it falls through and does
		// nothing.
		if (knob == 1) {
			predelayKnob.setProgress(getKnobValue(1));
		} else if (knob == 2) {
			decayKnob.setProgress(getKnobValue(2));
		} else if (knob == 3) {
			densityKnob.setProgress(getKnobValue(3));
		} else if (knob == 5) {
			widthKnob.setProgress(getKnobValue(5));
		}
	}
	
	@Override
	public void clearPoints() {
		int subType = getReverbSubType();
		// Only the toggle whose position equals the current subtype is lit; a subtype outside 0 to
		// 1 lights none.
		for (int i = 0; i < subtypeToggles.length; ++i)
			subtypeToggles[i].setToggleState(subType == i);
		pointList.clear();
	}
}
