/*
 * Commits an edited channel name when its field loses focus, passing the bound Bar's owner index,
 * its own index and the text to the MixerState singleton's updateItem.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.model.MixerState.Bar;

public class ChannelNameFocusListener   implements View.OnFocusChangeListener {
    public final ChannelStripView owner;

    public ChannelNameFocusListener(ChannelStripView view)  {
        this.owner = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing, so the name is committed only when editing ends.
        if (!hasFocus) {
            ChannelStripView ui = this.owner;
            Bar state = ui.state;
            // An unbound strip keeps the typed name locally and commits nothing.
            if (state != null) {
                DeviceController deviceController = ui.manager;
                String channelName = ui.getChannelName();
                MixerState.getInstance().updateItem(deviceController, state.owner.index, state.index, channelName, null, ui);
            }
        }
    }
}
