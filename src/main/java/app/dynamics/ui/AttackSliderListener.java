/*
 * Relays attack-knob changes on a CompressorView to its Bar and device. The view's getAttack value
 * is stored through setCutoff and sent with code 3, the Bar's getLastSlot index and sub-index 0.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class AttackSliderListener implements KnobView.ValueListener {
    public final CompressorView owner;

    public AttackSliderListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        // When no Bar is bound, the change stays local to the knob and nothing is stored or sent.
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            // The callback's value argument goes unused; the view's getAttack is read instead.
            float cutoff = compressorView.getAttack();
            bar.setCutoff(cutoff, compressorView);
            manager.sendParam(3, bar.getLastSlot(), 0, cutoff);
        }
    }
}
