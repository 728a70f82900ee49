/*
 * Mutable holder that keeps the given float array reference without copying it.
 */
package app.ui.knob;

public class FloatArrayHolder {
    public float[] values;

    public FloatArrayHolder(float[] arr) {
        values = arr;
    }
}
