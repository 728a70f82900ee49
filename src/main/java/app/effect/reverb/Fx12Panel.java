/*
 * Builds the vertical page of send-effect views for the channel strip at index 33. It holds two
 * sets of the same four panel types, one created with final argument 1 and one with 2. bind and
 * unbind add or remove the panel from the shared effect listener list and attach or detach every
 * child. refresh asks the strip to send its page requests through the device controller.
 */
package app.effect.reverb;

import android.content.Context;
import android.widget.LinearLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.mixer.Refreshable;

import java.util.ArrayList;

public class
Fx12Panel
        extends LinearLayout
        implements
        MixerState.ModelListener,
        Refreshable,
        Bindable, SendHost {
    public final DeviceController manager;
    public final MixerState screen;
    /**
     * Fixed at 33. The constructor looks up pageState with it and hands it to every child.
     */
    public final int channelId;

    public ArrayList<SendEffectView> children;
    public final MixerState.ChannelStrip pageState;

    public Fx12Panel(Context context, DeviceController manager) {
        super(context);
        this.manager=manager;
        screen=MixerState.getInstance();
        channelId=33;
        pageState= screen.getTrackAt(channelId);
        setOrientation(LinearLayout.VERTICAL);
        // With the design size of 816 by 606, this gives a left padding of (816-780)/2 = 18 and a
        // top padding of (606-600)/2 = 3.
        setPadding(
                (designWidth-780)/2,
                (designHeight -600)/2, 0,0);
        children=new ArrayList<SendEffectView>();

        addChild(new HallPanel(getContext(),getManager(),this,channelId,1));
        addChild(new ReverbEffectPanel(getContext(),getManager(),this,channelId,1));
        addChild(new PlatePanel(getContext(),getManager(),this,channelId,1));
        addChild(new AmbiencePanel(getContext(),getManager(),this,channelId,1));
        addChild(new HallPanel(getContext(),getManager(),this,channelId,2));
        addChild(new ReverbEffectPanel(getContext(),getManager(),this,channelId,2));
        addChild(new PlatePanel(getContext(),getManager(),this,channelId,2));
        addChild(new AmbiencePanel(getContext(),getManager(),this,channelId,2));
    }

    /**
     * Every child goes through here, so it is laid out in this view and also kept in children, the
     * list that bind and unbind walk.
     */
    public SendEffectView addChild(SendEffectView view) {
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        children.add(view);
        return view;
    }

    public void refresh() {
        // getTrackAt may yield null, and then refresh sends nothing.
        if (pageState != null) {
            pageState.sendPageRequests(manager);
        }

    }
    public static int designWidth = 816;
    public static int designHeight = 606;
    public DeviceController getManager() {
        return manager;
    }

    @Override
    public void onChannelInfo(DeviceController.DeviceModel m) {}

    @Override
    public void unbind() {
        screen.effectListeners.remove(this);
        for (SendEffectView child : (Iterable<SendEffectView>)children) {
            child.detach();
        }

    }

    @Override
    public void bind() {
        // Registers before attaching the children, and unbind undoes both in the same order.
        // clearPoints runs on each child right after its attach.
        screen.effectListeners.add(this);
        for (SendEffectView child : (Iterable<SendEffectView>)children) {
            child.attach();
            child.clearPoints();
        }
    }
}
