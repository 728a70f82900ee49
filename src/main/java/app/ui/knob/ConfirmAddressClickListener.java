/*
 * Reports the address typed in the settings dialog to the dialog's connection listener when the
 * confirm view is clicked. Nothing happens if no listener is set.
 */
package app.ui.knob;

import android.view.View;

/**
 * Listens to network address input confirm
 */
public class ConfirmAddressClickListener implements View.OnClickListener{

	public final ConnectionSettingsView dialog;

	public ConfirmAddressClickListener(ConnectionSettingsView dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ConnectionSettingsView.ConnectionListener dialogListener = dialog.listener;
		if(dialogListener!=null){
			// A null or zero-length input is reported as null rather than as an empty string.
			String newAddress = dialog.addressInput.getText()!=null && dialog.addressInput.getText().length()!=0 ? dialog.addressInput.getText().toString() : null;
			dialogListener.onAddressSelected(newAddress);
		}
	}

}
