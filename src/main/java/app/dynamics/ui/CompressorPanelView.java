/*
 * Hosts a single CompressorPanel in a vertical layout padded at the top. It remembers which mixer
 * Bar the slider callback last selected. Selection and cancel are forwarded to the panel, and
 * refresh asks the device about the remembered Bar.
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

public class CompressorPanelView extends LinearLayout implements SliderCallback, Refreshable {
    public final DeviceController manager;
    public MixerState.Bar currentSlot;
    public final MixerState engine;

    public CompressorPanel compressorView;

    public CompressorPanelView(Context ctx, DeviceController mgr) {
        super(ctx);
        this.manager = mgr;
        // The engine is the MixerState singleton, the same model the panel reads through its Bar.
        this.engine = MixerState.getInstance();
        this.currentSlot = null;
        setOrientation(LinearLayout.VERTICAL);
        LinearScaleAdapter faderRange = ChannelStrip.FADER_RANGE;
        int preferredHeight = ChannelStripBase.preferredHeight;
        // The top padding is 606 minus the panel's preferred height, which pushes the panel down
        // so the two together add up to 606.
        setPadding(1, 606 - ChannelStripBase.preferredHeight, 0, 0);

        CompressorPanel strip = new CompressorPanel(getContext(), this.manager);
        strip.setLayoutParams(new LayoutParams(-2, -2));
        addView(strip);
        this.compressorView = strip;
    }

    @Override
    public void onValueChanged(int slot, int col, boolean enabled) {
        // currentSlot is set before the panel is told, so a refresh triggered during the forward
        // already sees the new Bar.
        this.currentSlot = this.engine.getRow(slot, col);
        this.compressorView.onValueChanged(slot, col, enabled);
    }

    @Override
    public void onCancel() {
        this.compressorView.onCancel();
        // Cleared after the panel has cancelled, which makes later refresh calls do nothing.
        this.currentSlot = null;
    }

    @Override
    public void refresh() {
        MixerState.Bar bar = this.currentSlot;
        if (bar != null) {
            // Sends code 101 with sub-index 124 and a value of 0 for the selected Bar's
            // getIndexCount slot.
            this.manager.sendParam(101, bar.getIndexCount(), 124, 0.0f);
        }
    }

    public DeviceController getManager() {
        return this.manager;
    }
}
