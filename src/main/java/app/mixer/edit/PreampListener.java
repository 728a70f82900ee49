/*
 * Opens a newly built CompressorStripView in the editor through selectChild, with the PREAMP
 * button as the selected one.
 */
package app.mixer.edit;

import android.view.View;

import app.dynamics.ui.CompressorStripView;

public class PreampListener implements View.OnClickListener
{
	public final StripEditorView instance;
	
	public PreampListener(StripEditorView instance)
	{
		this.instance = instance;
	}
		
	@Override
	public void onClick(View view)
	{
		int flag = StripEditorView.defaultFlag;
		instance.selectChild(new CompressorStripView(instance.getContext(), instance.manager), instance.preampButton);
	}
}
