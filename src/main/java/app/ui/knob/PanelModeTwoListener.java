/*
 * On click, puts the USB address into the address field and hides the field. It checks only the
 * USB button if that button was not already checked.
 */
package app.ui.knob;

import android.view.View;

public class PanelModeTwoListener implements View.OnClickListener {

	public final ConnectionSettingsView panel;

	public PanelModeTwoListener(ConnectionSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		this.panel.addressInput.setText(this.panel.usbAddress);
		this.panel.addressInput.setVisibility(View.INVISIBLE);
		if (this.panel.usbButton.checked != true) {
			this.panel.usbButton.setToggleState(true);
			this.panel.tetherButton.setToggleState(false);
			this.panel.wifiButton.setToggleState(false);
			this.panel.lanButton.setToggleState(false);	
		}
	}
}
