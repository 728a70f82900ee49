/*
 * Stores gate release changes in the bound Bar with setPitch and sends them as parameter 1 on the
 * Bar's last slot. Release does not shape the curve, so nothing is redrawn.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.ui.knob.KnobView;

public class ReleaseChangeListener    implements KnobView.ValueListener {
    public final GateView owner;

    public ReleaseChangeListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onProgressChanged(KnobView KnobView, float progress) {
        GateView gate = this.owner;
        Bar state = gate.state;
        // Without bound state nothing is stored or sent.
        if (state != null) {
            DeviceController manager = gate.manager;
            // Read from the view rather than from the callback's progress argument.
            float release = gate.getRelease();
            state.setPitch(release, gate);
            manager.sendParam(2, state.getLastSlot(), 1, release);
        }
    }

    @Override
    public void onLabelChanged(KnobView KnobView, String oldLabel, String newLabel) {
    }
}
