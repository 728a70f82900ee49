/*
 * Handles gate threshold knob changes. It redraws the curve first; then, when a Bar is bound, it
 * stores the threshold with setDetune and sends it as parameter 2 on the Bar's last slot.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.ui.knob.KnobView;

public class ThresholdChangeListener implements KnobView.ValueListener {
    public final GateView owner;

    public ThresholdChangeListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onProgressChanged(KnobView KnobView, float progress) {
        // Runs before the state check, so the threshold line follows the knob even when unbound.
        this.owner.updateCurve();
        GateView gate = this.owner;
        Bar state = gate.state;
        if (state != null) {
            DeviceController manager = gate.manager;
            // The callback argument is ignored; getThreshold reads the knob's progress.
            float threshold = gate.getThreshold();
            state.setDetune(threshold, gate);
            manager.sendParam(2, state.getLastSlot(), 2, threshold);
        }
    }

    @Override
    public void onLabelChanged(KnobView KnobView, String oldLabel, String newLabel) {
    }
}
