/*
 * Click handler for the INFO tab. On each click it builds a fresh AboutPanel from the host panel's
 * context, controller and settings host, and shows it with the INFO tab selected.
 */
package app.settings;

import android.view.View;

public class InfoClickListener implements View.OnClickListener {
    public final SettingsPanel host;
    
    public InfoClickListener(SettingsPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        SettingsPanel tmp = host;
        int value = SettingsPanel.defaultTab;
        tmp.showChild(new AboutPanel(tmp.getContext(), tmp.getManager(), tmp.host), tmp.infoTab);
    }
}
