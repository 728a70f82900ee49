/*
 * A Button that shows one of two background drawable resources, one for off and one for on, and
 * keeps the current state in a public flag. The static factory builds one, styles its text the way
 * ViewFactory styles plain buttons, and adds it to a RelativeLayout at an absolute position.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.RelativeLayout;

public class ToggleButton extends Button implements Toggleable {

	public int offBackground;
	public int onBackground;
	/**
	 * Holds the last state passed to setToggleState; toggle reads it to choose the opposite state.
	 */
	public boolean checked;

	public ToggleButton(Context context, int offBackground, int onBackground) {
		super(context);
		this.offBackground = offBackground;
		this.onBackground = onBackground;
		// The button starts off, so the off background shows until the first toggle.
		setToggleState(false);
	}
	
	public void toggle() {
		setToggleState(!checked);
	}

	@Override
	public void setToggleState(boolean toggleState) {
		checked = toggleState;
		if (toggleState) {
			setBackgroundResource(onBackground);
		} else {
			setBackgroundResource(offBackground);
		}
	}

	public static ToggleButton createToggleButton(
			RelativeLayout parent, int offBackground, int onBackground,
			Typeface font, float fontSize,
			int textColor, int width, int height, int x, int y, CharSequence text) {
		ToggleButton button = new ToggleButton(
				parent.getContext(), offBackground, onBackground);
		button.setText(text);
		button.setPadding(0, 0, 0, 0);
		// fontSize is divided by density and then applied as dip, so it ends up as raw pixels: 30
		// at density 2 becomes 15 dip, which renders as 30 px.
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				fontSize / parent.getContext().getResources()
					.getDisplayMetrics().density);
		button.setTypeface(font);
		button.setTextColor(textColor);
		button.setPaintFlags(button.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		button.setGravity(Gravity.CENTER);
		button.setTransformationMethod(null); // make text mixed case
		if (Build.VERSION.SDK_INT >= 21) {
			button.setStateListAnimator(null); // disable default elevation on API 21
		}
		ViewFactory.placeInLayout(parent, button, width, height, x, y);
		return button;
	}

}
