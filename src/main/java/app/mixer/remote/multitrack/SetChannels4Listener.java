/*
 * Click handler that sets the settings view to 4 multitrack channels and then calls its
 * notifyChannels, in that order.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class SetChannels4Listener implements View.OnClickListener {
    public final RecorderSettingsView recorderPanel;

    public SetChannels4Listener(RecorderSettingsView recorderPanel) {
        this.recorderPanel = recorderPanel;
    }

    @Override
    public void onClick(View view) {
        recorderPanel.setMultitrackChannels(4);
        recorderPanel.notifyChannels();
    }
}
