/*
 * Passes attack-knob movement on a CompressorPanel to the shared mixer model and to the device. On
 * each change it reads the panel's attack progress, stores it on the panel's current Bar through
 * setGlideLevel, and sends it with code 42, the Bar's getIndexCount slot and sub-index 0.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.KnobView;

public class AttackChangeListener2 implements KnobView.ValueListener {
    public final CompressorPanel panel;

    public AttackChangeListener2(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onLabelChanged(KnobView knobView, String text, String unit) {
    }

    @Override
    public void onProgressChanged(KnobView v, float value) {
        // The value comes from the panel's getAttack rather than from the callback's value
        // argument.
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        // With no Bar bound, the knob moves on screen only and nothing is stored or sent.
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            float u = compressorView.getAttack();
            bar.setGlideLevel(u, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 0, u);
        }
    }
}
