/*
 * Builds the gate editor panel. The header holds a preset dropdown, a save button and an on/off
 * switch. The body holds attack, release, threshold and range knobs, a gain-reduction meter and a
 * curve view. Listeners on the knobs and switch push user changes to the bound Bar and the device,
 * while the MixerState.PanListener callbacks push stored values back into the controls. bindState
 * needs a non-null state and is undone by saveState; the threshold, range and switch setters
 * redraw the curve through updateCurve.
 */
package app.dynamics.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.model.MixerState.Bar;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class GateView extends ChannelStripBase implements MixerState.PanListener {
    public RelativeLayout bodyLayout;
    public GateCurveView gateCurve;
    public RelativeLayout headerLayout;
    /**
     * Preset list taken from MixerState.gatePresets; the dropdown shows all its items, and its
     * placeholder entries serve as user preset slots.
     */
    public ItemIndex presetStore;
    public ToggleImageButton onOffToggle;
    public ToggleButton onOffSwitch;
    public Button presetButton;
    /**
     * Position in presetStore of the selected preset, or -1 when none is selected.
     */
    public int presetIndex;

    public KnobView2 thresholdKnob;
    public KnobView2 rangeKnob;
    public KnobView2 releaseKnob;
    public KnobView2 attackKnob;

    public GainReductionMeter meter;


    public GateView(Context context, DeviceController manager) {
        super(context, manager);
    }

    /**
     * i must be a valid position, so callers check for -1 before calling.
     */
    public NumberedEntry getPresetAt(int i) {
        return getPresets()[i];
    }

    @Override
    public void onFilterChanged(float range) {
        // Routed through setRange, so a stored range also redraws the curve.
        setRange(range);
    }

    @Override
    public void initOrientation() {
        int[] iArr = Knob.frameSetB;
        setOrientation(LinearLayout.VERTICAL);

        // Stacked top to bottom: 50 high header, 60 spacer, 436 body, 60 spacer.
        this.headerLayout = addLayout(R.drawable.effect_header, 50);
        addLayout(R.drawable.effect_plain_spacer, 60);
        this.bodyLayout = addLayout(R.drawable.effect_blu_big, 436);
        addLayout(R.drawable.effect_plain_spacer, 60);

        this.presetButton = addDropLongButton(headerLayout, 5, 0);
        this.presetButton.setOnClickListener(new PresetButtonClickListener(this));
        ToggleImageButton create = ToggleImageButton.createToggleImageButton(headerLayout, R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on, 54, 48, 303, 0);
        this.onOffToggle = create;
        create.setOnClickListener(new UserPresetClickListener(this));

        ToggleButton addGreenToggle = addGreenToggle(headerLayout, "ON", 619);
        this.onOffSwitch = addGreenToggle;
        addGreenToggle.setOnClickListener(new GateOnOffClickListener(this));


        addLed(this.bodyLayout, 499, 40);
        ViewFactory.addWrappedTextView(this.bodyLayout, ApplicationRcf.zapfino, 0, 14.0f, -1, -2, 533, 24, "GATE");

        AttackChangeListener attackChangeListener = new AttackChangeListener(this);
        // Each knob runs from 0 to 1 in progress. The formatter maps that only for display: 1 to
        // 1000 ms here, 10 to 1000 ms for release, -100 to 0 dB for threshold and 0 to 60 dB for
        // range. The listeners store and send the raw progress.
        KnobView.InterpolatedFormatter iVar = new KnobView.InterpolatedFormatter(1.0f, 1000.0f, "ms", "%.0f");
        this.attackKnob = new KnobView2(getContext(), iArr, 0.0f, 1.0f, "Attack", iVar, attackChangeListener, 14.0f, -1, ApplicationRcf.helveticaNeue,1);
        this.attackKnob.setDoubleTapEnabled(false);
        addKnob(this.bodyLayout, this.attackKnob, 57, 57);

        ReleaseChangeListener releaseChangeListener = new ReleaseChangeListener(this);
        KnobView.InterpolatedFormatter interpolatedFormatter = new KnobView.InterpolatedFormatter(10.0f, 1000.0f, "ms", "%.0f");
        this.releaseKnob = new KnobView2(getContext(), iArr, 0.0f, 1.0f, "Release", interpolatedFormatter, releaseChangeListener, 14.0f, -1, ApplicationRcf.helveticaNeue,1);
        this.releaseKnob.setDoubleTapEnabled(false);
        addKnob(this.bodyLayout, this.releaseKnob, 208, 57);

        ThresholdChangeListener thresholdChangeListener = new ThresholdChangeListener(this);
        KnobView.InterpolatedFormatter interpolatedFormatter2 = new KnobView.InterpolatedFormatter(-100.0f, 0.0f, "dB", "%.0f");
        this.thresholdKnob = new KnobView2(getContext(), iArr, 0.0f, 1.0f, "Threshold", interpolatedFormatter2, thresholdChangeListener, 14.0f, -1, ApplicationRcf.helveticaNeue,1);
        this.thresholdKnob.setDoubleTapEnabled(false);
        addKnob(this.bodyLayout, this.thresholdKnob, 57, 220);

        RangeChangeListener rangeChangeListener = new RangeChangeListener(this);
        KnobView.InterpolatedFormatter interpolatedFormatter3 = new KnobView.InterpolatedFormatter(0.0f, 60.0f, "dB", "%.0f");
        this.rangeKnob = new KnobView2(getContext(), iArr, 0.0f, 1.0f, "Range", interpolatedFormatter3, rangeChangeListener, 14.0f, -1, ApplicationRcf.helveticaNeue,1);
        this.rangeKnob.setDoubleTapEnabled(false);
        addKnob(this.bodyLayout, this.rangeKnob, 208, 220);

        this.meter = new GainReductionMeter(getContext());
        ViewFactory.placeInLayout(this.bodyLayout, this.meter, 44, 244, 394, 92);
        this.gateCurve = new GateCurveView(getContext());
        ViewFactory.placeInLayout(this.bodyLayout, this.gateCurve, 244, 244, 438, 92);

        MixerState mixerState = MixerState.getInstance();
        this.presetStore = mixerState.gatePresets;
        // Starts with no selection, so the button reads Preset until a stored id arrives through
        // onIndex2.
        setPreset(-1);
    }

    public void bindState() {
        // Bar fields map to controls by callback, not by name: enabled to the switch, slope to
        // attack, weight to release, strength to threshold, drive to range, threshold to the
        // preset index.
        Bar bar = this.state;
        // saveState removes this registration, so the two calls must stay paired.
        bar.panListeners.add(this);
        // Each replay goes through the same setters the controls use, so the switch, threshold and
        // range values also redraw the curve here.
        onActiveToggled(bar.enabled);
        onMeterRms(bar.slope);
        onDecayChanged(bar.weight);
        onDelayChanged(bar.strength);
        onFilterChanged(bar.drive);
        onIndex2(bar.threshold);
        // Attached with the same arguments saveState uses to detach it; changing one side means
        // changing the other.
        this.console.attachEntry(this.meter, 37, this.bus, 0);
    }

    @Override
    public void saveState() {
        super.saveState();
        // Undoes both registrations from bindState and zeroes the meter so it shows no stale
        // reading while unbound.
        this.state.panListeners.remove(this);
        this.console.removeListener(this.meter, 37, this.bus, 0);
        this.meter.setMeterWithValue(0.0d);
    }

    @Override
    public void onStateLoaded() {
        bindState();
    }

    public void updateCurve() {
        // Reads getValue of the threshold and range knobs, while the listeners send getProgress;
        // these values become the curve's scale and rangeOffset.
        GateCurveView gateCurveView = this.gateCurve;
        boolean z = this.onOffSwitch.checked;
        float value = this.thresholdKnob.getValue();
        float value2 = this.rangeKnob.getValue();
        gateCurveView.curveOn = z;
        gateCurveView.scale = value;
        gateCurveView.rangeOffset = value2;
        gateCurveView.invalidate();
    }



    @Override
    public void onActiveToggled(boolean state) {
        setOnOff(state);
    }


    @Override
    public void onIndex2(int index) {
        // Converts a stored preset id into its list position before selecting it.
        int preset = this.presetStore.positionOf(index);
        setPreset(preset);
    }

    @Override
    public void onDelayChanged(float delay) {
        setThreshold(delay);
    }

    @Override
    public void onDecayChanged(float range) {
        setRelease(range);
    }

    @Override
    public void onMeterRms(float val) {
        setAttack(val);
    }


    public float getAttack() {
        return this.attackKnob.getProgress();
    }

    public boolean getOnOff() {
        return this.onOffSwitch.checked;
    }

    public int getPresetId() {
        int i = this.presetIndex;
        // With no selection returns the fixed id 666; otherwise returns the id stored at the
        // selected position. PresetButtonClickListener sends this value.
        return i == -1 ? 666 : this.presetStore.valueAt(i);
    }

    public NumberedEntry[] getPresets() {
        return presetStore.items;
    }

    public float getRange() {
        return this.rangeKnob.getProgress();
    }

    public float getRelease() {
        return this.releaseKnob.getProgress();
    }

    public String getSelectedPresetName() {
        int i = this.presetIndex;
        // -1 gives the text Preset; otherwise gives the entry's label. UserPresetClickListener
        // uses it to prefill the save view.
        return i == -1 ? "Preset" : getPresetAt(i).label;
    }

    public String getSelectedPresetString() {
        int i = this.presetIndex;
        return i == -1 ? "Preset" : getPresetAt(i).label;
    }

    public int getSelectedUserIndex() {
        int i = this.presetIndex;
        // Returns 0 unless the selected entry is a placeholder, in which case it returns that
        // entry's index among the placeholder entries; the save view starts on this slot.
        return (i == -1 || !getPresetAt(i).placeholder) ? 0 : this.presetStore.placeholderIndexOf(this.presetIndex);
    }

    public float getThreshold() {
        return this.thresholdKnob.getProgress();
    }

    public NumberedEntry[] getUserPresets() {
        return this.presetStore.placeholderItems;
    }

    public void setAttack(float attack) {
        this.attackKnob.setProgress(attack);
    }

    public void setOnOff(boolean on) {
        this.onOffSwitch.setToggleState(on);
        updateCurve();
    }

    public void setPreset(int i) {
        this.presetIndex = i;
        // The button text is derived from presetIndex, so changing the selection through this
        // method keeps the two in step.
        this.presetButton.setText(getSelectedPresetString());
    }

    public void setRange(float range) {
        this.rangeKnob.setProgress(range);
        updateCurve();
    }

    public void setRelease(float release) {
        // Release, like attack, does not shape the curve, so no redraw follows.
        this.releaseKnob.setProgress(release);
    }

    public void setThreshold(float threshold) {
        this.thresholdKnob.setProgress(threshold);
        updateCurve();
    }
}
