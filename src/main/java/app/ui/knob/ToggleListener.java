/*
 * Callbacks for a toggle flipped at a position to a new value, and for release.
 */
package app.ui.knob;

public interface ToggleListener {

    void onToggle(int position, boolean value);

    void onRelease();
}
