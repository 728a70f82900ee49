/*
 * Relays post-gain knob changes on a CompressorView. It redraws the view's curve, and then, if a
 * Bar is bound, stores getPostGain through setDecay and sends it with code 3, the Bar's
 * getLastSlot index and sub-index 4.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class PostGainSliderListener implements KnobView.ValueListener {
    public final CompressorView owner;

    public PostGainSliderListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The curve is redrawn before the Bar check, so it updates even with nothing bound.
        this.owner.updateCurve();
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            float decay = compressorView.getPostGain();
            bar.setDecay(decay, compressorView);
            // The slot index comes from getLastSlot, and the value is taken from the view, not
            // from the callback argument.
            manager.sendParam(3, bar.getLastSlot(), 4, decay);
        }
    }
}
