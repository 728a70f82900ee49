/*
 * Edits one channel through the panel's own channel strip, shown beside CHANNEL, EQ, DYNAMICS and
 * ATTACH buttons with the selected edit view to its right. setEditStrip copies the chosen strip's
 * page, channel, link and gone state into that strip. It also hides EQ and DYNAMICS where they do
 * not apply, re-targets the open view, and opens a default view when none is selected. The panel
 * registers with MixerState so its strip follows link changes on the edited channel. Changes made
 * on the strip are passed to the ControlListener given at construction.
 */
package app.mixer.remote.channel;

import android.widget.RelativeLayout;

import app.dynamics.ui.EffectPanelView;
import app.equalizer.ui.PresetStripView;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.ChannelStrip;
import app.ui.knob.ControlListener;
import app.ui.knob.SliderCallback;
import app.ui.knob.ToggleListener;

import app.mixer.Preset;
import app.mixer.Refreshable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panel with an edit strip, the CHANNEL / EQ / DYNAMICS / ATTACH toggle
 * buttons and the edit view of the selected button for the edited channel.
 */
public class StripPanel extends RelativeLayout implements MixerState.ToggleListener2, Activatable, Refreshable {

    public final DeviceController manager;
    public final int halfWidth;
    public final int width;
    public final MixerState mixer;
    /**
     * Receives onControlChanged, through PageStripListener, for every change reported by the
     * panel's own edit strip.
     */
    public final ControlListener stripView;

    public RelativeLayout container;

    /**
     * The panel's own strip, created once at construction; setEditStrip reconfigures it and only
     * reads the strip it is given.
     */
    public ChannelStrip editStrip;
    public ToggleButton channelButton;
    public ToggleButton eqButton;
    public ToggleButton dynamicsButton;
    public ToggleButton attachButton;

    public android.view.View childView;
    public ToggleButton selectedButton;
    public boolean active = false;

    public static final int DEFAULT_PAGE = 0;

    /**
     * Buttons kept in sync by showChild; ATTACH is left out, so switching views never changes its
     * state.
     */
    public ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

    public StripPanel(android.content.Context ctx, DeviceController manager, int width, ControlListener stripView) {
        super(ctx);

        this.manager = manager;
        halfWidth = width / 2;
        this.width = width;
        mixer = MixerState.getInstance();
        this.stripView = stripView;

        android.content.Context context = getContext();

        container = new RelativeLayout(context);

        // CHANNEL, EQ and DYNAMICS stack downward 47 pixels apart, at 7, 54 and 101.
        channelButton = addToggle("CHANNEL", 7);
        channelButton.setOnClickListener(new ChannelSelectListener(this));

        eqButton = addToggle("EQ", 54);
        eqButton.setOnClickListener(new EqSelectListener(this));

        dynamicsButton = addToggle("DYNAMICS", 101);
        dynamicsButton.setOnClickListener(new DynamicsSelectListener(this));

        attachButton = ToggleButton.createToggleButton(container, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12f, -1, 89, 48, 6,
                483, "ATTACH");
        attachButton.setOnClickListener(new AttachToggleListener(this));

        // Starts as channel 0 on page 26. createStrip returns the strip GONE, and no refreshStrip
        // runs on this one, so it is made visible here.
        editStrip = StripScroller.createStrip(getContext(), getManager(), 26, 0);
        editStrip.setVisibility(android.view.View.VISIBLE);
        editStrip.refreshEditButtonImage();
        editStrip.setOnStripChangeListener(new PageStripListener(this));
        // The strip is 102 by 606 pixels, the same size the scroller gives each strip, placed at
        // halfWidth + 103; child views start right after it.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(102, 606);
        lp.leftMargin = halfWidth + 103;
        lp.topMargin = 7;
        editStrip.setLayoutParams(lp);
        addView(editStrip);

        childView = null;
        selectedButton = null;

        ViewFactory.placeInLayout(this, container, width + 1024, 650, 0, 0);

        // Registered last, once editStrip exists, because onBandToggled reads it.
        mixer.addRecordListener((MixerState.ToggleListener2) this);
    }

    /**
     * Every child view goes to the right of the edit strip at wrap-content size; a width of 600
     * gives a left margin of 300 + 205 = 505.
     */
    private void setChildViewParams(android.view.View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.leftMargin = halfWidth + 103 + 102;
        lp.topMargin = 7;
        view.setLayoutParams(lp);
    }

    public final ToggleButton addToggle(CharSequence text, int topMargin) {
        ToggleButton btn = ToggleButton.createToggleButton(container, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12f, -1, 89, 48, 6, topMargin, text);
        toggleButtons.add(btn);
        return btn;
    }

    /**
     * Passing null for both arguments clears the panel. Toggles are synced first, then the old
     * view is retired, then the new one is primed and added.
     */
    public final void showChild(android.view.View view, ToggleButton selectedToggle) {
        // Logging failures, including a context that is not a MainActivity, are swallowed so the
        // switch still happens.
        try {
            ((MainActivity) getContext()).logChildViewActivation(view);
        } catch (Exception ignored) {
        }

        Iterator<ToggleButton> it = toggleButtons.iterator();
        while (it.hasNext()) {
            ToggleButton btn = it.next();
            // Exactly the given toggle ends up checked; with null, every toggle is unchecked.
            btn.setToggleState(btn == selectedToggle);
        }

        selectedButton = selectedToggle;

        // The old view is removed from the panel before onRelease or onCancel runs on it.
        if (childView != null) {
            removeView(childView);
            if (childView instanceof ToggleListener) {
                ((ToggleListener) childView).onRelease();
            }
            if (childView instanceof SliderCallback) {
                ((SliderCallback) childView).onCancel();
            }
            childView = null;
        }

        if (view != null) {
            // The context must implement Measurable; its scale is applied to the new view tree
            // after the layout params are set.
            Measurable measurable = (Measurable) getContext();
            float scale = measurable.measure();
            setChildViewParams(view);
            ViewFactory.scaleViewTree(view, scale, true);
            // Priming uses the panel's own strip, which exists from construction, so the new view
            // gets the currently edited page, channel and link state.
            if (view instanceof ToggleListener) {
                ((ToggleListener) view).onToggle(editStrip.getChannel(), editStrip.getLinked());
            }
            if (view instanceof SliderCallback) {
                ((SliderCallback) view).onValueChanged(editStrip.getPage(), editStrip.getChannel(), editStrip.getLinked());
            }
            addView(view);
        }

        childView = view;
        refresh();
    }

    @Override
    public void refresh() {
        // Only a child implementing Refreshable is refreshed, and only while the panel is active.
        if (active && childView != null && childView instanceof Refreshable) {
            ((Refreshable) childView).refresh();
        }
    }

    public DeviceController getManager() {
        return manager;
    }

    /**
     * Reacts only to events for the edited channel and only when the link state differs. The strip
     * is rebuilt with 2 channels if linked or 1 if not, keeping page, channel, gone state and
     * personal mix, and then relabelled. Example: while editing unlinked channel 5, an event (5,
     * true) gives a 2-channel strip labelled from 5 and 6, and a second (5, true) changes nothing.
     */
    @Override
    public void onBandToggled(int previousChannel, boolean linked) {
        if (previousChannel == editStrip.getChannel()) {
            ChannelStrip strip = editStrip;
            if (strip.getLinked() != linked) {
                int page = strip.getPage();
                int channel = strip.getChannel();
                strip.reconfigure(linked ? 2 : 1, page, channel, linked, strip.getGone(),
                                  ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel)),
                                  ChannelStrip.getFaderThumbGrey(),
                                  ChannelStrip.getNameColorRes(getContext()),
                                  ChannelStrip.getChannelIdentifierColorRes(getContext(), page),
                                  ChannelStrip.isPersonalMixable(channel), ChannelStrip.isNameEditable(page, channel, linked),
                                  true, ChannelStrip.isNotAux(channel),
                                  ChannelStrip.isSendsAvailable(page, channel),
                                  ChannelStrip.isMuteAvailable(page, channel),
                                  strip.getPersonalMix(),
                                  false);
                StripScroller.setStripTexts(strip);
            }
        }
    }

    @Override
    public void setActive(boolean active) {
        // Repeated calls with the same value do nothing. Activating makes this panel the manager's
        // session and refreshes; deactivating only clears the flag.
        if (active != this.active) {
            this.active = active;
            if (active) {
                manager.session = this;
                refresh();
            }
        }
    }

    public void setEditStrip(ChannelStrip strip) {
        final int page = strip.getPage();
        final int channel = strip.getChannel();

        boolean hasEq = false;
        Preset[] effectTypes = DeviceController.effectTypes;
        // EQ and DYNAMICS are offered on page 0 for every channel and on other pages only up to
        // channel 8. So page 26 channel 9 hides both, while page 26 channel 8 shows both.
        if (page == 0 || channel <= 8) {
            hasEq = true;
        }

        eqButton.setVisibility(hasEq ? android.view.View.VISIBLE : android.view.View.INVISIBLE);
        dynamicsButton.setVisibility(hasEq ? android.view.View.VISIBLE : android.view.View.INVISIBLE);

        // A selection whose button was just hidden is closed before the strip changes, so no view
        // stays open under an invisible button.
        if (selectedButton != null && selectedButton.getVisibility() == android.view.View.INVISIBLE) {
            showChild(null, null);
        }

        // Copies the given strip's channel count, link and gone state into the panel's strip,
        // restyling it for the new page and channel.
        editStrip.reconfigure(strip.getChannels(), page, channel, strip.getLinked(), strip.getGone(),
                              ChannelStrip.getStripBackgroundResource(ChannelStrip.isNotAux(channel)),
                              ChannelStrip.getFaderThumbGrey(),
                              ChannelStrip.getNameColorRes(getContext()),
                              ChannelStrip.getChannelIdentifierColorRes(getContext(), page),
                              ChannelStrip.isPersonalMixable(channel), ChannelStrip.isNameEditable(page, channel, strip.getLinked()),
                              true, ChannelStrip.isNotAux(channel),
                              ChannelStrip.isSendsAvailable(page, channel),
                              ChannelStrip.isMuteAvailable(page, channel),
                              strip.getPersonalMix(), false);
        StripScroller.setStripTexts(editStrip);

        // An already open view is re-targeted to the new channel instead of being rebuilt.
        if (childView != null && (childView instanceof ToggleListener)) {
            ((ToggleListener) childView).onToggle(editStrip.getChannel(), editStrip.getLinked());
        }
        if (childView != null && (childView instanceof SliderCallback)) {
            ((SliderCallback) childView).onValueChanged(editStrip.getPage(), editStrip.getChannel(), editStrip.getLinked());
        }

        // With nothing selected, the EQ view opens when its button is visible; otherwise the
        // CHANNEL view opens.
        if (selectedButton == null) {
            if (eqButton.getVisibility() == android.view.View.VISIBLE) {
                showChild(new PresetStripView(getContext(), manager, true), eqButton);
            } else {
                showChild(new EffectPanelView(getContext(), manager), channelButton);
            }
        } else {
            refresh();
        }
    }
}
