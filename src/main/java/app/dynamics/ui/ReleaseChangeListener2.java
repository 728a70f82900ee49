/*
 * Relays release-knob changes on a CompressorPanel. If a Bar is bound, the panel's release
 * progress is stored through setOffsetX and sent with code 42, the Bar's getIndexCount slot and
 * sub-index 1. The graph is not redrawn.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class ReleaseChangeListener2 implements KnobView.ValueListener {
    public final CompressorPanel panel;

    public ReleaseChangeListener2(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        // When no Bar is bound, nothing is stored or sent.
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The value comes from the panel's release knob, not from the callback argument.
            float pan = compressorView.getRelease();
            bar.setOffsetX(pan, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 1, pan);
        }
    }
}
