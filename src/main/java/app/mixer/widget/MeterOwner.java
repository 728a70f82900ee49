/*
 * Marker interface with no methods; MeterView still casts its owner to DataManager.
 */
package app.mixer.widget;

public interface MeterOwner {
}
