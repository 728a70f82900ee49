package app.mixer.edit;

import app.ui.knob.ChannelStrip;
import app.mixer.widget.ToggleImageButton;

public class EditStripListener extends ChannelStrip.StripChangeListener
{
	public final StripEditorView editor;
	
	public EditStripListener(StripEditorView editor)
	{
		this.editor = editor;
	}
	
	@Override
	public void onStripChanged(ChannelStrip strip, ToggleImageButton view, boolean editing)
	{
		// Forwards every change on the editor's own strip to stripSource. The button and flag are
		// ignored.
		editor.stripSource.onControlChanged(strip);
	}
}
