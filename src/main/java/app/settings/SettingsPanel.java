/*
 * Settings screen with a column of tab toggles and one content page shown at a time. Each tab's
 * listener builds a new page and passes it to showChild. showChild switches the tab highlight,
 * removes and unbinds the previous page, then scales, adds and binds the new one. The first
 * activation opens the About page on the INFO tab when no tab has been chosen yet, and each
 * activation registers the panel as the controller's session.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class SettingsPanel
        extends RelativeLayout
        implements Activatable, Refreshable {

    public final DeviceController manager;

    public final int halfWidth;
    public final int width;

    public SettingsHost host;

    public ToggleButton infoTab;
    public ToggleButton utilitiesTab;

    /**
     * Every tab made by createTab is added here, and showChild walks this list to set each tab's
     * toggle state.
     */
    public ArrayList<ToggleButton> tabs = new ArrayList<ToggleButton>();
    public ToggleButton activeTab;

    public RelativeLayout contentContainer;
    public View currentChild;

    public boolean active = false;

    public SettingsPanel(Context context, DeviceController manager, int width, SettingsHost parent) {
        super(context);

        this.manager = manager;

        this.halfWidth = width / 2;
        this.width = width;

        MixerState model = MixerState.getInstance();

        host = parent;
        // The container is created before the tabs because createTab adds each tab to it.
        this.contentContainer = new RelativeLayout(getContext());

        // Create tabs
        infoTab = createTab("INFO", 11);
        infoTab.setOnClickListener(new InfoClickListener(this));

        utilitiesTab = createTab("UTILITIES", 59);
        utilitiesTab.setOnClickListener(new UtilitiesClickListener(this));

        // Clear view
        currentChild = null;
        activeTab = null;

        // Place content container
        ViewFactory.placeInLayout(this, contentContainer, width + 1024, 650, 0, 0);
    }

    /**
     * Each tab is 89 by 48 at x 6 and the given y, so the tabs at 11 and 59 sit 48 apart.
     */
    public final ToggleButton createTab(CharSequence text, int y) {
        ToggleButton tab = ToggleButton.createToggleButton(contentContainer, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12f, Color.WHITE, 89, 48, 6, y, text);
        tabs.add(tab);
        return tab;
    }

    /**
     * Pages get the base layout size of 816 by 606, placed halfWidth + 103 from the left and 7
     * from the top.
     */
    private void setChildViewParams(View child) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SettingsBasePanel.layoutWidth, SettingsBasePanel.layoutHeight);
        params.leftMargin = halfWidth + 103;
        params.topMargin = 7;
        child.setLayoutParams(params);
    }

    /**
     * Logging is best effort: any exception is swallowed, including the one thrown when the
     * context is not a MainActivity.
     */
    public final void showChild(View child, ToggleButton tab) {

        // Log
        try {
            ((MainActivity) getContext()).logChildViewActivation(child);
        } catch (Exception ignored) {}

        // Update tabs
        for (ToggleButton currTab : tabs) {
            // Only the tab passed in is turned on; a null tab turns every tab off.
            currTab.setToggleState(currTab == tab);
        }

        // Show, set active tab
        activeTab = tab;

        // The previous page is removed from the layout first and then unbound if it is Bindable.
        if (currentChild != null) {
            removeView(currentChild);
            if (currentChild instanceof Bindable) {
                ((Bindable) currentChild).unbind();
            }
            currentChild = null;
        }

        // The context must implement Measurable. The scale it returns is applied to the whole new
        // page tree before the page is added.
        float scale = ((Measurable) getContext()).measure();
        setChildViewParams(child);
        ViewFactory.scaleViewTree(child, scale, true);
        // Pages are added to this panel itself, after contentContainer, so they are drawn over it.
        addView(child);
        if (child instanceof Bindable) {
            ((Bindable) child).bind();
        }

        currentChild = child;
    }

    public DeviceController getManager() {
        return manager;
    }

    @Override
    public void setActive(boolean value) {
        // A repeated call with the same value does nothing, and deactivating only clears the flag.
        if (value != active) {
            active = value;

            if (value) {
                // Default to the info tab
                if (activeTab == null) {
                    // Only the first activation opens a page; later activations keep the page
                    // chosen earlier.
                    showChild(new AboutPanel(getContext(), getManager(), host), this.infoTab);
                }
                manager.session = this;
            }
        }
    }

    @Override
    public void refresh() {

    }

    /**
     * Declares no methods; it is only handed through to the pages.
     */
    public interface SettingsHost {

    }

    public static final int defaultTab = 0;
}
