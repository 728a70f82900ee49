/*
 * On click, shows and enables the address field filled with the LAN address. It checks only the
 * LAN button when that button was not already checked.
 */
package app.ui.knob;

import android.view.View;

public class PanelModeThreeListener implements View.OnClickListener {

	public final ConnectionSettingsView panel;

	public PanelModeThreeListener(ConnectionSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		this.panel.addressInput.setText(this.panel.lanAddress);
		// Puts the cursor after the last character of the text.
		this.panel.addressInput.setSelection(this.panel.addressInput.getText().length());
		this.panel.addressInput.setVisibility(View.VISIBLE);
		this.panel.addressInput.setEnabled(true);
		if (this.panel.lanButton.checked != true) {
			this.panel.lanButton.setToggleState(true);
			this.panel.wifiButton.setToggleState(false);
			this.panel.usbButton.setToggleState(false);
			this.panel.tetherButton.setToggleState(false);
		}
	}
}
