/*
 * An ImageButton that swaps its foreground image between an off and an on drawable resource and
 * keeps the current state in a public flag. The static factory builds one, fits the image inside
 * its box without padding, and adds it to a RelativeLayout at an absolute position.
 */
package app.mixer.widget;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class ToggleImageButton extends ImageButton implements Toggleable {

	public int offResource;
	public int onResource;
	public boolean checked;

	public ToggleImageButton(Context context, int offResource, int onResource) {
		super(context);
		this.offResource = offResource;
		this.onResource = onResource;
		setBackgroundColor(0x00000000); // fully transparent
		// The button starts off, so offResource shows until the first toggle.
		setToggleState(false);
	}

	public void toggle() {
		setToggleState(!checked);
	}
	
	@Override
	public void setToggleState(boolean toggleState) {
		checked = toggleState;
		if (toggleState) {
			setImageResource(onResource);
		} else {
			setImageResource(offResource);
		}
	}
	
	public static ToggleImageButton createToggleImageButton(
			RelativeLayout parent, int offResource, int onResource,
			int width, int height, int x, int y) {
		ToggleImageButton button =
				new ToggleImageButton(parent.getContext(), offResource, onResource);
		button.setScaleType(ImageView.ScaleType.FIT_CENTER);
		button.setPadding(0, 0, 0, 0);
		button.setAdjustViewBounds(true);
		ViewFactory.placeInLayout(parent, button, width, height, x, y);
		return button;
	}
	
}
