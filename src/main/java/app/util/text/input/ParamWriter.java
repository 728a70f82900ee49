package app.util.text.input;

import android.widget.EditText;

/**
 * Interpolation for the value curves, and the setup of text fields (gravity first, then input type).
 */
public class ParamWriter {
    public static float interpolate(float hi, float lo, float t, float base) {
        return (hi - lo) * t + base;
    }

    public static void configureInput(EditText editText, int gravity, int inputType) {
        editText.setGravity(gravity);
        editText.setInputType(inputType);
    }
}
