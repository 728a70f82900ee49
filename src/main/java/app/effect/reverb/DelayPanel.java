/*
 * Builds the digital delay panel, where several knobs share one device parameter index and one
 * screen slot, and clearPoints shows only the ones meant for the current type id. refreshKnob
 * writes each incoming value into every knob bound to that index, so whichever variant becomes
 * visible already holds the current value. Feedback and width are never hidden by type.
 * updateVisibility shows the whole panel on channel 3, and on channel 4 only while select id 1 is
 * chosen.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.ViewGroup;

import app.mixer.NumberedEntry;
import app.mixer.Option;
import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import app.ui.knob.LinearScaleAdapter;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;

public class DelayPanel extends SendEffectView {
	public KnobView2 timeKnob;
	public KnobView2 timeKnob2;
	public KnobView2 timeKnob3;
	public KnobView2 feedbackKnob;
	public KnobView2 feedbackKnob2;
	public KnobView2 lowCutKnob;
	public KnobView2 lowCutKnob2;
	public KnobView2 offsetKnob;
	public KnobView2 factorKnob;
	public KnobView2 highCutKnob;
	public KnobView2 filterKnob;
	public KnobView2 widthKnob;
	public ToggleButton timeLabel;
	public ToggleButton timeLabel2;
	public ToggleButton timeLabel3;
	
	/**
	 * Each adapter spans the same range as the time knob it is paired with in createKnobs: short
	 * for type 0, long for types 1 to 3, fine for type 4.
	 */
	public static LinearScaleAdapter timeRangeShort = new LinearScaleAdapter(100f, 1300f);
	public static LinearScaleAdapter timeRangeLong = new LinearScaleAdapter(100f, 2500f);
	public static LinearScaleAdapter timeRangeFine = new LinearScaleAdapter(1f, 200f);
	
	public DelayPanel(Context context, DeviceController controller, SendHost host,
			int channel, int activity, int selection) {
		super(context, controller, host, channel, activity, selection, SendEffectView.getBrownBackgroundResource());
	}

	@Override
	public void createKnobs() {
		int row = 16;
		// Slots are 105 apart from x 207, so the five columns sit at 207, 312, 417, 522 and 627.
		int x = 207;
		
		// The three time knobs overlap at one spot and all drive parameter 1; clearPoints leaves
		// exactly one of them visible for each type id 0 to 4.
		timeKnob = addSmallKnob(1, "Time", 100, 1300,
				"msec", "%.0f", x, row);
		timeKnob.setDoubleTapEnabled(false);

		timeLabel = addSetTimeButton(timeKnob, timeRangeShort);
		
		timeKnob2 = addSmallKnob(1, "Time", 100, 2500,
				"msec", "%.0f", x, row);
		timeKnob2.setDoubleTapEnabled(false);
		
		timeLabel2 = addSetTimeButton(timeKnob2, timeRangeLong);
		
		timeKnob3 = addSmallKnob(1, "Time", 1, 200,
				"msec", "%.0f", x, row);
		timeKnob3.setDoubleTapEnabled(false);
		
		timeLabel3 = addSetTimeButton(timeKnob3, timeRangeFine);
		
		feedbackKnob = addSmallKnob(2,
				"Feedback", 0, 100, "%", "%.0f", x + 105, row);
		feedbackKnob.setDoubleTapEnabled(false);

		lowCutKnob = addSmallKnob(3,
				"Lo Cut", 50, 1000, "Hz", "%.0f", x + 2 * 105, row);
		lowCutKnob.setDoubleTapEnabled(false);

		offsetKnob = addSmallKnob(3,
				"Offset", -100,  100, "msec", "%.0f", x + 2 * 105, row);
		offsetKnob.setDoubleTapEnabled(false);

		
		// Six stops a fifth apart over 0 to 1; the formatter shows the label at the same position,
		// so a value of 2/5 reads as 1/6.
		float[] labelValues = new float[] { 0, 1 / 5f, 2 / 5f, 3 / 5f, 4 / 5f, 1 };
		String[] labelStrings = new String[] { "1/16", "1/8", "1/6", "1/4", "1/3", "1/2" };
		// The factor knob is built directly instead of through addSmallKnob, and this listener
		// sends its changes to parameter 3, which it shares with the low cut and offset knobs in
		// the same slot.
		KnobChangeListener l = new KnobChangeListener(this, 3);
		KnobView.ChoiceFormatter formatter =
			new KnobView.ChoiceFormatter(labelValues, labelStrings, "");

		KnobView2 factor = new KnobView2(getContext(), 
				Knob.interpolateFrames(getKnobResources(), labelValues), labelValues,
				"Factor", formatter, l, 14, 0xffffffff, ApplicationRcf.helveticaNeueBold, 1);
		ViewFactory.placeInLayout(knobLayout, factor, factor.getKnobWidth(), factor.getKnobHeight(), x + 2 * 105, row);
		factorKnob = factor;
		factorKnob.setDoubleTapEnabled(false);
		
		
		highCutKnob = addSmallKnob(4,
				"Hi Cut", 1000, 10000, "Hz", "%.0f", x + 3 * 105, row);
		highCutKnob.setDoubleTapEnabled(false);
		
		filterKnob = addSmallKnob(4,
				"Filter", 0, 100, "%", "%.0f", x + 3 * 105, row);
		filterKnob.setDoubleTapEnabled(false);
		
		lowCutKnob2 = addSmallKnob(4,
				"LoCut", 50, 1000, "Hz", "%.0f", x + 3 * 105, row);
		lowCutKnob2.setDoubleTapEnabled(false);
		
		feedbackKnob2 = addSmallKnob(4,
				"Feedback2", 0, 100, "%", "%.0f", x + 3 * 105, row);
		feedbackKnob2.setDoubleTapEnabled(false);
		
		widthKnob = addSmallKnob(5,
				"Width", 0, 100, "%", "%.0f", x + 4 * 105, row);
		widthKnob.setDoubleTapEnabled(false);
		
		ViewFactory.addWrappedTextView(knobLayout, ApplicationRcf.verdanaBold, 0,
				17f, 0xffffffff, ViewGroup.LayoutParams.WRAP_CONTENT, 82, 96, "Digital Delay");

		addBrandLogo(46,94);
	}

	@Override
	public int[] getKnobResources() {
		return Knob.frameSetB;
	}
	
	@Override
	public NumberedEntry[] getPresets() {
		return MixerState.getInstance().outputChoices;
	}

	@Override
	public Option[] getSelects() {
		// The group selector exists only on channel 4; returning null on other channels means
		// there are no select choices.
		if (channel != 4)
			return null;
		return DeviceController.effectGroups;
	}
	
	@Override
	public Preset[] getTypes() {
		return DeviceController.effectTypes;
	}
	
	@Override
	public void createDisplay() {
		pointList = addGraph(TextDisplayPanel.getSquareBackgroundResource(), 469, 5);
	}
	
	@Override
	public void refreshKnob(int knob) {
		if (knob == 1) {
			timeKnob.setProgress(getKnobValue(1));
			timeKnob2.setProgress(getKnobValue(1));
			timeKnob3.setProgress(getKnobValue(1));
		}
		else if (knob == 2) {
			feedbackKnob.setProgress(getKnobValue(2));
		} else if (knob == 3) {
			lowCutKnob.setProgress(getKnobValue(3));
			offsetKnob.setProgress(getKnobValue(3));
			factorKnob.setProgress(getKnobValue(3));
		} else if (knob == 4) {
			highCutKnob.setProgress(getKnobValue(4));
			filterKnob.setProgress(getKnobValue(4));
			lowCutKnob2.setProgress(getKnobValue(4));
			feedbackKnob2.setProgress(getKnobValue(4));
		} else if (knob == 5) {
			widthKnob.setProgress(getKnobValue(5));
		}
	}
	
	@Override
	public void clearPoints() {
		// By type id: 0 shows short time, low cut and high cut; 1 shows long time, offset and
		// filter; 2 shows long time, offset and second low cut; 3 shows long time, factor and
		// second feedback; 4 shows fine time, low cut and high cut.
		timeKnob.setVisibility(getTypeId() == 0 ? VISIBLE : INVISIBLE);
		timeLabel.setVisibility(getTypeId() == 0 ? VISIBLE : INVISIBLE);
		timeKnob2.setVisibility(hasTimeControls() ? VISIBLE : INVISIBLE);
		timeLabel2.setVisibility(hasTimeControls() ? VISIBLE : INVISIBLE);
		timeKnob3.setVisibility(getTypeId() == 4 ? VISIBLE : INVISIBLE);
		timeLabel3.setVisibility(getTypeId() == 4 ? VISIBLE : INVISIBLE);
		lowCutKnob.setVisibility(getTypeId() == 0 || getTypeId() == 4 ? VISIBLE : INVISIBLE);
		offsetKnob.setVisibility(getTypeId() == 1 || getTypeId() == 2 ? VISIBLE : INVISIBLE);
		factorKnob.setVisibility(getTypeId() == 3 ? VISIBLE : INVISIBLE);
		highCutKnob.setVisibility(getTypeId() == 0 || getTypeId() == 4 ? VISIBLE : INVISIBLE);
		filterKnob.setVisibility(getTypeId() == 1 ? VISIBLE : INVISIBLE);
		lowCutKnob2.setVisibility(getTypeId() == 2 ? VISIBLE : INVISIBLE);
		feedbackKnob2.setVisibility(getTypeId() == 3 ? VISIBLE : INVISIBLE);
		pointList.clear();
	}

	@Override
	public void updateVisibility() {
		// Any other channel, or channel 4 with another select id, hides the panel and frees its
		// layout space with GONE.
		setVisibility(channel == 3 || (channel == 4 && (getSelectId() == 1)) ?
				VISIBLE : GONE);
	}
	
	/**
	 * True for types 1, 2 and 3, which share the long 100 to 2500 msec time knob.
	 */
	public boolean hasTimeControls() {
		return getTypeId() == 1 || getTypeId() == 2 || getTypeId() == 3;
	}
}
