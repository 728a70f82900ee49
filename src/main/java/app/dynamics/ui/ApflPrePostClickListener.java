/*
 * Flips a channel strip's APFL pre/post toggle on click. When the strip is bound to a Bar, it also
 * stores the new flag with setEnabled and sends it to the device as 1.0 or 0.0.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;

public class ApflPrePostClickListener   implements View.OnClickListener {
    public final ChannelStripView owner;

    public ApflPrePostClickListener(ChannelStripView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        ChannelStripView ui = this.owner;
        // Negates the current checked value, so each click inverts the toggle; getApflPrePost
        // below then reads the value just set.
        ui.setApflPrePost(!ui.apflPrePostToggle.checked);
        Bar state = ui.state;
        // With no bound state, the click only changes the toggle on screen.
        if (state != null) {
            DeviceController manager = ui.manager;
            boolean isApPre = ui.getApflPrePost();
            state.setEnabled(isApPre, ui);
            manager.sendParam((int) 43, state.getIndexCount(), (int) 32, isApPre ? 1.0f : 0.0f);
        }
    }
}
