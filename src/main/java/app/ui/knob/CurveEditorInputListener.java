/*
 * Applies a number typed into the curve editor's input box when the keyboard's Done action fires.
 * It parses the text, converts it to slider progress and notifies the editor.
 */
package app.ui.knob;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Listens to curve editor value input box
 */
public class CurveEditorInputListener implements TextView.OnEditorActionListener
{
	public final TempoControl editor;
	
	public CurveEditorInputListener(TempoControl editor){
		this.editor = editor;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean parsed = false;
		if(actionId==EditorInfo.IME_ACTION_DONE){
			TempoControl editor = this.editor;
			try
			{
				float value = Float.parseFloat(editor.subdivisionEdit.getText().toString());
				float progress = editor.valueMapper.toProgress(value);
				editor.slider.setProgress(progress);
				editor.onValueChanged();
				parsed = true;
			}
			catch(Exception e){}
			
			if(parsed && this.editor.listener!=null){
				this.editor.listener.dismiss();
			}
		}
		
		// Returning false for other actions or bad input tells the TextView the action was not
		// handled.
		return parsed;
	}
	
	
}
