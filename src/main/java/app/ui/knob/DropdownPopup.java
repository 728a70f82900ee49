/*
 * Wraps a content view in a PopupWindow with the scaled popup background and shows it at an offset
 * from another view's position in the window. The scaled variant first converts design offsets to
 * pixels.
 */
package app.ui.knob;

import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.mixer.widget.ViewFactory;
import com.daldevik.m20mixremote.R;

public class DropdownPopup extends PopupWindow
{
	public DropdownPopup(View contentView, float scale, int width, int height)
	{
		super(contentView.getContext());
		// With ADJUST_RESIZE, the popup shrinks to stay visible when the soft keyboard opens.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(
			contentView.getResources(), R.drawable.popup, scale));
		// Touches outside the popup reach it, and it takes focus, so the keyboard and back key
		// work inside it.
		setOutsideTouchable(true);
		setFocusable(true);
	}
	
	/**
	 * The view's window position plus the offset becomes the top-left corner: a view at (40, 100)
	 * with offset (10, 20) shows the popup at (50, 120).
	 */
	public void showAtOffset(View listView, int x, int y)
	{
		final int[] xy = new int[2];
		listView.getLocationInWindow(xy);
		showAtLocation(listView, Gravity.TOP | Gravity.LEFT, xy[0] + x, xy[1] + y);
	}
	
	public void showAtScaledOffset(View listView, int x, int y, float scale)
	{
		showAtOffset(listView, ViewFactory.scalePixels(x, scale), 
			ViewFactory.scalePixels(y, scale));
	}
}
