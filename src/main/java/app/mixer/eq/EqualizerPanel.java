/*
 * Builds the graphic equalizer screen: a header with preset, save, DRAW, 2x, FLAT and ON controls,
 * and two band panels that show the same 30 levels. One panel is fixed and the other scrolls with
 * paging arrows, and only one is visible at a time. The screen binds to row (0, 0) of the
 * MixerState instance as a listener, so callbacks from that row move the widgets. User changes
 * arrive through the separate listener classes and go through setBandGain, which updates both
 * panels, the row and the device through DeviceController. The selected preset is kept as a row in
 * presetStore, with -1 meaning none.
 */
package app.mixer.eq;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

/**
 * The primary equalizer panel, with header, inner panels, and logic for binding to the mixer
 * state.
 */
public class EqualizerPanel extends RelativeLayout
        implements Refreshable, MixerState.FloatListener, OverlayPanelView {

    static {
        // Loads the channel strip class before the sizes below are set.
        LinearScaleAdapter faderRange = ChannelStrip.FADER_RANGE;
    }

    public static int BASE_WIDTH = 816;
    public static int BASE_HEIGHT = 606;

    public static int HEADER_WIDTH = 816;
    public static int HEADER_HEIGHT = 50;

    public static int MARGIN = 13;
    public static int SCROLL_WIDTH = 816;
    /**
     * This is 556 px, the 606 px base height minus the 50 px header; ScrollBandPanel's container
     * is also 556 px tall.
     */
    public static int SCROLL_HEIGHT = BASE_HEIGHT - HEADER_HEIGHT;

    public RelativeLayout body;
    public RelativeLayout header;

    public ToggleImageButton saveToggle;
    public ToggleButton drawToggle;
    public ToggleButton twoXToggle;
    public ToggleButton flatToggle;
    public ToggleButton onToggle;
    public Button presetButton;

    public BandPanel bandPanel;
    public ScrollBandPanel scrollPanel;
    public ImageButton leftArrow;
    public ImageButton rightArrow;

    /**
     * width / 2 with integer division, so a width of 201 gives 100; it is passed to the header and
     * normal band panel placements where the scroll panel gets 0.
     */
    public final int halfWidth;

    public final int panelWidth;

    public final DeviceController manager;
    /**
     * Row (0, 0) of MixerState, fetched once in the constructor; sends and row updates go through
     * it and are skipped while it is null.
     */
    public MixerState.Bar session;

    public final ItemIndex presetStore;
    /**
     * Row in presetStore of the selected preset, or -1 when none is selected, in which case the
     * getters return id 666 and the name "Preset".
     */
    public int presetIndex;

    /**
     * Every widget is created before the session binding at the end, because updateVisibility and
     * the session callbacks dereference the toggles and both band panels.
     */
    public EqualizerPanel(final Context context, final DeviceController manager, final int width) {
        super(context);

        this.manager = manager;
        this.halfWidth = width / 2;
        this.panelWidth = width;

        session = MixerState.getInstance().getRow(0, 0);
        presetStore = MixerState.getInstance().graphicEqPresets;

        body = new RelativeLayout(getContext());
        ViewFactory.placeWithMargins(this, body, BASE_WIDTH + width, BASE_HEIGHT, 103, 7,
                width + 1024, 650);

        header = new RelativeLayout(getContext());
        header.setBackgroundResource(R.drawable.master_processor_eq_header);
        ViewFactory.placeWithMargins(body, header, HEADER_WIDTH, HEADER_HEIGHT, halfWidth, 0,
                width + BASE_WIDTH, BASE_HEIGHT);

        // Initialize the common controls: preset button, save button, on/off buttons..
        presetButton = ViewFactory.addButton(header, R.drawable.button_droplong,
                ApplicationRcf.helveticaNeue, 12, Color.WHITE, 296, 48, 5, 0, null);
        presetButton.setOnClickListener(new PresetPickerListener(this));

        // The save toggle sits at MARGIN + 290 = 303; the text toggles then start at 13 + 82 + 285
        // + 13 + 43 + 13 = 449.
        int nextLeft = MARGIN + 290;
        saveToggle = ToggleImageButton.createToggleImageButton(header,
                R.drawable.toggle_button_savemini_off, R.drawable.toggle_button_savemini_on,
                54, 48, nextLeft, 0);
        saveToggle.setOnClickListener(new UserPresetListener(this));
        nextLeft = MARGIN + 82 + 285 + MARGIN + 43 + MARGIN;

        drawToggle = createTextToggle(header, "DRAW", nextLeft);
        drawToggle.setOnClickListener(new DrawToggleListener(this));
        // Each text toggle advances by 78 + MARGIN = 91, which places 2x at 540, FLAT at 631 and
        // ON at 722.
        nextLeft += 78 + MARGIN;

        twoXToggle = createTextToggle(header, "2x", nextLeft);
        twoXToggle.setOnClickListener(new ScaleToggleListener(this));
        nextLeft += 78 + MARGIN;

        flatToggle = createTextToggle(header, "FLAT", nextLeft);
        flatToggle.setOnClickListener(new FlatListener(this));
        nextLeft += 78 + MARGIN;

        onToggle = createTextToggle(header, "ON", nextLeft);
        onToggle.setOnClickListener(new OnOffListener(this));

        // Arrow buttons that page the 2x panel.
        leftArrow = ViewFactory.addImageButton(this, R.drawable.button_left,
                Color.WHITE, 80, 80, 9, 562);
        leftArrow.setOnClickListener(new ScrollLeftListener(this));

        // The right arrow's position follows the width argument: a width of 0 gives 935 and a
        // width of 200 gives 1135.
        rightArrow = ViewFactory.addImageButton(this, R.drawable.button_right,
                Color.WHITE, 80, 80, panelWidth + 935, 562);
        rightArrow.setOnClickListener(new ScrollRightListener(this));

        // Create the two overlapping band panels: the normal one and the scrolling 2x one.
        BandPanel.BandListener panelListener = new PanelBandListener(this);
        bandPanel = new BandPanel(getContext(), panelListener);
        ViewFactory.placeWithMargins(body, bandPanel, SCROLL_WIDTH, SCROLL_HEIGHT, halfWidth,
                HEADER_HEIGHT, BASE_WIDTH + width, BASE_HEIGHT);

        BandPanel.BandListener scrollListener = new ScrollBandListener(this);
        scrollPanel = new ScrollBandPanel(getContext(), scrollListener);
        ViewFactory.placeWithMargins(body, scrollPanel, SCROLL_WIDTH + width, SCROLL_HEIGHT, 0,
                HEADER_HEIGHT, width + BASE_WIDTH, BASE_HEIGHT);

        // This must run after both panels and both arrows exist, because it sets their visibility
        // from the 2x toggle.
        updateVisibility();

        // Attach to the current session and initialize the fader positions.
        MixerState.Bar session = this.session;
        session.listeners.add(this);

        // The initial state is pulled through the same callbacks the row uses for later changes,
        // so the header and faders start from the row's current values.
        setOnOff(session.graphEnabled);
        onIndex(session.presetId);

        for (int band = 0; band < session.levels.length; band++) {
            onGainChanged(band, session.levels[band]);
        }
    }

    @Override
    public void onEnabledChanged(boolean on) {
        setOnOff(on);
    }

    @Override
    public void onIndex(int index) {
        // The preset id is mapped to its row in presetStore before it is stored, because
        // presetIndex holds a row, not an id.
        int row = presetStore.positionOf(index);
        setPreset(row);
    }

    @Override
    public void onGainChanged(int band, float gain) {
        // Both panels are updated, so switching the 2x toggle shows the same levels.
        bandPanel.faders[band].setProgress(gain);
        scrollPanel.faders[band].setProgress(gain);
    }

    public ToggleButton createTextToggle(final RelativeLayout root, final CharSequence label,
            final int relativeLeft) {
        return ToggleButton.createToggleButton(root, R.drawable.toggle_button_green_off,
                R.drawable.toggle_button_green_on, ApplicationRcf.arial, 13f, Color.WHITE, 89, 48,
                relativeLeft, 0, label);
    }

    @Override
    public void refresh() {
        if (session != null) {
            // Sends a single request through manager using the row's index count; nothing is sent
            // while no session is bound.
            manager.sendParam(101, session.getIndexCount(), 123, 0);
        }
    }

    /** Returns the preset at the given row. */
    public NumberedEntry getPresetAt(final int index) {
        // The row indexes the array directly, so callers check presetIndex against -1 first.
        return getPresets()[index];
    }

    /** Shows either the normal panel or the 2x panel with its arrows, following the 2x toggle. */
    public void updateVisibility() {
        bandPanel.setVisibility(twoXToggle.checked ? View.INVISIBLE : View.VISIBLE);
        scrollPanel.setVisibility(twoXToggle.checked ? View.VISIBLE : View.INVISIBLE);

        leftArrow.setVisibility(twoXToggle.checked ? View.VISIBLE : View.INVISIBLE);
        rightArrow.setVisibility(twoXToggle.checked ? View.VISIBLE : View.INVISIBLE);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    ///////// Accessor Methods                                                             /////////
    ////////////////////////////////////////////////////////////////////////////////////////////////

    public DeviceController getManager() {
        return manager;
    }

    public boolean getOnOff() {
        return onToggle.checked;
    }

    public int getPresetId() {
        // Converts the selected row back to the preset id stored at that row; with no selection
        // the fixed id 666 is returned.
        return (presetIndex == -1 ? 666 : presetStore.valueAt(presetIndex));
    }

    public NumberedEntry[] getPresets() {
        return presetStore.items;
    }

    public String getSelectedPresetName() {
        return (presetIndex == -1 ? "Preset" : getPresetAt(presetIndex).label);
    }

    public String getSelectedPresetString() {
        return (presetIndex == -1 ? "Preset" : getPresetAt(presetIndex).label);
    }

    public int getSelectedUserIndex() {
        // Returns the placeholder position of the selected row when that row is a placeholder
        // entry; no selection and a non-placeholder row both give 0.
        return (presetIndex == -1) ? 0 :
                (getPresetAt(presetIndex).placeholder
                        ? presetStore.placeholderIndexOf(presetIndex) : 0);
    }

    public NumberedEntry[] getUserPresets() {
        return presetStore.placeholderItems;
    }

    /**
     * The widgets are updated before the range check, and then the row and the device get the
     * level; the band is sent as the third argument under 40, beside 30 for on/off and 31 for the
     * preset in the other listeners.
     */
    public void setBandGain(int band, float gain) {
        // Update the fader positions for all band panel widgets.
        onGainChanged(band, gain);

        // Update the session and send the new level.
        MixerState.Bar session = this.session;
        if (session != null) {
            if (band >= 0 && band < session.levels.length) {
                session.setLevel(band, gain, this);
                manager.sendParam(40, session.getIndexCount(), 0 + band, gain);
            }
        }
    }

    /**
     * Both panels are kept in the same mode, so switching 2x while drawing leaves drawing on.
     */
    public void setDraw(boolean enabled) {
        bandPanel.setDraw(enabled);
        scrollPanel.setDraw(enabled);
    }

    public void setOnOff(boolean on) {
        onToggle.setToggleState(on);
    }

    /**
     * The row is stored first because getSelectedPresetString reads presetIndex to build the
     * button text.
     */
    public void setPreset(int row) {
        presetIndex = row;
        presetButton.setText(getSelectedPresetString());
    }
}
