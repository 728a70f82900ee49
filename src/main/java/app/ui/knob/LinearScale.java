/*
 * Maps values in a range linearly to and from 0..1. It uses low and high, which start as min and
 * max but can be changed separately.
 */
package app.ui.knob;

import app.util.text.input.ParamWriter;

public class LinearScale
{
	public float min, max;
	public float low, high;

	public LinearScale(float min, float max)
	{
		this.min = min;
		this.max = max;
		this.low = min;
		this.high = max;
	}
	
	public float denormalize(float y)
	{
		return ParamWriter.interpolate(high, low, y, low);
	}
	
	public float normalize(float value)
	{
		// Subtracts low and divides by the span: low 0, high 10, value 2.5 gives 0.25; equal low
		// and high divide by zero.
		return (value - low) / (high - low);
	}
}
