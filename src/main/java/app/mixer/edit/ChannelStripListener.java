/*
 * Passes every strip change on to the owner's editListener as a strip selection. It does nothing
 * while that listener is null.
 */
package app.mixer.edit;

import app.ui.knob.ChannelStrip;
import app.mixer.widget.ToggleImageButton;

public class ChannelStripListener extends ChannelStrip.StripChangeListener
{
	public final StripScroller owner;
	
	public ChannelStripListener(StripScroller owner)
	{
		this.owner = owner;
	}

	@Override
	public void onStripChanged(ChannelStrip strip, ToggleImageButton view, boolean changeStrip)
	{
		// The listener is read from the owner on each call, so replacing it takes effect on the
		// next change.
		ChannelStrip.ChannelStripCallback editListener = owner.editListener;
		if (editListener != null)
			editListener.onStripSelected(strip);
	}
}
