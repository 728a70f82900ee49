/*
 * Click handler that puts the settings view into mode 1 and then calls its notifyMode, always in
 * that order.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class SetModeOneListener implements View.OnClickListener {
    public final RecorderSettingsView recorderPanel;

    public SetModeOneListener(RecorderSettingsView recorderPanel) {
        this.recorderPanel = recorderPanel;
    }

    @Override
    public void onClick(View view) {
        recorderPanel.setMode(1);
        recorderPanel.notifyMode();
    }
}
