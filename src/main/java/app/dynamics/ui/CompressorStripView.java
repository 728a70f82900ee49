/*
 * Hosts a DelayPanel inside a vertical layout and tracks the Bar picked through ToggleListener.
 * Toggles always select row 1 of the MixerState model at the given track. refresh lets that Bar
 * send itself through draw, and a release clears the selection after the inner panel cancels.
 */
package app.dynamics.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.ToggleListener;
import app.mixer.Refreshable;

public class CompressorStripView extends LinearLayout implements ToggleListener, Refreshable {
    public final DeviceController manager;
    public MixerState.Bar currentSlot;
    public final MixerState engine;
    public DelayPanel stripView;


    public CompressorStripView(Context ctx, DeviceController mgr) {
        super(ctx);
        this.manager = mgr;
        this.engine = MixerState.getInstance();
        this.currentSlot = null;
        setOrientation(LinearLayout.VERTICAL);
        LinearScaleAdapter faderRange = ChannelStrip.FADER_RANGE;
        int preferredHeight = ChannelStripBase.preferredHeight;
        // The top padding uses DelayPanel.headerHeight, which leaves the remainder of 606 for the
        // inner panel.
        setPadding(1, 606 - DelayPanel.headerHeight, 0, 0);

        DelayPanel inner = new DelayPanel(getContext(), this.manager);
        inner.setLayoutParams(new LayoutParams(-2, -2));
        addView(inner);
        this.stripView = inner;
    }

    @Override
    public void onRelease() {
        this.stripView.onCancel();
        // Once this is null, refresh does nothing until the next toggle.
        this.currentSlot = null;
    }

    @Override
    public void onToggle(int track, boolean state) {
        // The row is fixed at 1, and only the track varies.
        this.currentSlot = this.engine.getRow(1, track);
        this.stripView.onValueChanged(1, track, state);
    }

    @Override
    public void refresh() {
        MixerState.Bar bar = this.currentSlot;
        if (bar != null) {
            // Unlike the other hosts, this does not send a fixed code. It hands the controller to
            // the Bar's own draw.
            bar.draw(this.manager);
        }
    }

    public DeviceController getManager() {
        return this.manager;
    }
}
