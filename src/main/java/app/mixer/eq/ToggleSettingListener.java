package app.mixer.eq;

import android.view.View;

public class ToggleSettingListener implements View.OnClickListener {
    public final SimpleStripPanel panel;

    public ToggleSettingListener(SimpleStripPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Muted is the inverse of attachButton.checked, read as it stands; the button is not
        // toggled here.
        panel.mixer.setMuted(!panel.attachButton.checked);
    }
}
