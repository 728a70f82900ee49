/*
 * Converts in both directions between slider progress and a displayed value.
 */
package app.ui.knob;

public interface ValueMapper {
	public float toProgress(float value);
	public float toValue(float progress);
}
