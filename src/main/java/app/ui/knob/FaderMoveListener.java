/*
 * Slider listener that commits the editor's value on every progress change, with no debouncing.
 */
package app.ui.knob;

public class FaderMoveListener extends Slider.SliderListener {

	public final SliderEditor editor;

	public FaderMoveListener(SliderEditor editor) {
		this.editor = editor;
	}

	@Override
	public void onProgressChanged(Slider slider, float progress) {
		editor.commitValue();
	}
}
