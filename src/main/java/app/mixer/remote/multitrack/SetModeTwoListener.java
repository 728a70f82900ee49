/*
 * Click handler that puts the settings view into mode 2 and then calls its notifyMode, always in
 * that order.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class SetModeTwoListener implements View.OnClickListener {
    public final RecorderSettingsView recorderPanel;

    public SetModeTwoListener(RecorderSettingsView recorderPanel) {
        this.recorderPanel = recorderPanel;
    }

    @Override
    public void onClick(View view) {
        recorderPanel.setMode(2);
        recorderPanel.notifyMode();
    }
}
