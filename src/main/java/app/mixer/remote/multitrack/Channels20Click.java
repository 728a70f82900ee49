/*
 * Click handler for the 20-channel button: it checks that toggle in the settings view, then
 * notifyChannels pushes the count and the current mode to the state and the device.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class Channels20Click
implements View.OnClickListener {
    public final RecorderSettingsView settingsView;

    public Channels20Click(RecorderSettingsView recorderSettingsView) {
        this.settingsView = recorderSettingsView;
    }

    @Override
    public void onClick(View view) {
        this.settingsView.setMultitrackChannels(20);
        this.settingsView.notifyChannels();
    }
}
