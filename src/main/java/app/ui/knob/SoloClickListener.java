/*
 * On a click, flips the solo toggle and reports the new state to the strip's meter column. Nothing
 * happens until the strip has a change listener, and the column call is skipped when there is no
 * column.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;

public class SoloClickListener implements View.OnClickListener
{
	public final ChannelStrip strip;
	public final ToggleButton toggle;
	
	public SoloClickListener(ChannelStrip strip, ToggleButton toggle)
	{
		this.strip = strip;
		this.toggle = toggle;
	}

	@Override
	public void onClick(View v)
	{
		if (strip.stripChangeListener != null)
		{
			final ToggleButton toggle1 = toggle;
			boolean checked = toggle1.checked;

			// The state is read after the flip, from the strip's soloButton, so bindChecked
			// receives the post-click value.
			toggle1.toggle();
			MixerState.Column column = strip.meterChannel;
			if (column != null)
				column.bindChecked(strip.model, strip, strip.soloButton.checked);
		}
	}
}
