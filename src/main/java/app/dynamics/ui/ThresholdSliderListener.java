/*
 * Relays threshold-knob changes on a CompressorView. It redraws the curve, and then, if a Bar is
 * bound, stores getThreshold through setRelease and sends it with code 3, the Bar's getLastSlot
 * index and sub-index 2.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class ThresholdSliderListener implements KnobView.ValueListener {
    public final CompressorView owner;

    public ThresholdSliderListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The curve is redrawn first, so it tracks the knob even when no Bar is bound.
        this.owner.updateCurve();
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The value is read back from the view, and the callback argument goes unused.
            float release = compressorView.getThreshold();
            bar.setRelease(release, compressorView);
            manager.sendParam(3, bar.getLastSlot(), 2, release);
        }
    }
}
