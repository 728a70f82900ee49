/*
 * Hosts the strip-editing screen. A container holds the INPUTS, FX and MIX toggles, a scrolling
 * bank of strips, a single strip view and a title, and it is layered with a full-size strip editor
 * that replaces it when shown. As the scroller's callback, this panel opens the editor when a
 * strip is picked, shows another activity page instead for DCA-range channels, and closes the
 * editor again on a control change. The toggles lead to selectPage, which sets the scroller's
 * page, lights the chosen toggle and reconfigures the single strip through setStripPage. Listeners
 * on the shared mixer state keep the page and linking in step, and setActive passes activity only
 * to whichever of the editor and scroller is showing.
 */
package app.mixer.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.ControlListener;
import app.mixer.widget.Activatable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.Toggleable;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Edit strip area container with strips overview and editor
 */
public class StripEditPanel extends RelativeLayout implements MixerState.ToggleListener2,
        MixerState.ModelListener, ChannelStrip.ChannelStripCallback, ControlListener,
        Activatable {

    public static final int defaultPage = 0;
    /**
     * Added to the fixed horizontal sizes and positions; for example, the editor spans width +
     * 1024 and the next button sits at x = 935 + width.
     */
    public final int width;
    public final MixerState console;
    public ChannelStrip editStripView;
    public RelativeLayout editContainer;
    public StripScroller stripScroller;
    /**
     * Holds only the toggles built by addToggle (INPUTS, FX, MIX); the attach button is created
     * separately, so selectPage never changes its state.
     */
    public ArrayList<Toggleable> toggles = new ArrayList<Toggleable>();
    public ToggleButton inputsButton;
    public ToggleButton fxButton;
    public ToggleButton mixButton;
    public TextView titleText;
    /**
     * Built by getMixValues from the full eight-item array and the enabled subset. getMixName,
     * getMixSelected and setMix index its first array, so getMixValues must run before any of
     * them.
     */
    public MixerState.ChannelPair mixResult;
    public StripEditorView editPanel;
    /**
     * Index into the effect labels; the FX page shown for it is fxIndex + 2.
     */
    public int fxIndex = 0;
    /**
     * Position in mixResult.first; the MIX page shown for it is mixIndex + 6.
     */
    public int mixIndex = 0;
    public ToggleButton attachButton;
    /**
     * The strip open in the editor, or null when the editor is closed; while it is null, the prev
     * and next buttons scroll the bank instead.
     */
    public ChannelStrip editStrip = null;
    public ImageButton prevButton;
    public ImageButton nextButton;
    /**
     * Set by the host through setActive; while it is false, updateVisibility deactivates both the
     * editor and the scroller.
     */
    public boolean active = false;
    public final DeviceController manager;

    public StripEditPanel(Context context, DeviceController manager, int w) {
        super(context);
        this.manager = manager;
        int halfWidth = w / 2;
        this.width = w;
        console = MixerState.getInstance();
        DeviceController.DeviceModel channelInfo = console.channelListener;

        editContainer = new RelativeLayout(getContext());
        inputsButton = addToggle("INPUTS", 85 - 78);
        inputsButton.setOnClickListener(new InputsClickListener(this));
        ViewFactory.addImageView(editContainer, R.drawable.buttons_fx_back, 89, 144, 6,
                81);
        fxButton = addToggle("FX", 81);
        fxButton.setOnClickListener(new FxClickListener(this));

        mixButton = addToggle("MIX", 129);
        mixButton.setOnClickListener(new MixClickListener(this));
        attachButton = ToggleButton.createToggleButton(
                editContainer,
                R.drawable.toggle_button_blu_off,
                R.drawable.toggle_button_blu_on,
                ApplicationRcf.arialBold, 12,
                Color.WHITE, 89, 48, 6, 425 + 58, "ATTACH");
        attachButton.setOnClickListener(new AttachClickListener(this));
        // The scroller holds 28 channels, starts on page 1 and reports strip selections back to
        // this panel as its callback.
        stripScroller = new StripScroller(getContext(), getManager(), width, 1, 28,
                this);
        ViewFactory.placeInLayout(editContainer, stripScroller, width + 816,
                606, 103, 7);
        // The single strip starts on page 1, channel 1, hidden; selectPage later reconfigures it
        // and shows it only when a strip title is given.
        editStripView = new ChannelStrip(getContext(), getManager(), 1, 1, 0, false,
                false, ChannelStrip.getMainBackgroundResource(),
                ChannelStrip.getFaderThumbGrey(),
                ChannelStrip.getMainNameColorRes(getContext()),
                ChannelStrip.getIdentifierColorRes(getContext()),

                true, false, true, true, false, false, false, true);
        // Its change listener moves the activity to other pages when the strip shows page 26 or an
        // aux page.
        editStripView.setOnStripChangeListener(new EditStripListener(this));
        LayoutParams lp5 = new LayoutParams(102, 606);
        lp5.leftMargin = width + 922;
        lp5.topMargin = 7;
        editStripView.setLayoutParams(lp5);

        editStripView.setVisibility(View.INVISIBLE);
        addView(editStripView);
        prevButton = ViewFactory.addImageButton(this, R.drawable.button_left,
                Color.WHITE, 80, 80, 9, 431 + 131);
        prevButton.setOnClickListener(new PrevStripClickListener(this));
        nextButton = ViewFactory.addImageButton(this, R.drawable.button_right,
                Color.WHITE, 80, 80, 935 + width, 431 + 131);
        nextButton.setOnClickListener(new NextStripClickListener(this));
        // Title under the scroller; selectPage sets it, and the inputs page clears it with null.
        titleText = ViewFactory.addTextView(editContainer, 14, Color.WHITE, width + 816, 103, 623);
        // The editor covers the same area as editContainer and starts hidden; setEditViewActive
        // shows one of the two and hides the other.
        editPanel = new StripEditorView(getContext(), getManager(), width, this);
        LayoutParams lp6 = new LayoutParams(width + 1024, 650);
        lp6.leftMargin = 0;
        lp6.topMargin = 0;
        editPanel.setLayoutParams(lp6);
        editPanel.setVisibility(View.INVISIBLE);
        addView(editPanel);
        LayoutParams lp3 = new LayoutParams(width + 1024, 650);
        lp3.leftMargin = 0;
        lp3.topMargin = 0;
        editContainer.setLayoutParams(lp3);
        // editContainer is added last, so within this layout it sits above the editor, the single
        // strip and the arrow buttons.
        addView(editContainer);
        console.effectListeners.add(this);

        // Runs the first page setup now, since onChannelInfo selects the inputs page (page 1) with
        // no title.
        onChannelInfo(console.channelListener);
        console.addRecordListener(this);
    }

    /**
     * Opens the nearest editable, visible strip to the left of the open one; does nothing when
     * none is left or the editor is closed.
     */
    public static void selectPrevious(StripEditPanel panel) {
        ChannelStrip strip = panel.getPreviousEditStrip();
        if (strip != null) panel.onStripSelected(strip);
    }

    public static void selectNext(StripEditPanel panel) {
        ChannelStrip strip = panel.getNextEditStrip();
        if (strip != null) panel.onStripSelected(strip);
    }

    /**
     * Walks channels upward from the open strip, skipping DCA-range channels and strips that are
     * hidden or not edit-visible, and returns null once past getChannels(). For example, with
     * channel 3 open and channel 4 hidden, it returns strip 5 if that strip qualifies.
     */
    private ChannelStrip getNextEditStrip() {
        if (editStrip == null)
            return null;

        int channel = editStrip.getChannel();
        while (true) {
            channel++;
            if (channel > stripScroller.getChannels())
                return null;
            ChannelStrip strip = stripScroller.getStrip(channel);
            if (!DeviceController.isDcaRange(channel) && strip.editVisible && strip.getVisibility() == VISIBLE)
                return strip;
        }
    }

    /**
     * The same walk downward, stopping below channel 1; onChannelHidden also uses it to leave a
     * channel that has just been hidden.
     */
    private ChannelStrip getPreviousEditStrip() {
        if (editStrip == null)
            return null;

        int channel = editStrip.getChannel() - 1;
        while (true) {
            if (channel < 1)
                return null;
            ChannelStrip strip = stripScroller.getStrip(channel);
            if (!DeviceController.isDcaRange(channel) && strip.editVisible && strip.getVisibility() == VISIBLE)
                return stripScroller.getStrip(channel);
            channel--;
        }
    }

    /**
     * Shows either the strip bank container or the editor, never both, then recomputes which of
     * the two is active.
     */
    private void setEditViewActive(boolean edit) {
        editContainer.setVisibility(edit ? INVISIBLE : VISIBLE);
        editPanel.setVisibility(edit ? VISIBLE : INVISIBLE);
        updateVisibility();
    }

    @Override
    public void onControlChanged(ChannelStrip source) {
        // Clears the open strip before closing the editor, so prev and next go back to scrolling
        // the bank.
        editStrip = null;
        setEditViewActive(false);
    }

    @Override
    public void onStripSelected(ChannelStrip source) {
        int channel = source.getChannel();
        // DCA-range channels get no strip editor; picking one shows the activity's options panel
        // on its dynamics page instead, and editStrip stays unchanged.
        if (DeviceController.isDcaRange(channel)) {
            MainActivity mainActivity = (MainActivity) getContext();
            mainActivity.showPage(mainActivity.optionsPanel,
                    mainActivity.dynamicsPage);
        } else {
            editStrip = source;
            // The editor is given the strip before it is made visible.
            editPanel.setEditStrip(source);
            setEditViewActive(true);
        }
    }

    public final void selectPage(Toggleable source, String title, int page,
                                 String stripTitle) {
        // The scroller ignores a page equal to its current one, so picking the same page again
        // does not refresh its strips.
        stripScroller.setPage(page);
        // Lights the source toggle and clears all other registered toggles; a source not in the
        // list leaves them all off.
        for (Toggleable b : toggles) {
            b.setToggleState(b == source);
        }
        titleText.setText(title);
        setStripPage(page);
        editStripView.setNameText(stripTitle);
        // The single strip shows only when a strip title is passed: the inputs page hides it,
        // while the FX and MIX pages show it.
        editStripView.setVisibility(
                stripTitle == null ? INVISIBLE : VISIBLE);
    }

    /**
     * Builds a blue toggle at x = 6 and the given y inside editContainer, and registers it so
     * selectPage can switch it.
     */
    public final ToggleButton addToggle(CharSequence title, int y) {
        ToggleButton b = ToggleButton.createToggleButton(
                editContainer,
                R.drawable.toggle_button_blu_off,
                R.drawable.toggle_button_blu_on,
                ApplicationRcf.arialBold, 12, Color.WHITE, 89, 48, 6, y, title);
        toggles.add(b);
        return b;
    }

    public final boolean isEditVisible() {
        return editPanel.getVisibility() == VISIBLE;
    }

    public String getFxName() {
        // fxIndex must lie within the label array returned by getFxValues.
        return getFxValues()[fxIndex];
    }

    public String[] getFxValues() {
        return console.labels;
    }

    public DeviceController getManager() {
        return manager;
    }

    public String getMixName() {
        // Reads mixResult, so getMixValues must have built it first; setMixChannel and the MIX
        // dropdown both call getMixValues before reaching this.
        return mixResult.first[mixIndex].label;
    }

    public int getMixSelected() {
        return mixResult.first[mixIndex].code;
    }

    /**
     * Builds the eight mix items; codes count only enabled items, so each code is a position in
     * the returned selectable array. For example, if mix 1 is linked, mix 2 is disabled and mixes
     * 1, 3 and 4 get codes 0, 1 and 2, while disabled mix 2 also carries code 1.
     */
    public MixerState.ChoiceItem[] getMixValues() {
        MixerState data = console;
        ArrayList<MixerState.ChoiceItem> enabledItems = new ArrayList<MixerState.ChoiceItem>();
        MixerState.ChoiceItem[] items = new MixerState.ChoiceItem[8];
        int code = 0;
        for (int idx = 0; idx < 8; idx++) {
            int mix = idx + 1;
            // an even mix linked to the previous one cannot be selected on its own
            boolean enabled = mix % 2 == 1 || !data.isEnabled(mix - 1);
            // Each item is labelled with the strip name stored for page 26 under that mix number.
            items[idx] = new MixerState.ChoiceItem(data.getStripName(26, mix), enabled, code);
            if (enabled) {
                enabledItems.add(items[idx]);
                code++;
            }
        }
        MixerState.ChoiceItem[] selectable = enabledItems.toArray(new MixerState.ChoiceItem[0]);
        mixResult = new MixerState.ChannelPair(items, selectable);
        return selectable;
    }

    @Override
    public void onChannelInfo(DeviceController.DeviceModel channelInfo) {
        channelInfo = console.channelListener;
        // Any model change resets the panel to the inputs page.
        selectPage(inputsButton, null, 1, null);
    }

    public void onChannelHidden(int channel) {
        // Acts only when the hidden channel is the one open in the editor; if no earlier editable
        // strip exists, the editor stays on it.
        if (editStrip != null && channel == editStrip.getChannel()) {
            ChannelStrip strip = getPreviousEditStrip();
            if (strip != null)
                onStripSelected(strip);
        }
    }

    public void onMixSelected(int mix) {
        // Closes the editor first so the MIX page shows in the strip bank, then selects the mix by
        // its one-based number.
        if (isEditVisible())
            setEditViewActive(false);
        setMixChannel(mix);
    }

    public final void updateVisibility() {
        // Only the visible one of the editor and the scroller is active, and neither is active
        // while the panel itself is inactive.
        editPanel.setActive(active && isEditVisible());
        stripScroller.setActive(active && !isEditVisible());
    }

    @Override
    public void onBandToggled(int channel, boolean enabled) {
        // Acts only when the single strip shows page 26 for the toggled channel and its linked
        // state disagrees; setStripPage then rebuilds it from the scroller's page with the fresh
        // link state.
        if (26 == editStripView.getPage() && channel == editStripView.getChannel()) {
            if (editStripView.getLinked() != enabled) {
                setStripPage(stripScroller.getPage());
            }
        }
    }

    @Override
    public void setActive(boolean a) {
        // Ignores repeated calls with the same value, so updateVisibility runs only on a real
        // change.
        if (a != active) {
            active = a;
            updateVisibility();
        }
    }

    public void setFx(int fx) {
        fxIndex = fx;
        String fxName = getFxName();
        // The page is fx + 2, so effect index 0 shows page 2, titled FX1 with the effect name,
        // with the strip named FX1 SEND.
        selectPage(fxButton, String.format(Locale.getDefault(), "FX%d - %s", fx + 1,
                fxName), fx + 1 + 1, String.format(Locale.getDefault(), "FX%d SEND", fx + 1));
    }

    public void setMix(int mix) {
        // Maps a selection code back to the last index carrying that code, defaulting to 0; with
        // the getMixValues example, code 1 resolves to index 2 (mix 3). The page shown is mixIndex
        // + 6.
        mixIndex = 0;
        for (int i = 0; i < mixResult.first.length; i++) {
            if (mixResult.first[i].code == mix) {
                mixIndex = i;
            }
        }
        String mixName = getMixName();
        selectPage(mixButton, mixName, mixIndex + 5 + 1, mixName);
    }

    public void setMixChannel(int pos) {
        // Called for its side effect of rebuilding mixResult before that table is indexed.
        getMixValues();

        // pos is a one-based mix number of at least 1; values past the table fall back to index 0,
        // and a disabled even mix steps back to its linked odd partner (pos 2 with mix 1 linked
        // gives index 0).
        mixIndex = pos - 1;
        if (mixIndex >= mixResult.first.length)
            mixIndex = 0;
        if (!mixResult.first[mixIndex].enabled)
            mixIndex--;
        selectPage(mixButton, getMixName(), mixIndex
                + 5 + 1, getMixName());
    }

    public void setStripPage(int stripPage) {
        int channel = 0;
        boolean linked = false;
        // An input-range page p is shown on the single strip as page 26, channel p - 5, linked
        // when that channel is enabled; other pages keep their number with channel 0.
        if (DeviceController.isInputRange(stripPage)) {
            channel = stripPage - 6 + 1;
            linked = console.isEnabled(channel);
            stripPage = 26;
        }

        // Skips reconfiguring when the page, channel and link state already match.
        if (editStripView.getPage() == stripPage && editStripView.getChannel() == channel
                && editStripView.getLinked() == linked)
            return;

        // Linked strips use type 2, matching what the scroller gives linked strips; others use
        // type 1.
        int type = linked ? 2 : 1;
        boolean hide = false;
        editStripView.reconfigure(type, stripPage, channel,
                linked, hide,
                ChannelStrip.getMainBackgroundResource(),
                ChannelStrip.getFaderThumbGrey(),
                ChannelStrip.getMainNameColorRes(getContext()),
                ChannelStrip.getIdentifierColorRes(getContext()),

                true,
                ChannelStrip.isNameEditable(stripPage, channel, linked),
                true, true, false, false, false, true);

    }

}
