/*
 * Builds the hall reverb panel with five knob slots, four hall subtype toggles, a value display
 * and two level meters. Parameter 3 has two knobs at the same spot, early and late, and
 * clearPoints shows only the one that fits the current subtype while also lighting the matching
 * toggle. Toggle clicks go through setHall, which updates the shared subtype index in ReverbPanel
 * and then notifies the host.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.ui.knob.LabeledKnob;
import app.mixer.widget.ToggleImageButton;

import com.daldevik.m20mixremote.R;

public class HallPanel extends ReverbPanel {
	public LabeledKnob predelayKnob;
	public LabeledKnob decayKnob;
	public LabeledKnob earlyKnob;
	public LabeledKnob lateKnob;
	public LabeledKnob diffusionKnob;
	public LabeledKnob widthKnob;
	public ToggleImageButton[] hallToggles;

	public HallPanel(Context context, DeviceController controller, SendHost host,
			int channel, int activity) {
		super(context, controller, host, channel, activity, R.drawable.reverb_hall_2x);
	}

	@Override
	public int getEffectReverbType() {
		// Type 0 starts at offset 0 in ReverbPanel.modeOffsets, so hall subtypes 0 to 3 are also
		// overall subtype indices 0 to 3.
		return 0;
	}
	
	public ToggleImageButton createHallToggle(int subtype, int x, int y) {
		ToggleImageButton button = ToggleImageButton.createToggleImageButton(knobLayout,
				R.drawable.toggle_button_reverb_hall_off, R.drawable.toggle_button_reverb_hall_on,
				55, 67, x, y);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setHall(subtype);
			}
		});
		return button;		
	}
	
	@Override
	public void createKnobs() {
		predelayKnob = addKnob(1, null,
				1, 170, "msec", "%.0f", 20, 36);
		predelayKnob.setDoubleTapEnabled(false);
		decayKnob = addKnob(2, null,
				0, 100, "%", "%.0f", 86, 36);
		decayKnob.setDoubleTapEnabled(false);
		// Early and late both drive parameter 3 from x 151 but with different ranges, 1.4 to 13
		// and 1.0 to 9.
		earlyKnob = addRangeKnob(3, null, 1.4f, 13,
				"sec", "%.2f", 151, 36);
		earlyKnob.setDoubleTapEnabled(false);
		lateKnob = addRangeKnob(3, null, 1.0f, 9,
				"sec", "%.2f", 151, 36);
		lateKnob.setDoubleTapEnabled(false);
		diffusionKnob = addKnob(4, null,
				0, 100, "%", "%.0f", 217, 36);
		diffusionKnob.setDoubleTapEnabled(false);
		widthKnob = addKnob(5, null,
				0, 100, "%", "%.0f", 283, 36);
		widthKnob.setDoubleTapEnabled(false);
		hallToggles = new ToggleImageButton[4];
		hallToggles[0] = createHallToggle(0, 373, 54);
		hallToggles[1] = createHallToggle(1, 410, 54);
		hallToggles[2] = createHallToggle(2, 448, 54);
		hallToggles[3] = createHallToggle(3, 486, 54);
		addKnobs(633, 57);
	}
	
	@Override
	public void createDisplay() {
		pointList = createReverbDisplay(534, 33);
	}
	
	@Override
	public void refreshKnob(int knob) {
		if (knob == 1) {
			predelayKnob.setProgress(getKnobValue(1));
		} else if (knob == 2) {
			decayKnob.setProgress(getKnobValue(2));
		} else if (knob == 3) {
			// Both parameter 3 knobs get the value so the hidden one is already current when the
			// subtype switches.
			earlyKnob.setProgress(getKnobValue(3));
			lateKnob.setProgress(getKnobValue(3));
		} else if (knob == 4) {
			diffusionKnob.setProgress(getKnobValue(4));
		} else if (knob == 5) {
			widthKnob.setProgress(getKnobValue(5));
		}
	}
	
	@Override
	public void clearPoints() {
		int subType = getReverbSubType();
		for (int i = 0; i < hallToggles.length; ++i)
			hallToggles[i].setToggleState(subType == i);		
		// Subtypes 0 and 1 show the early knob and subtypes 2 and 3 show the late knob, so exactly
		// one is visible for any hall subtype.
		earlyKnob.setVisibility(subType == 0 || subType == 1 ?
				VISIBLE : INVISIBLE);		
		lateKnob.setVisibility(subType == 2 || subType == 3 ?
				VISIBLE : INVISIBLE);
		pointList.clear();
	}

	public void setHall(int hallType) {
		// Keeps the current reverb type and picks the subtype; for example setHall(2) selects
		// overall index 0 + 2 = 2.
		setReverbMode(getReverbType(), hallType);
		notifyTypeChanged();
	}
}
