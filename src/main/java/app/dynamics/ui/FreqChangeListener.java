/*
 * Passes DelayPanel frequency knob changes to the bound Bar via setGateLevel and to the device via
 * sendParam. The value is read from the panel, not from the callback argument.
 */
package app.dynamics.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.ui.knob.KnobView;

public class FreqChangeListener   implements KnobView.ValueListener {
    public final DelayPanel owner;

    public FreqChangeListener(DelayPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onProgressChanged(KnobView KnobView, float progress) {
        DelayPanel panel = this.owner;
        Bar state = panel.state;
        // Unbound panels skip both the store and the send.
        if (state != null) {
            DeviceController manager = panel.manager;
            float freq = panel.getFreq();
            state.setGateLevel(freq, panel);
            // Addresses the Bar's last slot with group 1 and parameter 0, while the gate knobs use
            // group 2 on the same kind of slot.
            manager.sendParam(1, state.getLastSlot(), 0, freq);
        }
    }

    @Override
    public void onLabelChanged(KnobView KnobView, String oldLabel, String newLabel) {
    }
}
