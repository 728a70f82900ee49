/*
 * Builds the plate reverb panel: knobs for parameters 1 to 5, two plate subtype toggles, a value
 * display and two level meters. A toggle click passes its subtype to setReverbMode in ReverbPanel,
 * which recomputes the shared subtype index and calls clearPoints here so that only the matching
 * toggle is lit, and then the host is notified.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.ui.knob.LabeledKnob;
import app.mixer.widget.ToggleImageButton;

import com.daldevik.m20mixremote.R;

public class PlatePanel extends ReverbPanel {
	public LabeledKnob predelayKnob;
	public LabeledKnob decayKnob;
	public LabeledKnob earlyKnob;
	public LabeledKnob diffusionKnob;
	public LabeledKnob widthKnob;
	public ToggleImageButton[] plateToggles;

	public PlatePanel(Context context, DeviceController controller, SendHost host,
			int channel, int activity) {
		super(context, controller, host, channel, activity, R.drawable.reverb_plate_2x);
	}

	@Override
	public int getEffectReverbType() {
		// Type 2 maps to offset 8 in ReverbPanel.modeOffsets, so the two toggles select overall
		// subtypes 8 and 9.
		return 2;
	}
	
	public ToggleImageButton createPlateToggle(final int subtype, int x, int y) {
		ToggleImageButton button = ToggleImageButton.createToggleImageButton(knobLayout,
				R.drawable.toggle_button_reverb_plate_off, R.drawable.toggle_button_reverb_plate_on,
				51, 51, x, y);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: the second toggle calls setReverbMode(2, 1), which gives overall index
				// 8 + 1 = 9.
				setReverbMode(getReverbType(), subtype);
				notifyTypeChanged();
			}
		});
		return button;		
	}
	
	@Override
	public void createKnobs() {
		predelayKnob = addKnob(1, null,
				1, 170, "msec", "%.0f", 141, 39);
		predelayKnob.setDoubleTapEnabled(false);
		decayKnob = addKnob(2, null,
				0, 100, "%", "%.0f", 210, 39);
		decayKnob.setDoubleTapEnabled(false);
		earlyKnob = addRangeKnob(3, null, 0.6f,
				10, "sec", "%.2f", 280, 39);
		earlyKnob.setDoubleTapEnabled(false);
		diffusionKnob = addKnob(4, null,
				0, 100, "%", "%.0f", 349, 39);
		diffusionKnob.setDoubleTapEnabled(false);
		widthKnob = addKnob(5, null,
				0, 100, "%", "%.0f", 419, 39);
		widthKnob.setDoubleTapEnabled(false);
		plateToggles = new ToggleImageButton[2];
		plateToggles[0] = createPlateToggle(0, 48, 63);
		plateToggles[1] = createPlateToggle(1, 101, 62);
		// Places the two level meters side by side at x 625 and 635.
		addKnobs(625, 62);
	}
	
	@Override
	public void createDisplay() {
		pointList = createReverbDisplay(513, 39);
	}

	@Override
	public void refreshKnob(int knob) {
		if (knob == 1) {
			predelayKnob.setProgress(getKnobValue(1));
		} else if (knob == 2) {
			decayKnob.setProgress(getKnobValue(2));
		} else if (knob == 3) {
			earlyKnob.setProgress(getKnobValue(3));
		} else if (knob == 4) {
			diffusionKnob.setProgress(getKnobValue(4));
		} else if (knob == 5) {
			widthKnob.setProgress(getKnobValue(5));
		}
	}
	
	@Override
	public void clearPoints() {
		int subType = getReverbSubType();
		// Lights only the toggle at the current subtype; a subtype outside 0 to 1 lights none.
		for (int i = 0; i < plateToggles.length; ++i)
			plateToggles[i].setToggleState(subType == i);		
		pointList.clear();
	}
}
