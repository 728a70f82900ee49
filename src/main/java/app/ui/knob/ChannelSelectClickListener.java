/*
 * Click handler that restores the stored Wi-Fi address into the address field and hides and
 * disables that field. If Wi-Fi is not already on, it switches Wi-Fi on and the USB, tether and
 * LAN toggles off.
 */
package app.ui.knob;

import android.view.View;

public class ChannelSelectClickListener implements View.OnClickListener {

	public final ConnectionSettingsView strip;

	public ChannelSelectClickListener(ConnectionSettingsView strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View arg0) {
		strip.addressInput.setText(strip.wifiAddress);
		strip.addressInput.setVisibility(View.INVISIBLE);
		strip.addressInput.setEnabled(false);
		if (!strip.wifiButton.checked) {
			strip.wifiButton.setToggleState(true);
			strip.usbButton.setToggleState(false);
			strip.tetherButton.setToggleState(false);
			strip.lanButton.setToggleState(false);
		}
	}
}
