/*
 * Sets the shared MixerState muted to the opposite of the ATTACH button's checked state on each
 * click.
 */
package app.mixer.edit;

import android.view.View;

public class AttachListener implements View.OnClickListener
{
	public final StripEditorView instance;
	
	public AttachListener(StripEditorView instance)
	{
		this.instance = instance;
	}
	
	@Override
	public void onClick(View view)
	{
		instance.engine.setMuted(!instance.attachButton.checked);
	}
}
