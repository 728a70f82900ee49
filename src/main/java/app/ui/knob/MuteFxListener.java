/*
 * Click handler for the mute-FX toggle. It flips the button, stores the result in the model's busy
 * flag, tells every other flag listener about the change, and sends the value to the device as
 * "mg" with second argument 1.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

import java.util.ArrayList;
import java.util.Iterator;

public class MuteFxListener implements View.OnClickListener {
    public final FaderStripView strip;

    public MuteFxListener(FaderStripView strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        FaderStripView strip1 = strip;
        strip1.muteFxButton.toggle();
        MixerState state = strip1.mixer;
        DeviceController manager = strip1.getManager();
        float val = strip1.muteFxButton.checked ? 1.0f : 0.0f;
        state.getClass();
        // 1.0 or 0.0 is turned back into a boolean. The model and listeners change only when the
        // value differs, but the device message is sent on every click.
        boolean newState = ((double) Float.valueOf(val).floatValue()) != 0.0d;
        if (state.busy != newState) {
            state.busy = newState;
            // notify every other registered view of the new state
            ArrayList<MixerState.FlagListener> arrayList = state.effects;
            if (arrayList != null) {
                Iterator<MixerState.FlagListener> it = arrayList.iterator();
                while (it.hasNext()) {
                    MixerState.FlagListener listener = it.next();
                    // The clicked strip is skipped because its own toggle already shows the new
                    // state.
                    if (listener != strip1) {
                        listener.onHoldToggled(state.busy);
                    }
                }
            }
        }
        manager.sendChannelParam(0, 1, "mg", 0, val);
    }
}
