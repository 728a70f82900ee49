/*
 * Hosts a column of toggle buttons and shows one edit view at a time, either beside the buttons or
 * as a full overlay, for the current edit strip. showChild is the one place a view is shown or
 * cleared. It syncs every button in toggleButtons, detaches and notifies the old view, scales the
 * new one, primes it with the edit strip's page, channel and link state, and refreshes it.
 * setEditStrip re-targets the open view to a new strip, or opens a PresetStripView under PEQ when
 * nothing is selected. setActive controls whether refresh reaches the child.
 */
package app.mixer.eq;

import android.widget.RelativeLayout;

import app.mixer.Refreshable;
import app.equalizer.ui.PresetStripView;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.ChannelStrip;
import app.ui.knob.SliderCallback;
import app.ui.knob.ToggleListener;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Panel with the CHANNEL / GEQ / PEQ / DYNAMICS / ATTACH toggle buttons that
 * shows the edit view of the selected button for the current edit strip.
 */
public class SimpleStripPanel extends RelativeLayout implements Activatable, Refreshable {

    public final DeviceController manager;
    public final int halfWidth;
    public final int width;
    public final MixerState mixer;

    public RelativeLayout container;
    public ChannelStrip editStrip;
    public ToggleButton channelButton;
    public ToggleButton eqButton;
    public ToggleButton peqButton;
    public ToggleButton dynamicsButton;
    public ToggleButton attachButton;

    /**
     * The edit view currently added to this panel, or null; only showChild replaces it.
     */
    public android.view.View childView;
    /**
     * The toggle paired with childView; it is null whenever showChild was called with a null
     * toggle.
     */
    public ToggleButton selectedButton;
    /**
     * Controls refresh: the child view is refreshed only while this flag is true.
     */
    public boolean active = false;

    public static final int DEFAULT_PAGE = 0;

    /**
     * Buttons whose checked state showChild keeps in sync; ATTACH is created directly and left
     * out, so switching views never changes it.
     */
    public ArrayList<ToggleButton> toggleButtons = new ArrayList<ToggleButton>();

    public SimpleStripPanel(android.content.Context ctx, DeviceController manager, int width) {
        super(ctx);

        this.manager = manager;
        halfWidth = width / 2;
        this.width = width;
        mixer = MixerState.getInstance();

        container = new RelativeLayout(getContext());

        // Buttons stack downward in 47-pixel steps: CHANNEL at 7, GEQ at 54, PEQ at 101 and
        // DYNAMICS at 148.
        channelButton = addToggle("CHANNEL", 7);
        int nextTop = 54;
        channelButton.setOnClickListener(new OpenChannelListener(this));

        eqButton = addToggle("GEQ", nextTop);
        int pos = nextTop + 47;
        eqButton.setOnClickListener(new OpenEqualizerListener(this));

        peqButton = addToggle("PEQ", pos);
        nextTop = pos + 47;
        peqButton.setOnClickListener(new OpenEffectsListener(this));

        dynamicsButton = addToggle("DYNAMICS", nextTop);
        dynamicsButton.setOnClickListener(new OpenRoutingListener(this));

        attachButton = ToggleButton.createToggleButton(container, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12f, -1, 89, 48,
                6, 483, "ATTACH");
        attachButton.setOnClickListener(new ToggleSettingListener(this));

        childView = null;
        selectedButton = null;

        ViewFactory.placeInLayout(this, container, width + 1024, 650, 0, 0);
    }

    /**
     * Places an OverlayPanelView at the panel's top-left corner and any other view beside the
     * buttons, both at wrap-content size (-2). Other views sit at halfWidth + 154 across and 7
     * down, so a width of 600 gives a left margin of 454.
     */
    private void setChildViewParams(android.view.View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        if (view instanceof OverlayPanelView) {
            lp.leftMargin = 0;
            lp.topMargin = 0;
        } else {
            lp.leftMargin = halfWidth + 103 + 51;
            lp.topMargin = 7;
        }
        view.setLayoutParams(lp);
    }

    /**
     * Creates a button in the container at the given top offset and registers it for showChild's
     * selection sync.
     */
    public final ToggleButton addToggle(CharSequence text, int topMargin) {
        ToggleButton btn = ToggleButton.createToggleButton(container, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12f, -1, 89, 48, 6, topMargin, text);
        toggleButtons.add(btn);
        return btn;
    }

    /**
     * Visibility 4 is View.INVISIBLE, so a view whose button has been hidden is closed rather than
     * left open.
     */
    public final void clearIfHidden() {
        ToggleButton sel = selectedButton;
        if (sel != null && sel.getVisibility() == 4) {
            showChild(null, null);
        }
    }

    /**
     * Passing null for both arguments clears the panel. The order matters: toggles are synced, the
     * old view is retired, and only then is the new one primed and added.
     */
    public final void showChild(android.view.View view, ToggleButton selectedToggle) {
        // Logging failures, including a context that is not a MainActivity, are swallowed so they
        // never block the switch.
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
            // The context must implement Measurable; its scale is applied to the whole new view
            // tree after the layout params are set.
            Measurable measurable = (Measurable) getContext();
            float scale = measurable.measure();
            setChildViewParams(view);
            ViewFactory.scaleViewTree(view, scale, true);
            // Priming reads editStrip, so setEditStrip must have run before a ToggleListener or
            // SliderCallback view is shown.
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
        strip.getPage();
        strip.getChannel();

        // Runs before the strip is replaced, so a hidden selection is closed first.
        clearIfHidden();

        editStrip = strip;

        // An already open view is re-targeted to the new strip instead of being rebuilt.
        if (childView != null && (childView instanceof ToggleListener)) {
            ((ToggleListener) childView).onToggle(strip.getChannel(), editStrip.getLinked());
        }
        if (childView != null && (childView instanceof SliderCallback)) {
            ((SliderCallback) childView).onValueChanged(editStrip.getPage(), editStrip.getChannel(), editStrip.getLinked());
        }

        // With nothing selected, PEQ becomes the default button, showing a PresetStripView;
        // otherwise the open view is just refreshed.
        if (selectedButton == null) {
            showChild(new PresetStripView(getContext(), manager, true), peqButton);
        } else {
            refresh();
        }
    }


}
