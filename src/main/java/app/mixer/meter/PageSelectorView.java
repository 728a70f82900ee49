/*
 * Hosts a row of two toggle buttons with one content page under them, and swaps that page on
 * click. The METERS and RTA listeners each build a new page and call showChildView. showChildView
 * selects just that button, unbinds and removes the current page, scales and places the new page,
 * adds it, and binds it if it is Bindable. setActive shows the meter page the first time the view
 * turns active with nothing selected, and then stores this view as the DeviceController's session.
 */
package app.mixer.meter;

import android.content.Context;
import android.graphics.Color;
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

public class PageSelectorView extends RelativeLayout implements Activatable, Refreshable {
    public static final int NO_PAGE;

    private static final int CHILD_Y = 7;
    private static final int MIDDLE_SPACE = 103;

    public final MixerState engine;
    public final DeviceController manager;
    public final int halfWidth;
    public final int width;

    public View childView;
    public RelativeLayout buttonRow;
    public ToggleButton meterButton;
    public ToggleButton rtaButton;
    public ToggleButton selectedButton;

    /**
     * Every button made by addToggleButton, in creation order; showChildView walks this list to
     * set toggle states.
     */
    public ArrayList<ToggleButton> toggleButtons = new ArrayList<>();

    public PageSelectorView(Context context, DeviceController manager, int width) {
        super(context);
        this.manager = manager;
        this.halfWidth = width / 2;
        this.width = width;
        this.engine = MixerState.getInstance();
        this.engine.getTrackAt(22);
        this.buttonRow = new RelativeLayout(getContext());
        meterButton = addToggleButton("METERS", 11);
        this.meterButton.setOnClickListener(new MeterPageClickListener(this));
        this.rtaButton = addToggleButton("RTA", 9+50);
        this.rtaButton.setOnClickListener(new RtaPageClickListener(this));
        this.childView = null;
        this.selectedButton = null;
        // The row is added here, so each page added later draws above it where they overlap.
        ViewFactory.placeInLayout(this, this.buttonRow, width+1024, 650, 0, 0);
    }

    /**
     * Every page, RoutingPanel included, gets the 816 x 606 box of MeterBankView, placed 103 px
     * right of halfWidth and 7 px down; e.g. width 1280 gives left margin 743.
     */
    private void setChildViewParams(View childView) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MeterBankView.WIDTH, MeterBankView.HEIGHT);
        layoutParams.leftMargin = this.MIDDLE_SPACE + this.halfWidth;
        layoutParams.topMargin = this.CHILD_Y;
        childView.setLayoutParams(layoutParams);
    }

    public final ToggleButton addToggleButton(CharSequence text, int leftMargin) {
        ToggleButton toggleButton = ToggleButton.createToggleButton(this.buttonRow, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12.0f, Color.WHITE, 89, 48, 6, leftMargin, text);
        this.toggleButtons.add(toggleButton);
        return toggleButton;
    }

    public final void showChildView(View view, ToggleButton toggleButton) {
        // Logging is best-effort: any exception, including a ClassCastException when the context
        // is not a MainActivity, is swallowed so the switch still happens.
        try {
            ((MainActivity) getContext()).logChildViewActivation(view);
        } catch (Exception ignored) {
        }
        // Only the button passed in ends up on; a null button turns all of them off.
        Iterator<ToggleButton> it = this.toggleButtons.iterator();
        while (it.hasNext()) {
            ToggleButton next = it.next();
            boolean selected = true;
            if (next != toggleButton) {
                selected = false;
            }
            next.setToggleState(selected);
        }
        this.selectedButton = toggleButton;
        // The old page is removed and unbound before the new one is added, so at most one page is
        // attached and bound at a time.
        if (this.childView != null) {
            removeView(this.childView);
            View previous = this.childView;
            if (previous instanceof Bindable) {
                ((Bindable) previous).unbind();
            }
            this.childView = null;
        }
        // The context must implement Measurable, or this cast throws before the new page is added.
        float scale = ((Measurable) getContext()).measure();
        setChildViewParams(view);
        ViewFactory.scaleViewTree(view, scale, true);
        addView(view);
        if (view instanceof Bindable) {
            ((Bindable) view).bind();
        }
        this.childView = view;
    }

    public DeviceController getManager() {
        return this.manager;
    }

    @Override // app.mixer.widget.Activatable
    public void setActive(boolean active) {
        // A call with the current value does nothing. Deactivating only clears the flag and leaves
        // the current page attached and bound.
        if (active != this.active) {
            this.active = active;
            if (active) {
                if (this.selectedButton == null) {
                    showChildView(new MeterBankView(getContext(), getManager()), this.meterButton);
                }
                this.manager.session = this;
            }
        }
    }

    @Override
    public void refresh() {
    }

    public boolean active = false;

    static {
        NO_PAGE = 0;
    }
}
