/*
 * Passes pan slider moves to the strip's meter column and, when its row has a binding with an
 * alternate key, to the device. Double taps are ignored.
 */
package app.ui.knob;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class PanSliderListener extends Slider.SliderListener
{
	public final ChannelStrip strip;
	
	public PanSliderListener(ChannelStrip strip) { this.strip = strip; }

	@Override
	public void onDoubleTap(Slider slider)
	{
	}

	@Override
	public void onProgressChanged(Slider slider, float progress)
	{
		if (strip.stripChangeListener != null)
		{
			MixerState.Column column = strip.meterChannel;
			if (column != null)
			{
				DeviceController model = strip.model;
				// The level is read from the strip's pan control rather than the progress
				// argument, so both must refer to the same slider.
				float level = strip.pan.getProgress();
				column.setRatio(level, strip);
				if (column.row.binding != null)
				{
					// The parameter is sent only when the row has a binding and that binding's
					// altKey is non-null; the column ratio is still set without them.
					Integer status = column.row.binding.altKey;
					if (status != null)
						model.sendParam(column.row.binding.keyCode,
							column.row.binding.modifiers, status, level);
				}
			}
		}
	}
}
