/*
 * Relays threshold-knob changes on a CompressorPanel. Each change first redraws the transfer
 * graph. Then, if a Bar is bound, the panel's threshold progress is stored through setLoopLevel
 * and sent with code 42, the Bar's getIndexCount slot and sub-index 2.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class ThresholdChangeListener2 implements KnobView.ValueListener {
    public final CompressorPanel panel;

    public ThresholdChangeListener2(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The graph is redrawn before the Bar check, so it tracks the knob even when nothing is
        // bound.
        this.panel.pushState();
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The value is read from the panel's threshold knob, not from the callback argument.
            float attack = compressorView.getThreshold();
            bar.setLoopLevel(attack, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 2, attack);
        }
    }
}
