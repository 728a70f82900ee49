/*
 * Hosts one RecorderPanel, placed at the panel's fixed design size, and forwards bind and unbind
 * to it. It also keeps the model's channel strip at track index 36. refresh asks that strip to
 * send its page requests through the device controller, and skips the call when the model gave no
 * strip for that index.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.widget.RelativeLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;

public class RecorderPage
        extends RelativeLayout
        implements Refreshable, Bindable {

    public final DeviceController manager;
    public final MixerState model;

    public RecorderPanel panel;
    public MixerState.ChannelStrip recorderHandle;

    static {
        // Forces ChannelStrip's static initialization
        LinearScaleAdapter adapter = ChannelStrip.FADER_RANGE;
    }

    public RecorderPage(Context context, DeviceController manager) {
        super(context);
        this.manager = manager;

        model = MixerState.getInstance();

        // The strip is looked up only once, here. refresh reads this field, so a null result turns
        // refresh into a no-op instead of a failure.
        this.recorderHandle = model.getTrackAt(36);

        this.panel = new RecorderPanel(getContext(), getManager());
        ViewFactory.placeInLayout(this, panel, RecorderPanel.panelWidth, RecorderPanel.panelHeight, 0, 0);

    }

    @Override
    public void refresh() {
        MixerState.ChannelStrip handle = recorderHandle;
        if (handle != null) handle.sendPageRequests(manager);
    }

    public DeviceController getManager() {
        return manager;
    }

    @Override
    public void unbind() {
        panel.unbind();
    }

    @Override
    public void bind() {
        panel.bind();
    }
}
