/*
 * Hosts the effects section: a container with two toggle buttons, FX 1-2 and FX 3-4, and one
 * effects page shown at a time. A toggle click creates a fresh Fx12Panel or Fx34Panel and passes
 * it to switchChild. switchChild unbinds and removes the old page, scales, adds and binds the new
 * one, and marks only the matching toggle as on. setActive shows the FX 1-2 page the first time
 * the section becomes active, records the section as the controller's session and refreshes.
 * refresh is ignored while inactive; otherwise it forwards to the current page.
 */
package app.effect.reverb;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Activatable;
import app.mixer.widget.Measurable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.mixer.Refreshable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;
import com.daldevik.m20mixremote.views.MainActivity;

import java.util.ArrayList;

public class FxSectionView extends RelativeLayout
        implements Activatable, Refreshable, MixerState.ModelListener {
    public final DeviceController manager;
    public RelativeLayout container;
    public ToggleButton fx34Toggle;
    public ToggleButton fx12Toggle;
    public ArrayList<ToggleButton> toggles;
    public View currentChild;
    public ToggleButton selectedToggle;
    public boolean active;
    public final MixerState host;
    /**
     * Holds half of the constructor argument. For an argument of 400 it is 200, and the page's
     * left margin becomes 200 + 103 = 303.
     */
    public final int halfWidth;

    public FxSectionView(Context context, DeviceController manager, int halfWidth) {
        super(context);
        this.toggles=new ArrayList<ToggleButton>();
        this.active=false;
        this.manager=manager;
        this.halfWidth=halfWidth/2;
        host = MixerState.getInstance();
        container=new RelativeLayout(getContext());

        // The second argument is the toggle's left margin: 11 for FX 1-2 and 59 for FX 3-4.
        fx12Toggle = this.createToggle("FX 1-2",11);
        fx12Toggle.setOnClickListener(new ToggleFx12Listener(this));
        fx34Toggle = this.createToggle("FX 3-4",59);
        fx34Toggle.setOnClickListener(new ToggleFx34Listener(this));
        currentChild=null;
        selectedToggle=null;
        ViewFactory.placeInLayout(
                this,
                container,
                1024, 650,
                0, 0);
        // The section registers itself as an effect listener here and is not removed anywhere in
        // this class.
        host.effectListeners.add(this);
    }

    public final ToggleButton createToggle(CharSequence text, int leftMargin) {
        ToggleButton button = ToggleButton.createToggleButton(
                container,
                R.drawable.toggle_button_blu_off,
                R.drawable.toggle_button_blu_on,
                ApplicationRcf.arialBold,
                12.0f,
                0xFFFFFFFF,
                89,
                48,
                6,
                leftMargin,
                text);
        // Every toggle made here joins toggles, the list switchChild walks to turn all but one
        // off.
        toggles.add(button);
        return button;
    }

    public final void showFx12(boolean refresh) {
        // Returns when FX 1-2 is already checked, so a click on the tab already shown does not
        // rebuild its page.
        if (this.fx12Toggle.checked) {
            return;
        }
        this.switchChild(new Fx12Panel(this.getContext(), this.getManager()), this.fx12Toggle, refresh);
    }

    public final void showFx34(boolean refresh) {
        if (this.fx34Toggle.checked) {
            return;
        }
        this.switchChild(new Fx34Panel(this.getContext(), this.getManager()), this.fx34Toggle, refresh);
    }

    public final void switchChild(View view, ToggleButton toggleButton, boolean refresh) {
        // Any exception from the activity logging call is dropped, so the switch goes on even when
        // the context is not that activity.
        try {
            ((MainActivity)this.getContext()).logChildViewActivation(view);
        }
        catch (Exception exception) {
        }
        for (ToggleButton button : this.toggles) {
            button.setToggleState(button == toggleButton);
        }
        this.selectedToggle = toggleButton;
        // The old page is unbound before it is dropped, so it leaves the effect listener list and
        // its children detach.
        if (this.currentChild != null) {
            this.removeView(this.currentChild);
            if (this.currentChild instanceof Bindable) {
                ((Bindable)this.currentChild).unbind();
            }
            this.currentChild = null;
        }
        // The context must implement Measurable and the new view must implement Bindable, since
        // both are cast without a check.
        float scale = ((Measurable)this.getContext()).measure();
        this.setChildViewParams(view);
        ViewFactory.scaleViewTree(view, scale, true);
        this.addView(view);
        ((Bindable)view).bind();
        this.currentChild = view;
        // setActive passes false here and then calls refresh itself, so the page is refreshed only
        // once.
        if (refresh) {
            this.refresh();
        }
    }

    private void setChildViewParams(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // Places the page 103 pixels right of halfWidth and 7 pixels down, at a size of 816 by
        // 606.
        layoutParams.leftMargin = this.halfWidth + 103;
        layoutParams.topMargin = 7;
        view.setLayoutParams(layoutParams);
    }

    public void refresh() {
        if (!this.active) {
            return;
        }
        if (this.currentChild != null && this.currentChild instanceof Refreshable) {
            ((Refreshable)this.currentChild).refresh();
        }
    }

    public static int buttonWidth = 816;
    public static int buttonHeight = 606;
    public DeviceController getManager() {
        return this.manager;
    }

    @Override
    public void setActive(boolean active) {
        if (active == this.active) {
            return;
        }
        this.active = active;
        // Deactivation only clears the flag. The current page stays bound and keeps its toggle.
        if (active) {
            if (this.selectedToggle == null) {
                this.showFx12(false);
            }
            this.manager.session=this;
            this.refresh();
        }
    }

    @Override
    public void onChannelInfo(DeviceController.DeviceModel deviceModel) {
    }
}
