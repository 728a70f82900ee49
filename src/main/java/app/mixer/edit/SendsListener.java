/*
 * Opens a newly built ChannelStripGroup with SENDS selected; selectChild gives this button's panel
 * the wider sends layout.
 */
package app.mixer.edit;

import android.view.View;

import app.mixer.strip.ChannelStripGroup;

public class SendsListener implements View.OnClickListener
{
	public final StripEditorView instance;
		
	public SendsListener(StripEditorView instance)
	{
		this.instance = instance;
	}
	
	@Override
	public void onClick(View view)
	{
		int flag = StripEditorView.defaultFlag;
		instance.selectChild(new ChannelStripGroup(instance.getContext(), instance.manager), instance.sendsButton);
	}
}
