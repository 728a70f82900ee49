/*
 * Toggles stereo linking for a DelayPanel channel. When the panel's group is above zero, the new
 * flag is written to the console with setMute and sent to the device for bus - 1.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import com.daldevik.m20mixremote.views.MainActivity;

public class LinkStereoClickListener2   implements View.OnClickListener {
    public final DelayPanel owner;

    public LinkStereoClickListener2(DelayPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        DelayPanel delayPanel = this.owner;
        delayPanel.setLinkStereoChannels(!delayPanel.linkToggle.checked);
        DelayPanel panel = this.owner;
        // With group 0 or below only the toggle changes; nothing is stored or sent.
        if (panel.group > 0) {
            boolean value2 = this.owner.getLinkStereoChannels();
            MixerState console = panel.console;
            DeviceController manager = panel.getManager();
            int busType = this.owner.busType;
            int bus = this.owner.bus;
            console.setMute(busType, panel.group, value2, this.owner);
            Preset[] effectTypes = DeviceController.effectTypes;
            // Sends 1.0 for linked and 0.0 for unlinked, addressed by bus - 1.
            manager.sendParam((int) 6, bus - 1, (int) 34, value2 ? 1.0f : 0.0f);
            // For group 3, only bus 4 triggers the hide when linking; linking from bus 3 leaves
            // the editor where it is.
            DelayPanel panel2 = this.owner;
            // When linking on the second bus of the pair (bus equal to group + 1), the mixer panel
            // moves its editor off this channel, which the link hides.
            if (panel2.bus == panel2.group + 1 && panel2.getLinkStereoChannels()) {
                ((MainActivity) this.owner.getContext()).mixerPanel.onChannelHidden(this.owner.bus);
            }
        }
    }
}
