/*
 * On a click, flips the mute toggle and reports the new state to the strip's meter column. It does
 * nothing until the strip has a change listener, and it skips the column call when the column is
 * null.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.widget.ToggleImageButton;

public class MuteClickListener implements View.OnClickListener
{
	public final ChannelStrip strip;
	public final ToggleImageButton toggle;
	
	public MuteClickListener(ChannelStrip strip, ToggleImageButton toggle)
	{
		this.strip = strip;
		this.toggle = toggle;
	}

	@Override
	public void onClick(View v)
	{
		if (strip.stripChangeListener != null)
		{
			final ToggleImageButton toggle1 = toggle;
			boolean checked = toggle1.checked;

			// The toggle flips first, so bindActive receives the state after the click, read from
			// the strip's muteButton.
			toggle1.toggle();
			MixerState.Column column = strip.meterChannel;
			if (column != null)
				column.bindActive(strip.model, strip, null, strip.muteButton.checked);
		}
	}
}
