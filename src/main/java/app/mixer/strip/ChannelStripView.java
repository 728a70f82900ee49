/*
 * Shows the header controls for one selected input channel: a pre/post toggle, a preset dropdown
 * button, a button that saves user presets, copy and paste buttons, and four toggles for high pass
 * filter, gate, equalizer and dynamics, each wired to its own click listener class. onToggle
 * registers the view as a module listener on the channel's MixerState row and copies the row's
 * current flags and preset into the controls, and the row's callbacks keep them current afterward.
 * The click listeners read the public fields (track, manager, presetBank, the toggles) and the
 * getters here to push changes to the device. presetIndex is a position in presetBank, and
 * setPreset keeps the preset button text in step with it.
 */
package app.mixer.strip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ToggleListener;
import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class ChannelStripView extends RelativeLayout implements Scalable, ToggleListener, MixerState.ModuleListener
{

    /**
     * Set to 0 in the static block below.
     */
    public static final int INITIAL_PRESET;

    /** Selected preset position, -1 when none is selected. */
    public int presetIndex;

    /** Manager. */
    public final DeviceController manager;

    /** MixerState. */
    public final MixerState engine;

    /** Channel. */
    public int channel;

    /** Track. */
    public MixerState.Bar track;

    /** Presets list. */
    public ItemIndex presetBank;

    /** Toggle button driving pre/post state of channel strip. */
    public ToggleButton prePostToggle;

    /** Preset button. */
    public Button presetButton;

    /** Toggle image button opening the user preset save panel. */
    public ToggleImageButton saveMiniToggle;

    /** Button driving copy. */
    public ToggleButton copyButton;

    /** Button driving paste. */
    public ToggleButton pasteButton;

    /** Toggle button driving high pass filter on/off state of channel strip. */
    public ToggleButton preFilterToggle;

    /** Toggle button driving gate on/off state of channel strip. */
    public ToggleButton gateToggle;

    /** Toggle button driving equalizer on/off state of channel strip. */
    public ToggleButton equalizerToggle;

    /** Toggle button driving compressor on/off state of channel strip. */
    public ToggleButton compressorToggle;

    static
    {
        INITIAL_PRESET = 0;
    }


    public ChannelStripView(Context context, DeviceController manager)
    {
        super(context);

        this.manager = manager;
        this.engine = MixerState.getInstance();

        // 0 means no channel; onToggle releases the old row only when this is nonzero.
        this.channel = 0;
        this.track = null;
        // This is the shared inputChannelPresets from MixerState, so labels written by the save
        // panel show up in this list.
        this.presetBank = this.engine.inputChannelPresets;

        RelativeLayout parent = this;

        ViewFactory.addTextViewInLayout(parent, ApplicationRcf.arialBold, 1,
                12.0f, Color.WHITE, 89, -2, 59, 15, "APFL:");
        this.prePostToggle = createBlueButton("POST", 129);
        this.prePostToggle.setOnClickListener(new PrePostClickListener(this));

        this.presetButton = ViewFactory.addButton(parent, R.drawable.button_droplong, ApplicationRcf.helveticaNeue,
                12.0f, Color.WHITE, 257, 48, 221, 0, null);
        this.presetButton.setOnClickListener(new PresetClickListener(this));
        this.saveMiniToggle = ToggleImageButton.createToggleImageButton(parent,
                R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on, 54, 48, 477, 0);
        this.saveMiniToggle.setOnClickListener(new UserPresetClickListener(this));
        this.copyButton = createBlueButton("COPY", 529);
        this.copyButton.setOnClickListener(new CopyClickListener(this));
        this.pasteButton = createBlueButton("PASTE", 616);
        this.pasteButton.setOnClickListener(new PasteClickListener(this));

        ViewFactory.addImageView(parent, R.drawable.channelmain_arrow_2x, 676, 8, 22, 68);

        this.preFilterToggle = createGreenButton("HPF", 129);
        this.preFilterToggle.setOnClickListener(new PreFilterClickListener(this));
        this.gateToggle = createGreenButton("GATE", 255);
        this.gateToggle.setOnClickListener(new GateClickListener(this));
        this.equalizerToggle = createGreenButton("EQ", 381);
        this.equalizerToggle.setOnClickListener(new EqualizerClickListener(this));
        this.compressorToggle = createGreenButton("DYNAMICS", 507);
        this.compressorToggle.setOnClickListener(new CompressorClickListener(this));
    }

    @Override
    public void onNameChanged(String name)
    {
    }
    @Override
    public void onRelease()
    {
        // Removes this view from the current row's listeners before clearing channel and track;
        // updateVisibility then re-evaluates the dynamics toggle for channel 0.
        this.track.moduleListeners.remove(this);

        this.channel = 0;
        this.track = null;
        updateVisibility();
    }
    @Override
    public void onToggle(int channel, boolean linked)
    {
        // If the channel is unchanged there is nothing to do; otherwise any previous row is
        // released first, so this view is never registered on two rows.
        if (this.channel == channel)
            return;
        if (this.channel != 0)
            onRelease();

        this.channel = channel;
        // Uses row 1, the same row ChannelStripGroup fetches for the channel.
        MixerState.Bar track = this.track = this.engine.getRow(1, channel);
        track.moduleListeners.add(this);

        // This copies the track's current state into the buttons. These methods only set
        // toggle states and send nothing to the device.
        onSelectedChanged(track.getChild(0).selected);
        onEnabledChanged(track.enabled);
        onLockedChanged(track.active);
        onHighlightChanged(track.hidden);
        onEngagedChanged(track.equalizerOn);
        onModeChanged(track.presetId);

        // Runs after channel is set, because the dynamics toggle's visibility depends on the new
        // channel number.
        updateVisibility();
    }

    public final ToggleButton createBlueButton(CharSequence text, int left)
    {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off,
                R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold,
                12.0f, Color.WHITE, 89, 48, left, 0, text);
    }
    /**
     * The row callbacks map onto the toggles as follows: highlight to dynamics, engaged to EQ,
     * enabled to gate, locked to HPF and selected to pre/post; onToggle seeds them from hidden,
     * equalizerOn, enabled, active and child 0's selected.
     */
    @Override
    public void onHighlightChanged(boolean checked)
    {
        setCompressorOnOff(checked);
    }
    @Override
    public void onEngagedChanged(boolean checked)
    {
        setEqualizerOnOff(checked);
    }
    @Override
    public void onEnabledChanged(boolean checked)
    {
        setGateOnOff(checked);
    }
    @Override
    public void onLockedChanged(boolean checked)
    {
        setPreOnOff(checked);
    }
    @Override
    public void onSelectedChanged(boolean checked)
    {
        setPrePost(checked);
    }
    @Override
    public void onModeChanged(int presetId)
    {
        // Turns the row's preset id into its position in presetBank before storing it.
        setPreset(this.presetBank.positionOf(presetId));
    }
    @Override
    public void applyScale(float ratio)
    {
        // Rebuilds the nine-patch background for the given ratio.
        setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(),
                R.drawable.channelmain_background, ratio));
    }
    /**
     * Matches createBlueButton in size and font but uses green drawables and passes 48 instead of
     * 0 after the left offset, so HPF and POST share left 129 but differ in that second offset.
     */
    public final ToggleButton createGreenButton(CharSequence text, int left)
    {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_green_off,
                R.drawable.toggle_button_green_on, ApplicationRcf.arialBold,
                12.0f, Color.WHITE, 89, 48, left, 48, text);
    }
    public NumberedEntry presetAt(int position)
    {
        // Indexes presetBank.items directly, so the position must be in range; every caller here
        // checks for -1 first.
        return getPresets()[position];
    }
    public void setCompressorOnOff(boolean checked)
    {
        this.compressorToggle.setToggleState(checked);
    }
    public void setEqualizerOnOff(boolean checked)
    {
        this.equalizerToggle.setToggleState(checked);
    }
    public void setGateOnOff(boolean checked)
    {
        this.gateToggle.setToggleState(checked);
    }
    public void setPreOnOff(boolean checked)
    {
        this.preFilterToggle.setToggleState(checked);
    }
    public void setPrePost(boolean checked)
    {
        this.prePostToggle.setToggleState(checked);
    }
    /**
     * These getters read each toggle's checked field, which the click listeners read right after
     * toggle() to get the new state.
     */
    public boolean getCompressorOnOff()
    {
        return this.compressorToggle.checked;
    }
    public boolean getEqualizerOnOff()
    {
        return this.equalizerToggle.checked;
    }
    public boolean getGateOnOff()
    {
        return this.gateToggle.checked;
    }
    public DeviceController getManager()
    {
        return this.manager;
    }
    public boolean getPreOnOff()
    {
        return this.preFilterToggle.checked;
    }
    public boolean getPrePost()
    {
        return this.prePostToggle.checked;
    }
    public int getPresetId()
    {
        // Maps the selected position back to its preset value through presetBank.valueAt; with no
        // selection (-1) it returns 666.
        return this.presetIndex == -1 ?
                666 : presetBank.valueAt(this.presetIndex);
    }
    public NumberedEntry[] getPresets()
    {
        return presetBank.items;
    }
    /**
     * Both name getters return the selected entry's label, or the text Preset when nothing is
     * selected.
     */
    public String getSelectedPresetName()
    {
        return this.presetIndex == -1 ?
                "Preset" : presetAt(this.presetIndex).label;
    }
    public String getSelectedPresetString()
    {
        return this.presetIndex == -1 ?
                "Preset" : presetAt(this.presetIndex).label;
    }
    public int getSelectedUserIndex()
    {
        // Returns 0 when nothing is selected or the selected entry is not a placeholder; otherwise
        // returns its index among the placeholders, which UserPresetClickListener gives the save
        // panel as the starting choice.
        return this.presetIndex == -1 || !presetAt(this.presetIndex).placeholder ?
                0 : presetBank.placeholderIndexOf(this.presetIndex);
    }
    /**
     * Returns the placeholder entries that UserPresetClickListener passes to PresetSaveView as the
     * user slots.
     */
    public NumberedEntry[] getUserPresets()
    {
        return presetBank.placeholderItems;
    }
    public void setPreset(int position)
    {
        // Stores the position and refreshes the button text, which shows Preset when the position
        // is -1.
        this.presetIndex = position;
        this.presetButton.setText(getSelectedPresetString());
    }
    public void updateVisibility()
    {
        Preset[] presets = DeviceController.effectTypes;
        // The dynamics toggle is visible for channels up to 16 and INVISIBLE above that, so it
        // still takes up layout space; channel 0 after a release counts as visible.
        this.compressorToggle.setVisibility(this.channel <= 16 ?
                View.VISIBLE : View.INVISIBLE);
    }

}
