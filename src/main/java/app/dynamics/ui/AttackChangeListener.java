/*
 * Forwards gate attack knob moves to the bound Bar and to the device: the value is read back from
 * the view, stored with setPadding and sent through the manager.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.ui.knob.KnobView;

public class AttackChangeListener implements KnobView.ValueListener {
    public final GateView owner;

    public AttackChangeListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onProgressChanged(KnobView KnobView, float progress) {
        GateView gate = this.owner;
        Bar state = gate.state;
        if (state != null) {
            DeviceController manager = gate.manager;
            // The callback's progress argument is ignored; getAttack reads the knob's progress
            // instead.
            float attack = gate.getAttack();
            state.setPadding(attack, gate);
            // Parameter 0 on the Bar's last slot in group 2; the other gate knobs use parameters 1
            // to 3 of the same slot.
            manager.sendParam(2, state.getLastSlot(), 0, attack);
        }
    }

    @Override
    public void onLabelChanged(KnobView KnobView, String oldLabel, String newLabel) {
    }
}
