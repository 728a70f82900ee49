/*
 * Contract for rendering a float as label text and value text, plus a precision.
 */
package app.ui.knob;

public abstract class ValueFormatter {
	public abstract String formatLabel(float value);
	public abstract String formatValue(float value);
	
	public abstract int getPrecision();
}
