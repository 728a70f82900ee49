/*
 * Maps knob progress to a value along a cubic curve by cubing progress before interpolating;
 * toProgress inverts it, so value 1 in range 0..8 gives cube root of 0.125, 0.5.
 */
package app.ui.knob;

import app.util.text.input.ParamWriter;

public class CubicScale implements ValueMapper
{
	public final Point2 range;
	
	public CubicScale(float min, float max) { range = new Point2(min, max); }
	
	@Override
	public float toValue(float progress)
	{
		return ParamWriter.interpolate(range.y, range.x,
			progress * progress * progress, range.x);
	}

	@Override
	public float toProgress(float value)
	{
		return (float)Math.cbrt((value - range.x) / (range.y - range.x));
	}
}
