/*
 * Declares one no-argument refresh callback, leaving its effect to each implementer.
 */
package app.mixer;

public interface Refreshable {
    void refresh();
}
