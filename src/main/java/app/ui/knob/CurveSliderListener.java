package app.ui.knob;

/**
 * Handles the slider events notifying listener changes on the curve slider
 */
public class CurveSliderListener extends Slider.SliderListener
{
	public final TempoControl curveEditor;

	public CurveSliderListener(TempoControl curveEditor)
	{
		this.curveEditor = curveEditor;
	}
	
	@Override
	public void onProgressChanged(Slider slider, float progress) {
		// Every progress change is passed on; the progress argument itself is not used here.
		curveEditor.onValueChanged();
	}

}
