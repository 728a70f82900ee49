/*
 * On each click, sends one fixed parameter message with value 1.0 through the strip's device
 * controller.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;

public class FaderStripClickListener implements View.OnClickListener
{
	public final FaderStripView strip;
	
	public FaderStripClickListener(FaderStripView strip) { this.strip = strip; }

	@Override
	public void onClick(View v)
	{
		DeviceController manager1 = strip.getManager();
		manager1.sendParam(70, 0, 11, 1.0f);
	}
}
