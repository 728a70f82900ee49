/*
 * Click handler for the strip's mute toggle: it flips the button and, only while the strip is
 * bound, writes the new state to the bound cell with the strip passed as the second argument.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class MuteButtonListener implements View.OnClickListener {
    public final FaderStripView strip;

    public MuteButtonListener(FaderStripView strip) {
        this.strip = strip;
    }

    @Override
    public void onClick(View v) {
        FaderStripView strip1 = strip;
        strip1.muteButton.toggle();
        // bound is null after unbind, so a click then changes only the button.
        if (strip1.bound != null) {
            MixerState.Column cell = strip1.bound;
            DeviceController manager = strip1.manager;
            boolean z = strip1.muteButton.checked;
            cell.bindActive(manager, strip1, null, z);
        }
    }
}
