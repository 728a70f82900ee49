/*
 * Opens a popup slider editor for the strip's pan control when clicked. It titles the editor with
 * the channel text and scales the editor to the screen factor. It shows the editor in a
 * wrap-content dropdown anchored to the pan control.
 */
package app.ui.knob;

import android.view.View;
import android.view.WindowManager;

import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class PanEditClickListener implements View.OnClickListener
{
	public final ChannelStrip strip;
	
	public PanEditClickListener(ChannelStrip strip) { this.strip = strip; }
	
	@Override
	public void onClick(View target)
	{
		// The strip's context must implement Measurable; any other context throws
		// ClassCastException here.
		float scale = ((Measurable)strip.getContext()).measure();
		String title;
		// "Vox" gives the title "Vox:"; null or empty channel text leaves the title null.
		if (strip.channelText.getText() != null && strip.channelText.getText().length() != 0)
			title = String.format("%1$s:", strip.channelText.getText());
		else
			title = null;
		SliderEditor editor = new SliderEditor(strip.getContext(),
			title, strip.pan, strip.FADER_RANGE, strip.LEVEL_FORMATTER);
		// The editor's view tree is scaled before the popup is sized, so wrap-content measures the
		// scaled views.
		ViewFactory.scaleViewTree(editor, scale, true);
		DropdownPopup popup = new DropdownPopup(editor, scale,
			WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		editor.showPopup(popup, strip.pan, scale);
	}
}
