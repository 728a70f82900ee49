/*
 * On click, fills the address field with the tether address and hides it. It also makes tether the
 * only checked connection button, unless tether is already checked.
 */
package app.ui.knob;

import android.view.View;

public class PanelModeOneListener implements View.OnClickListener {

	public final ConnectionSettingsView panel;

	public PanelModeOneListener(ConnectionSettingsView panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		this.panel.addressInput.setText(this.panel.tetherAddress);
		this.panel.addressInput.setVisibility(View.INVISIBLE);
		if (this.panel.tetherButton.checked != true) {
			this.panel.tetherButton.setToggleState(true);
			this.panel.usbButton.setToggleState(false);
			this.panel.wifiButton.setToggleState(false);
			this.panel.lanButton.setToggleState(false);	
		}
	}
}
