/*
 * Builds and drives the compressor panel for one bus. initOrientation lays out a header and a body
 * and fills them with knobs, toggles, filter-type buttons, a gain-reduction meter and a curve
 * view, each wired to a listener that holds this view. onAttached registers the view for state
 * callbacks on the bound bar, pushes the stored values into the widgets through those same
 * callbacks, and links the meter to the console; saveState undoes both links. The on/off,
 * threshold, ratio and post-gain setters redraw the curve. The selected preset is kept as a
 * position in a shared preset bank, with -1 meaning none.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import app.ui.knob.QuadraticCurve;
import app.ui.knob.ValueMapper;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

/**
 * Compressor / de-esser panel for one bus. State callbacks are routed by field, not by name:
 * onDriveChanged sets attack, onEffectMin release, onEffectValue threshold, onEffectDefault ratio,
 * onEffectStep post gain, onDepth frequency, onEffectBypass de-esser, onEffectSlot filter
 * type and onColorChanged the preset.
 */
public class CompressorView extends ChannelStripBase implements MixerState.ControlListener2 {

	/**
	 * Given to FrequencyLabelFormatter, whose toValue turns knob progress into the displayed
	 * frequency; it is built with bounds 200 and 8000 and is static, so all instances share it.
	 */
	public static QuadraticCurve frequencyRange = new QuadraticCurve(200.0F, 8000.0F);
	public Button presetButton;

	/**
	 * Index of the selected filter-type button; setFilterType keeps the buttons' checked states in
	 * step with it.
	 */
	public int filterType;
	public ToggleImageButton miniToggle;
	public RelativeLayout headerLayout;
	public RelativeLayout bodyLayout;
	public ToggleButton[] filterTypeButtons;
	public ToggleButton onOffButton;
	public ScaledFader curveView;
	public KnobView2 attackSlider;
	public KnobView2 releaseSlider;
	public KnobView2 thresholdSlider;
	public KnobView2 ratioSlider;
	public KnobView2 postGainSlider;
	public ToggleButton deEsserToggle;
	public KnobView2 frequencySlider;
	public GainReductionMeter meter;
	/**
	 * Position of the selected preset in presetBank, or -1 when none is selected; getPresetId,
	 * both name getters and getSelectedUserIndex each handle -1 before touching the bank.
	 */
	public int presetIndex;
	/**
	 * Compressor preset list taken from the MixerState singleton in initOrientation; it stays null
	 * until then.
	 */
	public ItemIndex presetBank;

	public CompressorView(Context context, DeviceController manager) {
		super(context, manager);
	}

	@Override
	public void onDepth(float value) {
		this.setFrequency(value);
	}

    /**
     * Labels the frequency knob by mapping progress through the given ValueMapper. Values that
     * round below 1000 keep one decimal, larger ones are truncated by the base formatter and shown
     * with none, and the unit is always Hz.
     */
    public static class FrequencyLabelFormatter extends KnobView.ValueFormatter {

        public final ValueMapper frequencyMapping;

        public FrequencyLabelFormatter(ValueMapper frequencyMapping) {
            this.frequencyMapping = frequencyMapping;
        }

        @Override
        public String format(float value) {
            float valuef = this.frequencyMapping.toValue(value);
            // Rounding picks the branch: 999.4 prints as "999.4", while 999.96 rounds to 1000 and
            // goes to the whole-number branch.
            if (Math.round(valuef) < 1000) {
                return String.format(Locale.US, "%.1f", valuef);
            } else {
                return String.format(Locale.US, "%.0f", KnobView.ValueFormatter.truncate(valuef));
            }
        }
        @Override
        public float toValue(float progress) {
            return this.frequencyMapping.toValue(progress);
        }

        @Override
        public String getLabel(float value) {
            return "Hz";
        }
    }

    /**
     * Adds four stacked layouts to this vertical panel (header, spacer, body, spacer) and places
     * each control at fixed coordinates inside the header or the body. All widgets must exist
     * before onAttached or any setter runs, because those dereference them.
     */
    @Override
    public void initOrientation() {
        int[] frameSet = Knob.frameSetB;
        setOrientation(LinearLayout.VERTICAL);
        headerLayout = addLayout(R.drawable.effect_header, 50);
        addLayout(R.drawable.effect_plain_spacer, 60);
        bodyLayout = addLayout(R.drawable.effect_red_big_split, 436);
        addLayout(R.drawable.effect_plain_spacer, 60);
        presetButton = addDropLongButton(headerLayout, 5, 0);
        presetButton.setOnClickListener(new PresetSelectorClickListener(this));
        miniToggle = ToggleImageButton.createToggleImageButton(headerLayout, R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on, 54, 48, 303, 0);
        miniToggle.setOnClickListener(new PresetClickListener2(this));
        onOffButton = addGreenToggle(headerLayout, "ON", 619);
        onOffButton.setOnClickListener(new OnOffClickListener(this));
        addLed(bodyLayout, 444, 16);
        ViewFactory.addWrappedTextView(bodyLayout, ApplicationRcf.malayalamSangamBold, 1, 16.0F, -1, -2, 481, 24, "COMPRESSOR / DE ESSER");

        AttackSliderListener attackSliderListener = new AttackSliderListener(CompressorView.this);
        attackSlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Attack", new KnobView.InterpolatedFormatter(1, 1000, "ms", "%.0f"), attackSliderListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        attackSlider.setDoubleTapEnabled(false);
        addKnob(bodyLayout, attackSlider, 16, 29);

        ReleaseSliderListener releaseSliderListener = new ReleaseSliderListener(CompressorView.this);
        releaseSlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Release", new KnobView.InterpolatedFormatter(1, 1000, "ms", "%.0f"), releaseSliderListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        releaseSlider.setDoubleTapEnabled(false);
        addKnob(bodyLayout, releaseSlider, 144, 29);

        ThresholdSliderListener thresholdSliderListener = new ThresholdSliderListener(CompressorView.this);
        thresholdSlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Threshold", new KnobView.InterpolatedFormatter(-80, 0, "dB", "%.0f"), thresholdSliderListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        thresholdSlider.setDoubleTapEnabled(false);
        addKnob(bodyLayout, thresholdSlider, 16, 163);

        RatioSliderListener ratioSliderListener = new RatioSliderListener(CompressorView.this);
        // Ratio uses InfinityFormatter instead of an interpolated range like the other knobs.
        ratioSlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Ratio", new KnobView.InfinityFormatter(), ratioSliderListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        ratioSlider.setDoubleTapEnabled(false);
        addKnob(bodyLayout, ratioSlider, 144, 163);

        PostGainSliderListener postGainSliderListener = new PostGainSliderListener(CompressorView.this);
        postGainSlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Post Gain", new KnobView.InterpolatedFormatter(-30, 30, "dB", "%02.1f"), postGainSliderListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        // Unlike the other knobs, post gain keeps its default double-tap behaviour.
        addKnob(bodyLayout, postGainSlider, 272, 163);

        deEsserToggle = addWideBlueToggle(bodyLayout, "DE-ESSER", 85, 346);
        deEsserToggle.setOnClickListener(new DeEsserToggleListener(CompressorView.this));

        FrequencyChangeListener frequencyChangeListener = new FrequencyChangeListener(CompressorView.this);
        frequencySlider = new KnobView2(getContext(), 120, 15, frameSet, 0, 1, "Frequency", new FrequencyLabelFormatter(frequencyRange), frequencyChangeListener, 14, 100, Color.WHITE, ApplicationRcf.helveticaNeueBold, 1);
        frequencySlider.setDoubleTapEnabled(false);
        addKnob(bodyLayout, frequencySlider, 272, 307);

        // filter type
        filterTypeButtons = new ToggleButton[getFilterTypeValues().length];
        // Buttons are made from the last filter name to the first, so index 0 gets the largest y.
        // With three names, index 2 is at y 322, index 1 at 369 and index 0 at 416.
        int y = 322;
        for(int i = filterTypeButtons.length - 1; i >= 0; i--) {
            filterTypeButtons[i] = addWideBlueToggle(bodyLayout, getFilterTypeValues()[i], 445, y);
            // Each listener keeps its button's index, which is the value setFilterType compares
            // filterType against.
            filterTypeButtons[i].setOnClickListener(new FilterTypeClickListener(CompressorView.this, i));
            y += 47;
        }

        ViewFactory.addWrappedTextView(bodyLayout, ApplicationRcf.helveticaNeueBold, 1, 18.0F, -1, -2, 590, 354, "FILTER");
        meter = new GainReductionMeter(getContext());
        ViewFactory.placeInLayout(bodyLayout, meter, 44, 244, 394, 50);
        curveView = new ScaledFader(getContext());
        ViewFactory.placeInLayout(bodyLayout, curveView , 244, 244, 438, 50);
        presetBank = MixerState.getInstance().compressorPresets;
        // Starts with no preset selected, so the button reads "Preset" until a preset id arrives
        // through onColorChanged.
        setPreset(-1);
    }

	/**
	 * Copies on/off, threshold, ratio and post gain from the widgets into the curve view and
	 * forces a redraw. It reads the knobs through getValue, while the public getters use
	 * getProgress.
	 */
	public void updateCurve() {
        ScaledFader curveView = this.curveView;
        boolean onOffState = onOffButton.checked;
        float thresholdValue = thresholdSlider.getValue();
        float ratioValue = ratioSlider.getValue();
        float postGainValue = postGainSlider.getValue();
        curveView.curveOn = onOffState;
        curveView.scale = thresholdValue;
        curveView.ratio = ratioValue;
        curveView.offset = postGainValue;
        curveView.invalidate();
    }

    /**
     * Requires a non-null state and a finished initOrientation. The callbacks run in a fixed
     * order: on/off first, which redraws the curve with the old knob values, then each later
     * threshold, ratio or post-gain call redraws it again. Ten stored fields are replayed in all
     * before the meter is attached to the console for this bus.
     */
    public void onAttached() {
        MixerState.Bar state =  this.state;
        state.controlListeners.add(this);
        onEffectToggle(state.hidden);
        onDriveChanged(state.rotation);
        onEffectMin(state.attackRate);
        onEffectValue(state.inset);
        onEffectDefault(state.sustainLevel);
        onEffectStep(state.blend);
        onDepth(state.frequency);
        onEffectBypass(state.muted);
        onEffectSlot(state.phase);
        onColorChanged(state.hold);
        this.console.attachEntry(this.meter, 38, this.bus, 0);
    }
    /**
     * Reverses onAttached: it stops the state callbacks, detaches the meter and sets the meter to
     * zero.
     */
    @Override
    public void saveState() {
        super.saveState();
        state.controlListeners.remove(this);
        this.console.removeListener(meter, 38, this.bus, 0);
        meter.setMeterWithValue( 0);
    }
    /**
     * Indexes the item array directly, so a bad index throws ArrayIndexOutOfBoundsException; the
     * callers check for -1 first.
     */
    public NumberedEntry getPresetAt(int index) {
        return getPresets()[index];
    }

    /**
     * A fresh load goes through onAttached, which registers this view as a listener again and also
     * refreshes every widget.
     */
    @Override
    public void onStateLoaded() {
        onAttached();
    }
    @Override
    public void onEffectToggle(boolean value) {
        setOnOff(value);
    }

    /**
     * The state stores a preset id, not a position; positionOf turns it back into a position in
     * the bank for setPreset.
     */
    @Override
    public void onColorChanged(int value) {
        setPreset(presetBank.positionOf(value));
    }

    @Override
    public void onEffectValue(float value) {
        setThreshold(value);
    }

    @Override
    public void onEffectMin(float value) {
        setRelease(value);
    }

    @Override
    public void onDriveChanged(float value) {
        setAttack(value);
    }

    @Override
    public void onEffectStep(float value) {
        setPostGain(value);
    }

    /**
     * These getters return raw knob progress. FrequencyChangeListener, for one, sends
     * getFrequency's result to the device unchanged.
     */
    public float getAttack() {
        return attackSlider.getProgress();
    }

    public boolean getDeEsser() {
        return deEsserToggle.checked;
    }

    public int getFilterType() {
        return filterType;
    }

    public String[] getFilterTypeValues() {
        return DeviceController.filterNames;
    }

    public float getFrequency() {
        return frequencySlider.getProgress();
    }

    public boolean getOnOff() {
        return onOffButton.checked;
    }

    public float getPostGain() {
        return postGainSlider.getProgress();
    }

    /**
     * Turns the selected position into the bank's id with valueAt; with nothing selected it
     * returns the fixed id 666.
     */
    public int getPresetId() {
        int value = presetIndex;
        if(value == -1)
            return 666;
        return presetBank.valueAt(value);
    }

    public NumberedEntry[] getPresets() {
        return presetBank.items;
    }

    public float getRatio() {
        return ratioSlider.getProgress();
    }

    public float getRelease() {
        return releaseSlider.getProgress();
    }

    public String getSelectedPresetName() {
        int value = presetIndex;
        if(value == -1)
            return "Preset";
        return getPresetAt(value).label;
    }

    /**
     * Gives the same result as getSelectedPresetName; setPreset uses this one for the button text.
     */
    public String getSelectedPresetString() {
        int value = presetIndex;
        if(value == -1)
            return "Preset";
        return getPresetAt(value).label;
    }

    /**
     * Only placeholder entries get a user index. It returns 0 when nothing is selected or the
     * entry is not a placeholder, and otherwise the result of placeholderIndexOf. So 0 can mean
     * the first placeholder or no placeholder at all.
     */
    public int getSelectedUserIndex() {
        int index = presetIndex;
        if(index == -1 || !this.getPresetAt(index).placeholder)
            return 0;
        return this.presetBank.placeholderIndexOf(index);
    }

    public float getThreshold() {
        return thresholdSlider.getProgress();
    }

    public NumberedEntry[] getUserPresets() {
        return presetBank.placeholderItems;
    }

    @Override
    public void onEffectDefault(float value) {
        setRatio( value);
    }

    @Override
    public void onEffectSlot(int value) {
        setFilterType(value);
    }

    @Override
    public void onEffectBypass(boolean value) {
        setDeEsser(value);
    }

    public void setAttack(float value) {
        attackSlider.setProgress(value);
    }

    public void setDeEsser(boolean value) {
        deEsserToggle.setToggleState(value);
    }

    /**
     * Checks only the button whose index equals the new type and unchecks the others; a type
     * outside the button range leaves every button unchecked. The loop bound is the name count,
     * which matches the button array length set in initOrientation.
     */
    public void setFilterType(int filterType2) {
    this.filterType = filterType2;
    for(int i = 0; i < this.getFilterTypeValues().length; ++i) {
        this.filterTypeButtons[i].setToggleState(this.filterType == i);
    }
}
    public void setFrequency(float value) {
        frequencySlider.setProgress(value);
    }

    /**
     * These four setters redraw the curve because updateCurve reads these widgets; the attack,
     * release, frequency and de-esser setters do not.
     */
    public void setOnOff(boolean value) {
        onOffButton.setToggleState(value);
        this.updateCurve();
    }

    public void setPostGain(float value) {
        postGainSlider.setProgress(value);
        this.updateCurve();
    }

    /**
     * Only updates the view: it stores the position and refreshes the button text, and sends
     * nothing to the state or the device.
     */
    public void setPreset(int value) {
        presetIndex = value;
        presetButton.setText(this.getSelectedPresetString());
    }

    public void setRatio(float value) {
        ratioSlider.setProgress(value);
        this.updateCurve();
    }

    public void setRelease(float value) {
        releaseSlider.setProgress(value);
    }

    public void setThreshold(float value) {
        thresholdSlider.setProgress(value);
        this.updateCurve();
    }

}
