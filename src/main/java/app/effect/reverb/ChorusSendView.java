/*
 * Builds the chorus/flanger send panel with a violet knob area. The base constructor calls
 * createKnobs, which adds five small knobs bound to parameter slots 1 to 5, plus a caption and a
 * logo. Values coming from the mixer row reach the matching knob through refreshKnob. The panel
 * shows only when the selected send group has id 2 and the modulation type has id 0.
 */
package app.effect.reverb;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import app.mixer.NumberedEntry;
import app.mixer.Option;
import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Knob;
import app.ui.knob.KnobView2;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;

public class ChorusSendView extends SendEffectView {

	/**
	 * The base constructor assigns these fields through createKnobs before this class's own field
	 * setup runs, so adding an initializer such as "= null" would wipe the knobs out after super
	 * returns.
	 */
	public KnobView2 rateKnob;
	public KnobView2 widthKnob;
	public KnobView2 depthKnob;
	public KnobView2 feedbackKnob;
	public KnobView2 blendKnob;

	public ChorusSendView(Context context, final DeviceController paramSink, final SendHost host, int id1, int channel) {
		// The header uses the selector spacer background, and the knob area uses the violet
		// background.
		super(context, paramSink, host, id1, channel, SendEffectView.getSelectorSpacerBackgroundResource(), SendEffectView.getVioletBackgroundResource());
	}

	@Override
	public void createKnobs() {
		// Rate
		rateKnob = addSmallKnob(1, "Rate", 1.0F, 8F, "Hz", "%.2f", 38, 16);
		rateKnob.setDoubleTapEnabled(false);

		// Width
		widthKnob = addSmallKnob(2, "Width", 0, 100F, "%", "%.0f", 158, 16);
		widthKnob.setDoubleTapEnabled(false);

		// Depth
		depthKnob = addSmallKnob(3, "Depth", 0, 100F, "%", "%.0f", 278, 16);
		depthKnob.setDoubleTapEnabled(false);

		// Feedback
		feedbackKnob = addSmallKnob(4, "Feedback", 0, 100F, "%", "%.0f", 398, 16);
		feedbackKnob.setDoubleTapEnabled(false);

		// Blend
		blendKnob = addSmallKnob(5, "Blend", 0, 100F, "%", "%.0f", 518, 16);
		blendKnob.setDoubleTapEnabled(false);

		// Text label
		ViewFactory.addWrappedTextView(this.knobLayout, ApplicationRcf.arialItalic, Typeface.ITALIC, 18.0F, -1, -2, 632, 109, "Chorus/Flanger");

		// branding logo
		addBrandLogo(682, 65);
	}

	@Override
	public int[] getKnobResources() {
		// This frame set is used by every knob that addSmallKnob creates for this panel.
		return Knob.frameSetC;
	}

	@Override
	public NumberedEntry[] getPresets() {
		// The preset list is the shared source choice list from the MixerState singleton, not a
		// list held by this panel.
		return MixerState.getInstance().sourceChoices;
	}

	@Override
	public Option[] getSelects() {
		return DeviceController.effectGroups;
	}

	@Override
	public Preset[] getTypes() {
		return DeviceController.modulationTypes;
	}

	@Override
	public void createDisplay() {
		// The base constructor runs createDisplay before createKnobs, so pointList already exists
		// when a knob first reports a label.
		pointList = addGraph(TextDisplayPanel.getRoundBackgroundResource(), 49, 5);
	}

	@Override
	public void refreshKnob(int knobIndex) {
		// An index outside 1 to 5 changes no knob; slots 6 to 10 exist in knobValues but have no
		// control here.
		if (knobIndex == 1) {
			rateKnob.setProgress(getKnobValue(1));
		} else if (knobIndex == 2) {
			widthKnob.setProgress(getKnobValue(2));
		} else if (knobIndex == 3) {
			depthKnob.setProgress(getKnobValue(3));
		} else if (knobIndex == 4) {
			feedbackKnob.setProgress(getKnobValue(4));
		} else if (knobIndex == 5) {
			blendKnob.setProgress(getKnobValue(5));
		}
	}

	@Override
	public void updateVisibility() {
		// Both ids come from the current indexes into getSelects and getTypes, so setSelect and
		// setType call this right after changing them.
		setVisibility(getSelectId() == 2 && getTypeId() == 0 ? View.VISIBLE : View.GONE);
	}
}
