/*
 * Maps slider progress to a value along a square curve between min and max, and converts back with
 * a square root. For example, with min 0 and max 100, the value 25 gives sqrt(0.25) = 0.5.
 */
package app.ui.knob;

/**
 * Provides a square curve as overall scaling function
 */
public class QuadraticCurve implements ValueMapper{
	
	public final Point2f range;
	
	public QuadraticCurve(float min, float max){
		range = new Point2f(min,max);
	}

	@Override
	public float toValue(float progress) {
		Point2f range = this.range;
		float min = range.x;
		float max = range.y;
	    // Progress is squared before interpolation, so the low end of the slider gives finer
	    // steps.
	    float alpha = progress*progress;
		return app.util.text.input.ParamWriter.interpolate(max, min, alpha, min);
	}

	@Override
	public float toProgress(float value) {
		Point2f range = this.range;
		float min = range.x;
	    float max  = range.y;
	    return (float) Math.sqrt((value-min)/(max-min));
	}

}
