/*
 * Declares onCancel and onValueChanged, which passes two ints and a boolean.
 */
package app.ui.knob;

public interface SliderCallback {
    void onCancel();
    void onValueChanged(int i, int i2, boolean z);
}
