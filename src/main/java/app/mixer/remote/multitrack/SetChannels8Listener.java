/*
 * Click handler that sets the settings view to 8 multitrack channels and then calls its
 * notifyChannels, in that order.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class SetChannels8Listener implements View.OnClickListener {
    public final RecorderSettingsView recorderPanel;

    public SetChannels8Listener(RecorderSettingsView recorderPanel) {
        this.recorderPanel = recorderPanel;
    }

    @Override
    public void onClick(View view) {
        recorderPanel.setMultitrackChannels(8);
        recorderPanel.notifyChannels();
    }
}
