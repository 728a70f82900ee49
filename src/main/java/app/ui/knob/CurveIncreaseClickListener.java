/*
 * Raises the curve editor's value by one unit on click. It maps the progress to a value, adds 1,
 * maps back to progress and notifies the editor.
 */
package app.ui.knob;

import android.view.View;

/**
 * Listens to curve editor increase button clicks
 */
public class CurveIncreaseClickListener implements View.OnClickListener
{
	public final TempoControl curveEditor;

	public CurveIncreaseClickListener(TempoControl curveEditor)
	{
		this.curveEditor = curveEditor;
	}
	
	@Override
	public void onClick(View v) {
		float value = curveEditor.valueMapper.toValue(curveEditor.slider.getProgress())+1;
		curveEditor.slider.setProgress(curveEditor.valueMapper.toProgress(value));
		curveEditor.onValueChanged();
	}
	
}
