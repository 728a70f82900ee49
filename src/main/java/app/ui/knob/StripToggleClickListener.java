/*
 * Reports a strip toggle click to the strip's change listener with the toggle's checked state. It
 * does not flip the toggle itself.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.widget.ToggleImageButton;

public class StripToggleClickListener implements View.OnClickListener
{
	public final ChannelStrip strip;
	public final ToggleImageButton toggle;
	
	public StripToggleClickListener(ChannelStrip strip, ToggleImageButton toggle)
	{
		this.strip = strip;
		this.toggle = toggle;
	}

	@Override
	public void onClick(View v)
	{
		// No listener means the click is ignored; the checked state is passed as it stands when
		// the click arrives.
		if (strip.stripChangeListener != null)
			strip.stripChangeListener.onStripChanged(strip, toggle, toggle.checked);
	}
}
