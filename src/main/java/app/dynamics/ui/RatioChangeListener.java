/*
 * Relays ratio-knob changes on a CompressorPanel. Each change redraws the transfer graph first.
 * Then, if a Bar is bound, the panel's ratio progress is stored through setMuteLevel and sent with
 * code 42, the Bar's getIndexCount slot and sub-index 3.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class RatioChangeListener implements KnobView.ValueListener {
    public final CompressorPanel panel;

    public RatioChangeListener(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The graph is redrawn first, so it updates even without a Bar.
        this.panel.pushState();
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The ratio is read from the panel's knob, and the callback's value argument goes
            // unused.
            float ratio = compressorView.getRatio();
            bar.setMuteLevel(ratio, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 3, ratio);
        }
    }
}
