package app.mixer.widget;

/**
 * Implemented by pages that MainActivity.showPage turns on when shown and off when hidden.
 */
public interface Activatable {
    void setActive(boolean active);
}
