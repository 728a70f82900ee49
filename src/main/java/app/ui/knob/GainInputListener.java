/*
 * Editor-action handler for the value field: on Done, it parses the text as a float, converts it
 * to slider progress through the editor's formatter, moves the slider and commits.
 */
package app.ui.knob;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GainInputListener implements TextView.OnEditorActionListener {

	public final SliderEditor editor;

	public GainInputListener(SliderEditor editor) {
		this.editor = editor;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		// Other actions return false, so the action is not consumed here.
		if (actionId != EditorInfo.IME_ACTION_DONE) {
			return false;
		}
		boolean committed = false;
		try {
			// Any exception, including a NumberFormatException from bad text, lands in the catch
			// block and leaves committed false.
			float entered = Float.parseFloat(editor.valueInput.getText().toString());
			float value = editor.formatter.toProgress(entered);
			editor.slider.setProgress(value);
			editor.commitValue();
			committed = true;
		} catch (Exception e) {
			// invalid input keeps the popup open
		}
		// The popup closes only after a successful commit, and only then is true returned to
		// consume the action.
		if (committed) {
			PopupWindow popup = editor.popup;
			if (popup != null) {
				popup.dismiss();
			}
		}
		return committed;
	}
}
