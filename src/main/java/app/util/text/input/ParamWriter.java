package app.util.text.input;

import android.widget.EditText;

/**
 * Sets up a text field: its gravity first, then its input type.
 */
public class ParamWriter {
    // Returns (hi - lo) * t + base.
    public static float interpolate(float hi, float lo, float t, float base) {
        return (hi - lo) * t + base;
    }

    public static void configureInput(EditText editText, int gravity, int inputType) {
        editText.setGravity(gravity);
        editText.setInputType(inputType);
    }
}
