/*
 * Click handler for the UTILITIES tab. On each click it builds a fresh ConnectPanel and shows it
 * with the UTILITIES tab selected.
 */
package app.settings;

import android.view.View;

public class UtilitiesClickListener implements View.OnClickListener {

    public final SettingsPanel host;

    public UtilitiesClickListener(SettingsPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        SettingsPanel tmp = host;
        int value = SettingsPanel.defaultTab;
        tmp.showChild(new ConnectPanel(tmp.getContext(), tmp.getManager(), tmp.host), tmp.utilitiesTab);

    }
}
