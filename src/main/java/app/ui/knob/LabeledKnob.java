/*
 * Extends KnobView with a text label that is as wide as the knob and placed at the vertical offset
 * labelTop.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.mixer.widget.ViewFactory;

public class LabeledKnob extends KnobView {
    /**
     * The label style fields are read only while the label is built in the constructor, so
     * changing them afterwards does not restyle it.
     */
    public int labelColor;
    public float labelSize;
    public Typeface labelTypeface;
    public int labelStyle;

    public TextView label;

    public int labelTop;

    public LabeledKnob(Context context, int[] images, float min, float max, String text, KnobView.ValueFormatter formatter, KnobView.ValueListener listener, float labelSize, int labelColor, Typeface labelTypeface, int labelStyle, int labelTop) {
        super(context, 100, 100, images, min, max, formatter, listener);
        this.labelSize = labelSize;
        this.labelColor = labelColor;
        this.labelTypeface = labelTypeface;
        this.labelStyle = labelStyle;

        this.labelTop = labelTop;

        this.label = ViewFactory.addWrappedTextView(this, labelTypeface, labelStyle, labelSize, labelColor, getKnobWidth(), 0, this.labelTop, text);
    }

    public void setText(CharSequence text) {
        this.label.setText(text);
    }

    public void setTextColor(int color) {
        this.label.setTextColor(color);
    }

    public void setTextTypeface(Typeface typeface) {
        // Always applies the normal style, so a bold or other labelStyle given at construction is
        // lost after this call.
        this.label.setTypeface(typeface, Typeface.NORMAL);
    }
}
