/*
 * Relays post-gain knob changes on a CompressorPanel. Each change first redraws the transfer
 * graph. Then, if a Bar is bound, the panel's post-gain progress is stored through setCurve and
 * sent with code 42, the Bar's getIndexCount slot and sub-index 4.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class PostGainChangeListener implements KnobView.ValueListener {
    public final CompressorPanel panel;

    public PostGainChangeListener(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The graph is redrawn even when no Bar is bound.
        this.panel.pushState();
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The value is read back from the panel's knob, not taken from the callback argument.
            float ratio = compressorView.getPostGain();
            bar.setCurve(ratio, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 4, ratio);
        }
    }
}
