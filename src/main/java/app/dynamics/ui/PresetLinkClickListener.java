/*
 * On click, sends parameter 84 of group 106 with value 1.0 for the strip's index count. It also
 * records the strip's Bar index as the MixerState singleton's bank, the value
 * PresetListClickListener reads.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.model.MixerState.Bar;

public class PresetLinkClickListener  implements View.OnClickListener {
    public final ChannelStripView owner;

    public PresetLinkClickListener(ChannelStripView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        ChannelStripBase view = this.owner;
        Bar state = view.state;
        // Without bound state nothing is sent and the bank is left as it was.
        if (state != null) {
            view.manager.sendParam((int) 106, state.getIndexCount(), (int) 84, 1.0f);
            MixerState.getInstance().bank = (state.index);
        }
    }
}
