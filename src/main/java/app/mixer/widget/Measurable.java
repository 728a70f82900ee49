/*
 * Declares one no-argument method that returns a float measurement.
 */
package app.mixer.widget;

public interface Measurable {
    float measure();
}
