/*
 * Hosts a single LOAD/SAVE tab and the panel it opens. showChild builds a new ShowsPanel, marks
 * the selected tab, removes and unbinds any previous child, then scales, binds and refreshes the
 * new one. setActive opens the child the first time the switcher becomes active and makes the
 * switcher the manager's session, and refresh only reaches the child while the switcher is active.
 */
package app.ui.shows;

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

public class ModeSwitcher extends RelativeLayout implements Activatable, Refreshable {
    public ToggleButton selectedToggle;
    /**
     * Null until showChild first runs. setActive uses this to decide whether a child still has to
     * be built.
     */
    public ToggleButton lastToggle;
    public View currentChild;
    public final int width;
    public final int leftMargin;
    public boolean active = false;
    public ArrayList<ToggleButton> children = new ArrayList<>();
    public RelativeLayout switcherLayout;
    public final DeviceController manager;
    public static final int childPadding;

    static {
        childPadding = 0;
    }

    public ModeSwitcher(Context context, DeviceController manager, int width) {
        super(context);
        this.manager = manager;
        // Half of the given width. Child panels are placed 103 pixels to the right of this margin.
        this.leftMargin = width / 2;
        this.width = width;
        MixerState.getInstance();
        this.switcherLayout = new RelativeLayout(getContext());
        ToggleButton loadSaveTab = ToggleButton.createToggleButton(this.switcherLayout, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12.0f, -1, 89, 48, 6, 11, "LOAD/SAVE");
        this.children.add(loadSaveTab);
        this.selectedToggle = loadSaveTab;
        loadSaveTab.setOnClickListener(new ChildActivateListener(this));
        this.currentChild = null;
        this.lastToggle = null;
        // The tab layer is sized width + 1024 by 650 and placed at the origin.
        ViewFactory.placeInLayout(this, this.switcherLayout, width + 1024, 650, 0, 0);
    }

    /**
     * Sizes the child to the 816 by 606 panel and places it at leftMargin + 103, 7.
     */
    private void setChildViewParams(View child) {
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(BaseShowsPanel.panelWidth, BaseShowsPanel.panelHeight);
        p.leftMargin = this.leftMargin + 103;
        p.topMargin = 0 + 7;
        child.setLayoutParams(p);
    }

    public final void showChild() {
        // A new panel is built on every call, so no state held by the previous child carries over.
        ShowsPanel child = new ShowsPanel(getContext(), getManager());
        ToggleButton activeToggle = this.selectedToggle;
        // Any exception from the logging call, including a failed cast of the context, is
        // swallowed so the switch still goes ahead.
        try {
            ((MainActivity) getContext()).logChildViewActivation(child);
        } catch (Exception e) {
        }
        Iterator<ToggleButton> iterator = this.children.iterator();
        while (iterator.hasNext()) {
            ToggleButton toggle = iterator.next();
            toggle.setToggleState(toggle == activeToggle);
        }
        this.lastToggle = activeToggle;
        // The old child is removed and unbound before the new one is bound, so the old panel
        // leaves its listener list before the new one joins.
        if (this.currentChild != null) {
            removeView(this.currentChild);
            if (this.currentChild instanceof Bindable) {
                ((Bindable) this.currentChild).unbind();
            }
            this.currentChild = null;
        }
        float factor = ((Measurable) getContext()).measure();
        setChildViewParams(child);
        ViewFactory.scaleViewTree(child, factor, true);
        addView(child);
        child.bind();
        this.currentChild = child;
        // This only reaches the child if the switcher is already active.
        refresh();
    }

    public DeviceController getManager() {
        return this.manager;
    }

    @Override
    public void setActive(boolean active) {
        // Repeated calls with the same value do nothing, and becoming inactive only clears the
        // flag.
        if (active != this.active) {
            this.active = active;
            if (active) {
                boolean justActivated = false;
                if (this.lastToggle == null) {
                    // The flag is already true at this point, so the refresh inside showChild
                    // reaches the new child, and justActivated then skips a second refresh.
                    showChild();
                    justActivated = true;
                }
                this.manager.session = this;
                if (!justActivated) {
                    refresh();
                }
            }
        }
    }

    @Override
    public void refresh() {
        if (this.active && this.currentChild != null && (this.currentChild instanceof Refreshable)) {
            ((Refreshable) this.currentChild).refresh();
        }
    }
}
