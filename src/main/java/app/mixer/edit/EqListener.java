/*
 * Opens a newly built non-extended PresetStripView, with input EQ presets and four bands, and
 * marks EQ as the selected button.
 */
package app.mixer.edit;

import android.view.View;

import app.equalizer.ui.PresetStripView;

public class EqListener implements View.OnClickListener
{
	public final StripEditorView instance;
	
	public EqListener(StripEditorView instance)
	{
		this.instance = instance;
	}
		
	@Override
	public void onClick(View view)
	{
		int flag = StripEditorView.defaultFlag;
		instance.selectChild(new PresetStripView(instance.getContext(), instance.manager, false), instance.eqButton);
	}
}
