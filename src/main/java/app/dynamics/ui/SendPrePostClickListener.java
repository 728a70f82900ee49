/*
 * Flips a channel strip's send pre/post toggle. With a bound Bar, it stores the flag through
 * setHidden and sends it as 1.0 or 0.0 in parameter 36 for the strip's index count.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;

public class SendPrePostClickListener    implements View.OnClickListener {
    public final ChannelStripView owner;

    public SendPrePostClickListener(ChannelStripView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        ChannelStripView ui = this.owner;
        // Set first, so getSendPrePost below reads the new value.
        ui.setSendPrePost(!ui.sendPrePostToggle.checked);
        Bar state = ui.state;
        // Unbound strips only change the toggle.
        if (state != null) {
            DeviceController manager = ui.manager;
            boolean isSendPre = ui.getSendPrePost();
            state.setHidden(isSendPre, ui);
            manager.sendParam((int) 43, state.getIndexCount(), (int) 36, isSendPre ? 1.0f : 0.0f);
        }
    }
}
