/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package app.mixer.widget;

public interface Tagged {
}
