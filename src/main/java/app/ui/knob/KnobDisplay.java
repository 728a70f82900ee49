/*
 * Small value readout: a 100x48 background image with a white bold text field on top, which the
 * setters write to.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class KnobDisplay extends RelativeLayout {

	public static final int DEFAULT_VALUE = 0;
	
	public TextView valueText;
	
	public KnobDisplay(Context context) {
		super(context);
		ViewFactory.addImageView(this, R.drawable.knob_display, 100, 48, 0, 0);
		this.valueText = ViewFactory.addTextViewWithText(this,
				ApplicationRcf.helveticaNeueBold, 14f, Color.WHITE, 80, 10, 13, null);
	}

	/**
	 * Joins value and unit with one space, so "3.5" and "dB" give "3.5 dB"; String.format uses the
	 * default locale.
	 */
	public void setFormattedText(String value, String label) {
		this.setText(String.format("%s %s", value, label));
	}
	
	public void setText(CharSequence text) {
		this.valueText.setText(text);
	}
	
}
