/*
 * Lowers the curve editor's value by one unit on click. It converts the slider progress to a
 * value, subtracts 1, writes the mapped progress back and notifies the editor.
 */
package app.ui.knob;

import android.view.View;

/**
 * Listens to curve editor decrease button clicks
 */
public class CurveDecreaseClickListener implements View.OnClickListener
{
	public final TempoControl curveEditor;

	public CurveDecreaseClickListener(TempoControl curveEditor)
	{
		this.curveEditor = curveEditor;
	}
	
	@Override
	public void onClick(View v) {
		// The step is applied in value space, so one click moves the slider by a different
		// progress amount depending on the editor's mapper.
		float value = curveEditor.valueMapper.toValue(curveEditor.slider.getProgress())-1;
		curveEditor.slider.setProgress(curveEditor.valueMapper.toProgress(value));
		curveEditor.onValueChanged();
	}
	
}
