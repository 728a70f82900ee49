/*
 * Views that implement this rebuild scale-dependent visuals, such as backgrounds, in applyScale.
 */
package app.mixer.widget;

public interface Scalable {
    void applyScale(float scale);
}
