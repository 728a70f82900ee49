/*
 * Maps values to and from 0..1 on a natural-log scale, so equal ratios get equal steps. The range
 * must be positive, because Math.log gives negative infinity at zero and NaN below it.
 */
package app.ui.knob;

import app.util.text.input.ParamWriter;

public class LogScale
{
	public float max;
	public float logMax;
	public float min;
	public float logMin;
	
	public LogScale(float min, float max)
	{
		this.min = min;
		this.max = max;
		// The logs are cached once from the constructor arguments; later changes to the public min
		// and max fields do not update them.
		logMin = toLog(min);
		logMax = toLog(max);
	}
	
	public float denormalize(float y)
	{
		return (float)Math.exp(ParamWriter.interpolate(logMax, logMin, y, logMin));
	}
	
	public float normalize(float value)
	{
		float val = toLog(value);
		// With min 10 and max 1000, value 100 gives (ln 100 - ln 10) / (ln 1000 - ln 10) = 0.5.
		return (val - logMin) / (logMax - logMin);
	}
	
	public float[] normalizeAll(float[] values)
	{
		// Returns a new array of the same length and leaves the input unchanged.
		float[] output = new float[values.length];
		for (int i = 0; i < values.length; i++)
			output[i] = normalize(values[i]);
		return output;
	}
	
	public final float toLog(float value) { return (float)Math.log(value); }
}
