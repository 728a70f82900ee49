/*
 * Click handler for the mute-OUTS toggle. It flips the button, stores the result in the model's
 * autoPlay flag, passes a real change to every other flag listener, and sends the value to the
 * device as "mg" with second argument 0.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

import java.util.ArrayList;
import java.util.Iterator;

public class MuteOutsListener implements View.OnClickListener {
    public final FaderStripView strip;

    public MuteOutsListener(FaderStripView strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        FaderStripView strip1 = strip;
        strip1.muteOutsButton.toggle();
        MixerState state = strip1.mixer;
        DeviceController manager = strip1.getManager();
        float val = strip1.muteOutsButton.checked ? 1.0f : 0.0f;
        state.getClass();
        boolean newState = ((double) Float.valueOf(val).floatValue()) != 0.0d;
        // Listeners are notified only on a real change; a repeated value still reaches the device
        // below.
        if (state.autoPlay != newState) {
            state.autoPlay = newState;
            // notify every other registered view of the new state
            ArrayList<MixerState.FlagListener> arrayList = state.effects;
            if (arrayList != null) {
                Iterator<MixerState.FlagListener> it = arrayList.iterator();
                while (it.hasNext()) {
                    MixerState.FlagListener listener = it.next();
                    // The clicked strip is left out because its toggle already reflects the click.
                    if (listener != strip1) {
                        listener.onMuteToggle(state.autoPlay);
                    }
                }
            }
        }
        // This differs from the mute-FX message only in the second argument, 0 instead of 1.
        manager.sendChannelParam(0, 0, "mg", 0, val);
    }
}
