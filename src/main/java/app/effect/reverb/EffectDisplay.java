/*
 * Contract for a display that shows a parameter name with its value and can be cleared.
 */
package app.effect.reverb;

public interface EffectDisplay {
	void show(CharSequence type, CharSequence value);
	void clear();
}
