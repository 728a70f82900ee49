/*
 * Opens a newly built PresetPanel in the editor through selectChild, with the DYNAMICS button as
 * the selected one.
 */
package app.mixer.edit;

import android.view.View;

import app.dynamics.ui.PresetPanel;

public class DynamicsListener implements View.OnClickListener
{
	public final StripEditorView instance;
	
	public DynamicsListener(StripEditorView instance)
	{
		this.instance = instance;
	}
		
	@Override
	public void onClick(View view)
	{
		int flag = StripEditorView.defaultFlag;
		instance.selectChild(new PresetPanel(instance.getContext(), instance.manager), instance.dynamicsButton);
	}
}
