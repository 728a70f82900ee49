/*
 * Builds the vertical page of send-effect views for the channel strip at index 34. It holds two
 * delay panels with final arguments 3 and 4 and different spacer backgrounds, then chorus and
 * tremolo panels with 4. At construction it pushes the value of the first effect group option to
 * every child, and then each child recomputes its visibility. bind registers the panel as an
 * effect listener, makes the first delay panel visible through onChannelInfo and attaches every
 * child. unbind removes the registration and detaches the children.
 */
package app.effect.reverb;

import android.content.Context;
import android.widget.LinearLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.mixer.Option;
import app.mixer.Refreshable;

import java.util.ArrayList;

public class
Fx34Panel
        extends LinearLayout
        implements MixerState.ModelListener,
        Refreshable, Bindable, SendHost {
    public final DeviceController manager;
    public final MixerState screen;
    public final int channelId;

    public ArrayList<SendEffectView> children;
    public final MixerState.ChannelStrip pageState;

    /**
     * The option last pushed to the children. It starts null, so any non-null effectGroups[0]
     * counts as a change at construction.
     */
    public Option lastState=null;
    
    
    public Fx34Panel(Context context, DeviceController manager) {
        super(context);
        this.manager=manager;
        screen=MixerState.getInstance();
        channelId=34;
        pageState= screen.getTrackAt(channelId);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(
                (designWidth-780)/2,
                (designHeight -600)/2, 0,0);
        children=new ArrayList<SendEffectView>();

        // Only this first delay panel gets the default spacer background. It is also kept in
        // firstSpacer for onChannelInfo.
        DelayPanel delay = new DelayPanel(getContext(),getManager(),this,channelId,3, SendEffectView.getDefaultSpacerBackgroundResource());
        addChild(delay);
        firstSpacer = delay;
        addChild(new DelayPanel(getContext(),getManager(),this,channelId,4, SendEffectView.getSelectorSpacerBackgroundResource()));

        addChild(new ChorusSendView(getContext(),getManager(),this,channelId,4));

        addChild(new TremoloEffectPanel(getContext(),getManager(),this,channelId,4));
        {
            Option current = DeviceController.effectGroups[0];
            // Compared by reference. If effectGroups[0] is null, it equals the initial lastState
            // and no child is updated.
            if (current!=lastState){
                int currentValue = current.value;
                lastState=current;
                for (SendEffectView view : children){
                    view.onSelectChanged(currentValue);
                }
                // A second pass, so every child has received the new value before any child
                // recomputes its visibility.
                for (SendEffectView view : children){
                    view.updateVisibility();
                }
            }

        }
    }

    public SendEffectView addChild(SendEffectView view) {
        view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);
        children.add(view);
        return view;
    }

    public void refresh() {
        if (pageState != null) {
            pageState.sendPageRequests(manager);
        }

    }
     public SendEffectView firstSpacer;
    @Override
    public void onChannelInfo(DeviceController.DeviceModel m) {
        // Ignores its argument and only makes the first delay panel visible, whatever visibility
        // that panel had before.
        firstSpacer.setVisibility(VISIBLE);
    }

    public static int designWidth = 816;
    public static int designHeight = 606;
    public DeviceController getManager() {
        return manager;
    }

    public void unbind() {
        screen.effectListeners.remove(this);
        for (SendEffectView child : (Iterable<SendEffectView>)children) {
            child.detach();
        }

    }

    public void bind() {
        MixerState state= screen;
        state.effectListeners.add(this);
        // Runs on every bind, forcing the first delay panel visible before the children are
        // attached.
        onChannelInfo(state.channelListener);
        for (SendEffectView child : (Iterable<SendEffectView>)children) {
            child.attach();
            child.clearPoints();
        }
    }
}
