/*
 * Click handler that puts the settings view into mode 0 and then calls its notifyMode, always in
 * that order.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class SetModeZeroListener implements View.OnClickListener {
    public final RecorderSettingsView recorderPanel;

    public SetModeZeroListener(RecorderSettingsView recorderPanel) {
        this.recorderPanel = recorderPanel;
    }

    @Override
    public void onClick(View view) {
        recorderPanel.setMode(0);
        recorderPanel.notifyMode();
    }
}
