/*
 * Hosts a single ChannelStripView in a padded vertical layout. It tracks the Bar chosen through
 * SliderCallback so refresh can query the device for it. Selection stores the Bar before
 * forwarding to the strip, and cancel forwards before clearing it.
 */
package app.dynamics.ui;

import android.content.Context;
import android.widget.LinearLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.SliderCallback;
import app.mixer.Refreshable;

public class EffectPanelView extends LinearLayout implements SliderCallback, Refreshable {
    public final DeviceController manager;
    public MixerState.Bar currentSlot;
    public final MixerState engine;
    public ChannelStripView effectView;


        public EffectPanelView(Context context, DeviceController controlServer) {
            super(context);
            this.manager = controlServer;
            // The engine is the MixerState singleton, used only to look up the Bar for a row and
            // column.
            this.engine = MixerState.getInstance();
            this.currentSlot = null;
            setOrientation(LinearLayout.VERTICAL);
            LinearScaleAdapter faderRange = ChannelStrip.FADER_RANGE;
            int preferredHeight = ChannelStripBase.preferredHeight;
            // The top padding is 606 minus ChannelStripBase.preferredHeight, so the strip sits at
            // the bottom of a 606-tall area.
            setPadding(1, 606 - ChannelStripBase.preferredHeight, 0, 0);
            ChannelStripView channelStripView = new ChannelStripView(getContext(), this.manager);
            channelStripView.setLayoutParams(new LayoutParams(-2, -2));
            addView(channelStripView);
            this.effectView = channelStripView;
        }

    @Override
    public void onValueChanged(int row, int col, boolean b) {
        // currentSlot is set first, so a refresh issued while the strip handles the change targets
        // the new Bar.
        this.currentSlot = this.engine.getRow(row, col);
        this.effectView.onValueChanged(row, col, b);
    }

    @Override
    public void onCancel() {
        this.effectView.onCancel();
        // Cleared after the strip cancels. refresh then sends nothing until another value change.
        this.currentSlot = null;
    }

    @Override
    public void refresh() {
        MixerState.Bar bar = this.currentSlot;
        if (bar != null) {
            // Same request as the compressor host, code 101 with value 0, except that it uses
            // sub-index 121.
            this.manager.sendParam(101, bar.getIndexCount(), 121, 0.0f);
        }
    }

    public DeviceController getManager() {
        return this.manager;
    }
}
