/*
 * Adapts a LogScale built from min and max to the ValueMapper interface. Progress is denormalised
 * into a value, and a value is normalised back into progress.
 */
package app.ui.knob;

/**
 * Provides scaling using a wrapped LogScale object
 */
public class WrappedCurve implements ValueMapper{
	
	public final LogScale wrapped;
	
	public WrappedCurve(float min, float max){
		this.wrapped = new LogScale(min,max);
	}

	@Override
	public float toValue(float progress) {
		return wrapped.denormalize(progress);
	}

	@Override
	public float toProgress(float value) {
		return wrapped.normalize(value);
	}

}
