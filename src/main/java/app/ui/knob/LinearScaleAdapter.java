/*
 * Provides ValueMapper through a LinearScale over the given range; denormalize gives the same
 * result as toValue.
 */
package app.ui.knob;

public class LinearScaleAdapter implements ValueMapper
{
	public final LinearScale scale;
	
	public LinearScaleAdapter(float min, float max) { scale = new LinearScale(min, max); }
	
	@Override
	public float toValue(float progress) { return scale.denormalize(progress); }
	
	@Override
	public float toProgress(float value) { return scale.normalize(value); }
	
	public float denormalize(float y) { return scale.denormalize(y); }
}
