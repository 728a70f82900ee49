/*
 * On a click, flips the pre/post toggle and passes the new state to the strip's meter column. This
 * happens only when a change listener is set, and the column call is skipped when the column is
 * null.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;

public class PrePostClickListener implements View.OnClickListener
{
	public final ChannelStrip strip;
	public final ToggleButton toggle;
	
	public PrePostClickListener(ChannelStrip strip, ToggleButton toggle)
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

			// The toggle flips before reading, so bindSelected gets the state after the click,
			// read from the strip's prePostButton.
			toggle1.toggle();
			MixerState.Column column = strip.meterChannel;
			if (column != null)
				column.bindSelected(strip.model, strip, null, strip.prePostButton.checked);
		}
	}
}
