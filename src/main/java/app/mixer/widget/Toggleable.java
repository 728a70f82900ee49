/*
 * A shared hook for widgets that are told which of two states to show.
 */
package app.mixer.widget;

public interface Toggleable {

	public void setToggleState(boolean toggleState);

}
