/*
 * Handles gate range knob changes. It redraws the gate curve first; then, when a Bar is bound, it
 * stores the range with setMargin and sends it as parameter 3 of the gate's slot.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.ui.knob.KnobView;

public class RangeChangeListener   implements KnobView.ValueListener {
    public final GateView owner;

    public RangeChangeListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onProgressChanged(KnobView KnobView, float progress) {
        // Runs before the state check, so the curve follows the knob even when unbound.
        this.owner.updateCurve();
        GateView gate = this.owner;
        Bar state = gate.state;
        if (state != null) {
            DeviceController manager = gate.manager;
            // The callback argument is ignored; getRange reads the knob's progress.
            float range = gate.getRange();
            state.setMargin(range, gate);
            manager.sendParam(2, state.getLastSlot(), 3, range);
        }
    }

    @Override
    public void onLabelChanged(KnobView KnobView, String oldLabel, String newLabel) {
    }
}
