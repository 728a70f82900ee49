/*
 * Flips a channel strip's send on/off toggle. With a bound Bar, it stores the flag through
 * setLocked and sends it as 1.0 or 0.0 in parameter 37 for the strip's index count.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;

public class SendOnOffClickListener   implements View.OnClickListener {
    public final ChannelStripView owner;

    public SendOnOffClickListener(ChannelStripView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        ChannelStripView ui = this.owner;
        // Set first, so getSendOnOff below reads the new value.
        ui.setSendOnOff(!ui.sendOnToggle.checked);
        Bar state = ui.state;
        // Unbound strips only change the toggle.
        if (state != null) {
            DeviceController manager = ui.manager;
            boolean isSendOn = ui.getSendOnOff();
            state.setLocked(isSendOn, ui);
            manager.sendParam((int) 43, state.getIndexCount(), (int) 37, isSendOn ? 1.0f : 0.0f);
        }
    }
}
