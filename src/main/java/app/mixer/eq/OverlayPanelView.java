package app.mixer.eq;

/**
 * Marks an edit view that lays itself out over the whole panel, so SimpleStripPanel places it at
 * the origin.
 */
public interface OverlayPanelView {
}
