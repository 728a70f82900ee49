/*
 * Builds a row with an LED, three text labels and an image toggle. It keeps the LED and the toggle
 * showing the same state through Toggleable. The click listener passed in is attached to the
 * toggle only. The row never flips itself, so the caller must call setToggleState to change what
 * is shown.
 */
package app.dynamics.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.widget.LedView;
import app.mixer.widget.Toggleable;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;

public class LabeledToggleRow extends RelativeLayout implements Toggleable {

    public static final int DEFAULT_STATE = 0;

    public final ToggleImageButton toggle;
    public final LedView toggleView;

    public LabeledToggleRow(Context ctx, String title, String value, String unit, View.OnClickListener listener) {
        super(ctx);
        LedView led = new LedView(getContext());
        // The LED goes in first at a fixed spot, before the labels and the toggle.
        ViewFactory.placeInLayout(this, led, 20, 20, 27, 0);
        this.toggleView = led;
        // The title, value and unit labels are placed with the same first two position arguments
        // and given ids 23, 81 and 109.
        createLabel(title, 75, 0, 23);
        createLabel(value, 75, 0, 81);
        createLabel(unit, 75, 0, 109);
        this.toggle = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_pre_off, R.drawable.toggle_button_pre_on, 55, 65, 20, 40);
        this.toggle.setOnClickListener(listener);
    }

    public TextView createLabel(String text, int offsetY, int offsetX, int id) {
        // The color -16777216 is opaque black as an Android ARGB int.
        TextView textView = ViewFactory.addTextViewWithText(this, ApplicationRcf.helveticaNeueBold, 14.0f, -16777216, offsetY, offsetX, id, text);
        return textView;
    }

    @Override
    public void setToggleState(boolean on) {
        // Both views are set together, so the LED always matches the button.
        this.toggle.setToggleState(on);
        this.toggleView.setToggleState(on);
    }
}
