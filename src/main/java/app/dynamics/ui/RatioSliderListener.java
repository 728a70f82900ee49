/*
 * Relays ratio-knob changes on a CompressorView. It redraws the curve, and then, if a Bar is
 * bound, stores getRatio through setSustain and sends it with code 3, the Bar's getLastSlot index
 * and sub-index 3.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class RatioSliderListener implements KnobView.ValueListener {
    public final CompressorView owner;

    public RatioSliderListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The curve is updated whether or not a Bar is bound.
        this.owner.updateCurve();
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The value is read back from the view, and the callback argument is ignored.
            float sustain = compressorView.getRatio();
            bar.setSustain(sustain, compressorView);
            manager.sendParam(3, bar.getLastSlot(), 3, sustain);
        }
    }
}
