/*
 * Flips the gate's on/off switch, redraws the curve for the new state, and passes the manager and
 * the switch value to the bound Bar's setBorder.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.MixerState.Bar;

public class GateOnOffClickListener   implements View.OnClickListener {
    public final GateView owner;

    public GateOnOffClickListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        this.owner.onOffSwitch.toggle();
        // The curve is redrawn even when no state is bound.
        this.owner.updateCurve();
        GateView gate = this.owner;
        Bar state = gate.state;
        if (state != null) {
            state.setBorder(gate.manager, gate, null, gate.getOnOff());
        }
    }
}
