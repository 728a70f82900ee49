/*
 * On a click, builds a ConnectionSettingsView seeded with the stored LAN address, scales its whole
 * view tree by the factor the activity measures, and shows it in a popup anchored to the connect
 * view's action button.
 */
package app.ui.knob;

import android.view.View;

import com.daldevik.ApplicationRcf;

import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class ConnectionSettingsClickListener implements View.OnClickListener {
    public final ConnectView connectView;

    public ConnectionSettingsClickListener(ConnectView connectView) {
        this.connectView = connectView;
    }

    @Override
    public void onClick(View view) {
        // The view's Context must implement Measurable, or this cast throws ClassCastException.
        float scale = ((Measurable) connectView.getContext()).measure();
        ConnectionSettingsView connectionSettingsView = new ConnectionSettingsView(connectView.getContext(), ApplicationRcf.configManager.lanIpAddress);
        ViewFactory.scaleViewTree(connectionSettingsView, scale, true);
        // The popup is 510 by 170 units times the scale, truncated to int, e.g. 255 by 85 at scale
        // 0.5.
        DropdownPopup popup = new DropdownPopup(connectionSettingsView, scale, (int) (510.0f * scale), (int) (170.0f * scale));
        // OK stores and saves a given address, relabels the mode button and closes the popup.
        connectionSettingsView.setListener(new ConnectionSettingsView.ConnectionListener() {
            @Override
            public void onAddressSelected(String address) {
                // A null address only closes the popup, leaving the stored address and the button
                // text unchanged.
                if (address != null) {
                    ApplicationRcf.configManager.lanIpAddress = address;
                    ApplicationRcf.configManager.save(connectView.getContext());
                    connectView.actionButton.setText(ConnectView.modeLabel(address));
                }
                popup.dismiss();
            }
        });
        popup.showAtScaledOffset(connectView.actionButton, -190, -160, scale);
    }
}
