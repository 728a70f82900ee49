/*
 * Base class that turns a float into display text through format.
 */
package app.ui.knob;

public abstract class ValueFormatter2 {
	
	public ValueFormatter2() {
	}
	
	public abstract String format(float data);
}
