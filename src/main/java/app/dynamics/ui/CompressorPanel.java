/*
 * Builds and drives a compressor/limiter strip. The header holds a preset dropdown, a save toggle
 * and an ON toggle, and the body holds five knobs, a gain-reduction meter and a transfer graph.
 * User edits flow outward through the knob and button listeners. Model changes flow inward through
 * the MixerState.AnimListener callbacks, which call the setters. onStateLoaded registers the panel
 * with its Bar and the meter source, and saveState undoes both, so the two calls must stay paired.
 * pushState copies the on/off, threshold and ratio controls into the transfer graph whenever one
 * of them changes.
 */
package app.dynamics.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;

public class CompressorPanel extends ChannelStripBase implements MixerState.AnimListener {
    /**
     * This is a position in presetBank, not a preset value. -1 means no selection: the button then
     * shows "Preset" and getPresetId returns 666.
     */
    public int presetIndex;
    public RelativeLayout headerBar;
    public RelativeLayout bodyBar;

    public Button presetButton;
    public ToggleImageButton saveToggle;
    public ToggleButton onOffToggle;

    public KnobView2 attackSlider;
    public KnobView2 releaseSlider;
    public KnobView2 thresholdSlider;
    public KnobView2 ratioSlider;
    public KnobView2 postGainSlider;

    public GainReductionMeter levelMeter;

    public ScaledFader transferGraph;

    /**
     * This is the same shared list held by the MixerState singleton, so positions and placeholder
     * indexes refer to that list.
     */
    public ItemIndex presetBank;


    public CompressorPanel(Context context, DeviceController deviceController) {
        super(context, deviceController);
    }

    @Override
    public void initOrientation() {
        // A single frame set is shared by all five knobs.
        int[] knobArt = Knob.frameSetB;
        setOrientation(LinearLayout.VERTICAL);
        // Four rows are stacked in order: header, spacer, the body that holds the knobs, meter and
        // graph, and a final spacer.
        this.headerBar = addLayout(R.drawable.effect_header, 50);
        addLayout(R.drawable.effect_plain_spacer, 60);
        this.bodyBar = addLayout(R.drawable.effect_red_big, 436);
        addLayout(R.drawable.effect_plain_spacer, 60);

        // The dropdown opens through UserPresetClickListener2, and the mini save toggle is handled
        // by UserPresetSaveClickListener.
        this.presetButton = addDropLongButton(this.headerBar, 5, 0);
        this.presetButton.setOnClickListener(new UserPresetClickListener2(this));
        this.saveToggle = ToggleImageButton.createToggleImageButton(this.headerBar, R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on, 54, 48, 303, 0);
        this.saveToggle.setOnClickListener(new UserPresetSaveClickListener(this));

        ToggleButton toggle = addGreenToggle(this.headerBar, "ON", 619);
        this.onOffToggle = toggle;
        toggle.setOnClickListener(new OnOffToggleListener(this));

        addLed(this.bodyBar, 444, 40);

        ViewFactory.addWrappedTextView(this.bodyBar, ApplicationRcf.malayalamSangamBold, 1, 16.0f, -1, -2, 481, 48, "COMPRESSOR / LIMITER");

        // Each knob follows the same pattern: progress runs from 0 to 1, and a formatter labels
        // it. For attack, the formatter is given a span of 1 to 1000 ms with no decimals.
        AttackChangeListener2 p = new AttackChangeListener2(this);
        KnobView.InterpolatedFormatter interpolatedFormatter = new KnobView.InterpolatedFormatter(1.0f, 1000.0f, "ms", "%.0f");
        int knobStyle = KnobView2.ZERO_VALUE;

        KnobView2 attack = new KnobView2(getContext(), 120, 15, knobArt, 0.0f, 1.0f, "Attack", interpolatedFormatter, p, 14.0f, 100, -1, ApplicationRcf.helveticaNeueBold, 1);
        this.attackSlider = attack;
        // Double-tap is turned off on attack, release, threshold and ratio, but left on for post
        // gain.
        attack.setDoubleTapEnabled(false);
        addKnob(this.bodyBar, this.attackSlider, 57, 57);

        ReleaseChangeListener2 w = new ReleaseChangeListener2(this);
        KnobView.InterpolatedFormatter interpolatedFormatter2 = new KnobView.InterpolatedFormatter(10.0f, 1000.0f, "ms", "%.0f");

        KnobView2 release = new KnobView2(getContext(), 120, 15, knobArt, 0.0f, 1.0f, "Release", interpolatedFormatter2, w, 14.0f, 100, -1, ApplicationRcf.helveticaNeueBold, 1);
        this.releaseSlider = release;
        release.setDoubleTapEnabled(false);
        addKnob(this.bodyBar, this.releaseSlider, 208, 57);

        ThresholdChangeListener2 k = new ThresholdChangeListener2(this);
        KnobView.InterpolatedFormatter interpolatedFormatter3 = new KnobView.InterpolatedFormatter(-80.0f, 0.0f, "dB", "%.0f");
        KnobView2 threshold = new KnobView2(getContext(), 120, 15, knobArt, 0.0f, 1.0f, "Threshold", interpolatedFormatter3, k, 14.0f, 100, -1, ApplicationRcf.helveticaNeueBold, 1);
        this.thresholdSlider = threshold;
        threshold.setDoubleTapEnabled(false);
        addKnob(this.bodyBar, this.thresholdSlider, 57, 220);

        RatioChangeListener n = new RatioChangeListener(this);
        // Ratio uses InfinityFormatter instead of a min/max span like the other knobs.
        KnobView.InfinityFormatter infinityFormatter = new KnobView.InfinityFormatter();
        KnobView2 ratio = new KnobView2(getContext(), 120, 15, knobArt, 0.0f, 1.0f, "Ratio", infinityFormatter, n, 14.0f, 100, -1, ApplicationRcf.helveticaNeueBold, 1);
        this.ratioSlider = ratio;
        ratio.setDoubleTapEnabled(false);
        addKnob(this.bodyBar, this.ratioSlider, 208, 220);

        PostGainChangeListener postGainChangeListener = new PostGainChangeListener(this);
        // Post gain is labelled over -30 to 30 dB with one decimal place.
        KnobView.InterpolatedFormatter interpolatedFormatter4 = new KnobView.InterpolatedFormatter(-30.0f, 30.0f, "dB", "%02.1f");

        KnobView2 postGain = new KnobView2(getContext(), 120, 15, knobArt, 0.0f, 1.0f, "Post Gain", interpolatedFormatter4, postGainChangeListener, 14.0f, 100, -1, ApplicationRcf.helveticaNeueBold, 1);
        this.postGainSlider = postGain;
        addKnob(this.bodyBar, this.postGainSlider, 272, 163);

        GainReductionMeter levelMeterView = new GainReductionMeter(getContext());
        this.levelMeter = levelMeterView;
        float meterScale = GainReductionMeter.meterRange;
        // The meter and the graph share the body row. Neither has a listener, so they only display
        // what is pushed into them.
        ViewFactory.placeInLayout(this.bodyBar, levelMeterView, 44, 244, 394, 92);
        ScaledFader transferGraphView = new ScaledFader(getContext());
        this.transferGraph = transferGraphView;
        float graphScale = transferGraphView.scale;
        ViewFactory.placeInLayout(this.bodyBar, transferGraphView, 244, 244, 438, 92);
        // The preset bank is the shared outputDynamicsPresets of the MixerState singleton. An index
        // of -1 shows the "Preset" text.
        this.presetBank = MixerState.getInstance().outputDynamicsPresets;
        setPreset(-1);
        // Post gain starts hidden and onHide hides it again. The knob still exists and still
        // receives setPostGain updates from the model.
        this.postGainSlider.setVisibility(View.INVISIBLE);
    }

    public void onHide() {
        this.postGainSlider.setVisibility(View.INVISIBLE);
    }

    @Override
    public void saveState() {
        // Unregisters everything that onStateLoaded registered, while this.state is still the Bar
        // that was registered.
        super.saveState();
        this.state.animationListeners.remove(this);
        // The meter index must match the one chosen in onStateLoaded (40 for channel 0, otherwise
        // 39), or the unregister misses the meter.
        int idx = this.channel == 0 ? 40 : 39;
        this.console.removeListener(this.levelMeter, idx, this.bus, 0);
        // Zeroes the meter so a stale reading does not stay on screen after detaching.
        this.levelMeter.setMeterWithValue(0.0d);
    }

    @Override
    public void onStateLoaded() {
        super.onStateLoaded();
        MixerState.Bar bar = this.state;
        // Listening starts before the controls are synced, so later model changes reach the panel
        // through the callbacks below.
        bar.animationListeners.add(this);
        // Each callback is fed the Bar field it receives from the model: scaleX goes to attack,
        // marginX to release, ratio to threshold, gainMax to ratio, pivotY to post gain, and
        // blendMode to the preset id.
        onBypass(bar.visible);
        onFreqChanged(bar.scaleX);
        onDecay(bar.marginX);
        onAttack(bar.ratio);
        onCutoff(bar.gainMax);
        onKnobStep(bar.pivotY);
        onCount(bar.blendMode);
        // Same index choice as in saveState: 40 for channel 0, 39 for any other channel.
        int idx = this.channel == 0 ? 40 : 39;
        this.console.attachEntry(this.levelMeter, idx, this.bus, 0);
    }

    /**
     * index must be a valid position in the preset array; -1 is not accepted here.
     */
    public NumberedEntry getPresetAt(int index) {
        return getPresets()[index];
    }

    /**
     * Redraws the transfer graph from the current on/off state and the threshold and ratio knob
     * values, with the offset always 0. The graph reads getValue, while the send path reads
     * getProgress.
     */
    public void pushState() {

        boolean enabled = this.onOffToggle.checked;
        float threshold = this.thresholdSlider.getValue();
        float ratio = this.ratioSlider.getValue();

        ScaledFader graphView = this.transferGraph;
        graphView.curveOn = enabled;
        graphView.scale = threshold;
        graphView.ratio = ratio;
        graphView.offset = 0f;
        graphView.invalidate();

    }


    @Override
    public void onBypass(boolean enabled) {
        setOnOff(enabled);
    }

    @Override
    public void onCount(int id) {
        // The incoming preset id is turned into a list position with positionOf, and the button
        // label follows through setPreset.
        setPreset(this.presetBank.positionOf(id));
    }

    @Override
    public void onAttack(float value) {
        setThreshold(value);
    }

    @Override
    public void onDecay(float value) {
        setRelease(value);
    }

    @Override
    public void onFreqChanged(float value) {
        setAttack(value);
    }

    @Override
    public void onKnobStep(float value) {
        setPostGain(value);
    }

    @Override
    public void onCutoff(float value) {
        setRatio(value);
    }

    public float getAttack() {
        return this.attackSlider.getProgress();
    }

    public boolean getOnOff() {
        return this.onOffToggle.checked;
    }

    public float getPostGain() {
        return this.postGainSlider.getProgress();
    }

    public int getPresetId() {
        int i = this.presetIndex;
        // Example: with presetIndex -1 this returns 666. With presetIndex 2 it returns
        // presetBank.valueAt(2).
        return i == -1 ? 666 : this.presetBank.valueAt(i);
    }

    public NumberedEntry[] getPresets() {
        // Returns the bank's live array, so callers see the same entries that presetBank holds.
        return this.presetBank.items;
    }

    public float getRatio() {
        return this.ratioSlider.getProgress();
    }

    public float getRelease() {
        return this.releaseSlider.getProgress();
    }

    public String getSelectedPresetName() {
        int i = this.presetIndex;
        return i == -1 ? "Preset" : getPresetAt(i).label;
    }

    public String getSelectedPresetString() {
        int i = this.presetIndex;
        return i == -1 ? "Preset" : getPresetAt(i).label;
    }

    public int getSelectedUserIndex() {
        int i = this.presetIndex;
        // Returns 0 when nothing is selected or the selected preset is not a placeholder.
        // Otherwise it returns the preset's placeholder index.
        return (i == -1 || !getPresetAt(i).placeholder) ? 0 : this.presetBank.placeholderIndexOf(this.presetIndex);
    }

    public float getThreshold() {
        return this.thresholdSlider.getProgress();
    }

    public NumberedEntry[] getUserPresets() {
        // The placeholder entries are the ones offered as user presets in the preset popups.
        return this.presetBank.placeholderItems;
    }

    public void setAttack(float value) {
        // Attack and release leave the graph alone because pushState reads neither of them.
        this.attackSlider.setProgress(value);
    }

    public void setOnOff(boolean enabled) {
        this.onOffToggle.setToggleState(enabled);
        // pushState runs after the toggle is set, so the curve reflects the new state.
        this.pushState();
    }

    public void setPostGain(float value) {
        this.postGainSlider.setProgress(value);
        this.pushState();
    }

    public void setPreset(int index) {
        this.presetIndex = index;
        // The button text is refreshed right away from the new index. The index must be -1 or in
        // range.
        this.presetButton.setText(getSelectedPresetString());
    }

    public void setRatio(float value) {
        this.ratioSlider.setProgress(value);
        this.pushState();
    }

    public void setRelease(float value) {
        this.releaseSlider.setProgress(value);
    }

    public void setThreshold(float value) {
        this.thresholdSlider.setProgress(value);
        this.pushState();
    }
}
