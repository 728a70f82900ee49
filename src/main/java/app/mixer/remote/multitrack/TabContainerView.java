/*
 * Hosts one of three pages (recorder settings, player, recorder), chosen by a column of SETUP,
 * PLAY and REC tabs that act as radio buttons. showChildView does the switching: it checks only
 * the chosen tab, unbinds and removes the previous page, then sizes, scales, adds and binds the
 * new one, and can refresh it. The first activation opens the player if no tab has been chosen and
 * makes this view the controller's session. Refreshes reach the current page only while active and
 * only if it is Refreshable.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public class TabContainerView
extends RelativeLayout
implements Activatable, Refreshable {
    public ArrayList<ToggleButton> tabs = new ArrayList<>();
    public final int totalWidth;
    /**
     * Half of the extra width, so pages keep the margins they would have at width 0; e.g. width
     * 200 gives 100, and the settings page starts at 203 instead of 103 in the 1224-wide area.
     */
    public final int halfWidth;
    public final DeviceController manager;
    public boolean active;
    public final MixerState engine;
    public RelativeLayout pageContainer;
    public ToggleButton setupTab;
    public ToggleButton playTab;
    public ToggleButton recTab;
    /**
     * Null until the first page is shown.
     */
    public View currentView;
    /**
     * Null until the first page is shown; setActive uses null here to open the player on first
     * activation.
     */
    public ToggleButton currentTab;
    public static final int INITIAL_TAB = 0;

    public TabContainerView(Context context, DeviceController deviceController, int width) {
        super(context);
        this.active = false;
        this.manager = deviceController;
        this.totalWidth = width;
        this.halfWidth = this.totalWidth / 2;
        this.engine = MixerState.getInstance();
        this.engine.getTrackAt(22);
        this.pageContainer = new RelativeLayout(this.getContext());
        // Tabs are 48 high and stacked at y 11, 59 and 107, so each starts right below the
        // previous one.
        this.setupTab = this.addTab("SETUP", 11);
        this.setupTab.setOnClickListener(new ModeTabClick(this));
        this.playTab = this.addTab("PLAY", 59);
        this.playTab.setOnClickListener(new PlayTabClick(this));
        this.recTab = this.addTab("REC", 107);
        this.recTab.setOnClickListener(new RecTabClick(this));
        this.currentView = null;
        this.currentTab = null;
        ViewFactory.placeInLayout(this, this.pageContainer, width + 1024, 650, 0, 0);
    }

    /**
     * A settings page sits at halfWidth + 103 with the fixed settings size; any other view gets
     * the player size, 102 pixels further right.
     */
    private void setChildViewParams(View view) {
        RelativeLayout.LayoutParams layoutParams;
        if (view instanceof RecorderSettingsView) {
            layoutParams = new RelativeLayout.LayoutParams(RecorderSettingsView.panelWidth, RecorderSettingsView.panelHeight);
            layoutParams.leftMargin = this.halfWidth + 103;
            layoutParams.topMargin = 7;
            view.setLayoutParams(layoutParams);
            return;
        }
        layoutParams = new RelativeLayout.LayoutParams(PlayerContainer.playerWidth, PlayerContainer.playerHeight);
        layoutParams.leftMargin = this.halfWidth + 103 + 102;
        layoutParams.topMargin = 7;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Tabs go into pageContainer, not this view, and are kept in tabs so showChildView can uncheck
     * all but one.
     */
    public final ToggleButton addTab(CharSequence label, int y) {
        ToggleButton toggleButton = ToggleButton.createToggleButton(this.pageContainer, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12.0f, -1, 89, 48, 6, y, label);
        this.tabs.add(toggleButton);
        return toggleButton;
    }

    /**
     * Skips the rebuild when the player tab is already checked.
     */
    public final void showPlayer(boolean refresh) {
        if (this.playTab.checked) {
            return;
        }
        this.showChildView(new PlayerContainer(this.getContext(), this.getManager()), this.playTab, refresh);
    }

    public final void showChildView(View view, ToggleButton toggleButton, boolean refresh) {
        // Failures here, including a context that is not MainActivity, are swallowed so the switch
        // still proceeds.
        try {
            ((MainActivity)this.getContext()).logChildViewActivation(view);
        }
        catch (Exception exception) {
        }
        // Radio behaviour: only the passed tab stays checked.
        Iterator<ToggleButton> iterator = this.tabs.iterator();
        while (iterator.hasNext()) {
            ToggleButton toggleButton2 = iterator.next();
            toggleButton2.setToggleState(toggleButton2 == toggleButton);
        }
        this.currentTab = toggleButton;
        // The old page is removed and unbound before the new one is added, so two pages are never
        // attached at once.
        if (this.currentView != null) {
            this.removeView(this.currentView);
            if (this.currentView instanceof Bindable) {
                ((Bindable)this.currentView).unbind();
            }
            this.currentView = null;
        }
        // The context must implement Measurable; its scale is applied to the whole new page after
        // its layout params are set.
        float scale = ((Measurable)this.getContext()).measure();
        this.setChildViewParams(view);
        ViewFactory.scaleViewTree(view, scale, true);
        // The view must implement Bindable, because it is cast and bound right after being added.
        this.addView(view);
        ((Bindable)view).bind();
        this.currentView = view;
        // refresh itself does nothing while inactive.
        if (refresh) {
            this.refresh();
        }
    }

    @Override
    public void refresh() {
        if (this.active && this.currentView != null && this.currentView instanceof Refreshable) {
            ((Refreshable)this.currentView).refresh();
        }
    }

    public DeviceController getManager() {
        return this.manager;
    }

    /**
     * Acts only on a change. On first activation with no page, the player opens without its own
     * refresh because the refresh below covers it, after the manager's session points at this
     * view.
     */
    @Override
    public void setActive(boolean active) {
        if (active != this.active) {
            this.active = active;
            if (this.active) {
                if (this.currentTab == null) {
                    this.showPlayer(false);
                }
                this.manager.session = this;
                this.refresh();
            }
        }
    }

}
