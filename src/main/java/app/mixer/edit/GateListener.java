/*
 * Opens a newly built DelayPanel2 in the editor through selectChild, with the GATE button as the
 * selected one.
 */
package app.mixer.edit;

import android.view.View;

import app.dynamics.ui.DelayPanel2;

public class GateListener implements View.OnClickListener
{
	public final StripEditorView instance;
	
	public GateListener(StripEditorView instance)
	{
		this.instance = instance;
	}
		
	@Override
	public void onClick(View view)
	{
		int flag = StripEditorView.defaultFlag;
		instance.selectChild(new DelayPanel2(instance.getContext(), instance.manager), instance.gateButton);
	}
}
