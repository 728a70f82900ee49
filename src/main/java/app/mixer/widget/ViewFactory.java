/*
 * Static helpers that build Android widgets in code, give them a uniform style and pin them to
 * absolute spots inside a RelativeLayout using left and top margins. The text helpers chain from
 * the simplest to the most general; each fills in defaults and ends in styleTextView plus
 * placeInLayout. A second group rescales views that already exist: scalePixels rounds single
 * values, scaleLayoutParams and scaleViewTree apply it to sizes, margins, padding and text, and
 * createNinePatchDrawable rebuilds a nine-patch at a new size. A nested DialogFragment uses these
 * to scale a confirmation popup to the host activity's factor before showing it.
 */
package app.mixer.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.daldevik.ApplicationRcf;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ViewFactory {
	
	/**
	 * Places the child with its top-left corner at (x, y) in the parent using margins alone,
	 * because no alignment rules are added. The child must not already have a parent, or addView
	 * throws.
	 */
	public static void placeInLayout(RelativeLayout parent, 
			View child, int width, int height, int x, int y) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		child.setLayoutParams(params);
		parent.addView(child);
	}

	public static void placeWithMargins(RelativeLayout parent, 
			View child, int width, int height,
			int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.leftMargin = leftMargin;
		params.topMargin = topMargin;
		// The right and bottom arguments act as edge coordinates, and each stored margin is the
		// gap from the view's far edge to that coordinate: leftMargin 10, width 100 and
		// rightMargin 200 give a right margin of 90.
		params.rightMargin = rightMargin - leftMargin - width;
		params.bottomMargin = bottomMargin - topMargin - height;
		child.setLayoutParams(params);
		parent.addView(child);
	}
	
	public static TextView createSimpleTextView(
			Context context, Typeface font, float fontSize, 
			int textColor, CharSequence text) {		
		return createStyledTextView(context, font, Typeface.NORMAL, fontSize, textColor, text);
	}

	public static TextView createStyledTextView(
			Context context, Typeface font, int style, float fontSize, 
			int textColor, CharSequence text) {		
		TextView textView = new TextView(context);
		styleTextView(textView, context, font, style, fontSize, textColor, text);
		return textView;
	}

	public static void styleTextView(TextView textView,
			Context context, Typeface font, int style, float fontSize,
			int textColor, CharSequence text) {
		// Dividing fontSize by density and then applying it as dip cancels the conversion, so
		// fontSize works as pixels: 24 at density 1.5 becomes 16 dip, which renders as 24 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 
				fontSize / context.getResources().getDisplayMetrics().density);
		textView.setTypeface(font, style);
		textView.setTextColor(textColor);		
		textView.setPaintFlags(textView.getPaintFlags() 
				| Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		textView.setGravity(Gravity.CENTER);
		// Limits the view to one line, so the wrap height used by the add helpers fits a single
		// line.
		textView.setLines(1);
		textView.setText(text);
	}

	public static TextView addTextView(RelativeLayout parent, 
			float fontSize, int textColor, int width, int x, int y) {		
		// Makes an empty, normal-style text view in ApplicationRcf.arialBold whose height wraps
		// its content.
		return ViewFactory.addTextViewWithText(parent,
				ApplicationRcf.arialBold, fontSize, textColor, width, x, y, null);
	}
	
	public static TextView addTextViewWithText(RelativeLayout parent,
			Typeface font, float fontSize, int textColor, int width, int x, int y,
			CharSequence text) {		
		return addWrappedTextView(parent, 
				font, Typeface.NORMAL, fontSize, textColor, width, x, y, text);
	}
	
	public static TextView addWrappedTextView(RelativeLayout parent,
			Typeface font, int style, float fontSize, int textColor, int width, int x, int y,
			CharSequence text) {		
		return addTextViewInLayout(parent, 
				font, style, fontSize, textColor, width, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, x, y, text);
	}
	
	public static TextView addTextViewInLayout(RelativeLayout parent,
			Typeface font, int style, float fontSize, int textColor, 
			int width, int height, int x, int y,
			CharSequence text) {		
		TextView textView = createStyledTextView(
				parent.getContext(), font, style, fontSize, textColor, text);
		placeInLayout(parent, textView, width, height, x, y);
		return textView;
	}
	
	public static EditText addEditText(RelativeLayout parent, Typeface font, int style,
			float fontSize, int textColor, int width, int height, int x, int y, 
			CharSequence text) {
		Context context = parent.getContext();
		// A ScaledEditText goes through the same styling as the text views, so it is also centred
		// and takes its font size in pixels.
		EditText editText = new ScaledEditText(context);
		styleTextView(editText, context, font, style, fontSize, textColor, text);
		// This is applied after styleTextView, so single-line input mode sits on top of the
		// one-line layout set there.
		editText.setSingleLine();
		placeInLayout(parent, editText, width, height, x, y);
		return editText;
	}

	public static EditText addWrapEditText(RelativeLayout parent, Typeface font, int style,
			float fontSize, int textColor, int width, int x, int y,	CharSequence text) {
		return addEditText(parent, font, style, fontSize, textColor, width, 
				RelativeLayout.LayoutParams.WRAP_CONTENT, x, y, text);
	}
	
	public static Button addButton(RelativeLayout parent, int background,
			Typeface font, float fontSize, int textColor, int width, int height, int x, int y,
			CharSequence text) {
		// createButton only builds and styles the button; placement happens here, so a button from
		// createButton alone is not attached to any parent.
		Button button = createButton(
				parent, background, font, fontSize, textColor, width, height, x, y, text);
		placeInLayout(parent, button, width, height, x, y);
		return button;
	}

	/**
	 * The parent is used only for its Context; the button is not added to it here.
	 */
	public static Button createButton(RelativeLayout parent, int background,
			Typeface font, float fontSize, int textColor,
			int width, int height, int x, int y,
			CharSequence text) {
		Button button = new Button(parent.getContext());
		button.setBackgroundResource(background);
		button.setText(text);
		// Zero padding lets the centred text use the whole background area.
		button.setPadding(0, 0, 0, 0);
		button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				fontSize / button.getContext().getResources().getDisplayMetrics().density);
		button.setTypeface(font, Typeface.NORMAL);
		button.setTextColor(textColor);
		button.setPaintFlags(button.getPaintFlags()
				| Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
		button.setGravity(Gravity.CENTER);
		button.setTransformationMethod(null); // make text mixed case
		if (Build.VERSION.SDK_INT >= 21) {
			button.setStateListAnimator(null); // disable default elevation on API 21
		}
		return button;
	}

	public static ImageView addImageView(RelativeLayout parent, 
			int background, int width, int height, int x, int y) {
		ImageView imageView = new ImageView(parent.getContext());
		imageView.setBackgroundResource(background);
		ViewFactory.placeInLayout(parent, imageView, width, height, x, y);
		return imageView;
	}

	public static ImageButton addImageButton(RelativeLayout parent, 
			int background, int image, int width, int height, int x, int y) {
		ImageButton imageButton = new ImageButton(parent.getContext());
		imageButton.setBackgroundResource(background);
		// An image of -1 means no foreground image, so only the background drawable shows.
		if (image != -1) {
			imageButton.setImageResource(image);
		}
		imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageButton.setPadding(0, 0, 0, 0);
		// With adjustViewBounds and FIT_CENTER, the image keeps its aspect ratio inside the given
		// box.
		imageButton.setAdjustViewBounds(true);
		if (Build.VERSION.SDK_INT >= 21) {
			imageButton.setStateListAnimator(null); // disable default elevation on API 21
		}
		ViewFactory.placeInLayout(parent, imageButton, width, height, x, y);
		return imageButton;
	}
	
	public static class MessageDialogFragment extends DialogFragment {
		
		/**
		 * Builds the popup from the "message" argument, scales the popup and all its descendants
		 * by the activity's factor, wraps it in a MessageDialog, and gives the popup a listener
		 * that holds that dialog. getArguments() must have been set, or the call on it throws.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The result of getActivity() must implement Measurable, or this cast throws
			// ClassCastException.
			float scaleFactor = ((Measurable) getActivity()).measure();
			ConfirmPopup confirmPopup = 
					new ConfirmPopup(getActivity(), getArguments().getString("message"));
			ViewFactory.scaleViewTree(confirmPopup, scaleFactor, true);
			Dialog messageDialog = new MessageDialog(confirmPopup);
			// The listener is created after the dialog so it can keep a reference to it.
			confirmPopup.setListener(new DismissOnConfirm(messageDialog));
			// Back presses and touches outside the dialog cannot cancel it.
			setCancelable(false);
			return messageDialog;
		}
		
		/**
		 * Holds the dialog that the confirm listener acts on.
		 */
		public static class DismissOnConfirm implements ConfirmPopup.ConfirmListener {
			public final Dialog dialog;

			public DismissOnConfirm(Dialog dialog) {
				this.dialog = dialog;
			}
		}
	}
	
	public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	/**
	 * Returns null for null or empty input. Otherwise it keeps at most the first 32 characters,
	 * replaces whitespace and % ? " / : | < > * with underscores, then replaces dots and
	 * backslashes with hyphens, so "my mix.v2" becomes "my_mix-v2".
	 */
	public static String sanitizeFileName(String label) {
		if (label == null || label.length() == 0) {
			return null;
		}
		if (label.length() > 32 ) {
			label = label.substring(0, 32);
		}
		return label
				.replaceAll("[\\s%?\"/:|<>*]", "_")
				.replaceAll("[.\\\\]", "-");
	}

	public static int scalePixels(int pixels, float scaleFactor) {
		// Rounds half away from zero, because the int cast truncates toward zero: 7 * 1.5 = 10.5
		// becomes 11, and -7 * 1.5 = -10.5 becomes -11.
		return (int) (pixels * scaleFactor + (pixels >= 0 ? 0.5f : -0.5f));
	}

	public static void scaleLayoutParams(LayoutParams layoutParams, float scaleFactor) {
		if (layoutParams == null) {
			return; // no layout params defined
		}
		// FILL_PARENT and WRAP_CONTENT are negative marker values, not sizes, so they are left
		// alone; scaling them would produce bogus negative sizes.
		if (layoutParams.width != LayoutParams.FILL_PARENT
				&& layoutParams.width != LayoutParams.WRAP_CONTENT) {
			layoutParams.width = scalePixels(layoutParams.width, scaleFactor);
		}
		if (layoutParams.height != LayoutParams.FILL_PARENT
				&& layoutParams.height != LayoutParams.WRAP_CONTENT) {
			layoutParams.height = scalePixels(layoutParams.height, scaleFactor);
		}
		// Margins are scaled whenever the params support them, including negative ones.
		if (layoutParams instanceof MarginLayoutParams) {
			MarginLayoutParams marginParams = (MarginLayoutParams) layoutParams;
			marginParams.leftMargin = scalePixels(marginParams.leftMargin, scaleFactor);
			marginParams.rightMargin = scalePixels(marginParams.rightMargin, scaleFactor);
			marginParams.topMargin = scalePixels(marginParams.topMargin, scaleFactor);
			marginParams.bottomMargin = scalePixels(marginParams.bottomMargin, scaleFactor);
		}
	}

	public static NinePatchDrawable createNinePatchDrawable(
			Resources res, int drawableId, float scaleFactor) {
		// Decoding without density scaling keeps the bitmap and its chunk coordinates in the
		// resource's own pixels, so both are scaled by the same factor below. The resource must be
		// a compiled nine-patch, or getNinePatchChunk returns null and wrapping it throws.
		BitmapFactory.Options nonScalingOptions = new BitmapFactory.Options();
		nonScalingOptions.inScaled = false;
		Bitmap unscaledBitmap = BitmapFactory.decodeResource(
				res, drawableId, nonScalingOptions);
		ByteBuffer sourceBuffer = ByteBuffer.wrap(unscaledBitmap.getNinePatchChunk())
				.order(ByteOrder.nativeOrder());
		Rect padding = new Rect();
		sourceBuffer.get(); // was_9_patch
		// The division counts are single bytes that count individual coordinates, and each pair of
		// coordinates forms one start/end entry; a count of 4 means two ranges.
		int xDivCount = sourceBuffer.get();
		int yDivCount = sourceBuffer.get();
		byte colorCount = sourceBuffer.get(); 
		sourceBuffer.getInt(); // skip
		sourceBuffer.getInt(); // skip
		padding.left = sourceBuffer.getInt();
		padding.right = sourceBuffer.getInt();
		padding.top = sourceBuffer.getInt();
		padding.bottom = sourceBuffer.getInt();
		sourceBuffer.getInt(); // skip
		// Halving the counts gives the number of start/end pairs that EntryReader reads.
		ArrayList<EntryReader.Entry> xDivisions = new ArrayList<EntryReader.Entry>(xDivCount >> 1);
		EntryReader.readEntries((xDivCount >> 1), sourceBuffer, xDivisions);
		ArrayList<EntryReader.Entry> yDivisions = new ArrayList<EntryReader.Entry>(yDivCount >> 1);
		EntryReader.readEntries((yDivCount >> 1), sourceBuffer, yDivisions);
		// The colour entries follow the y divisions and are copied through unchanged, because they
		// hold no coordinates.
		int[] colors = new int[colorCount];
		for (int i = 0; i < colorCount; i++) {
			colors[i] = sourceBuffer.getInt();
		}
		// The filter argument is false, so the bitmap is resized without bilinear filtering.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(unscaledBitmap,
				scalePixels(unscaledBitmap.getWidth(), scaleFactor),
				scalePixels(unscaledBitmap.getHeight(), scaleFactor), false);
		padding.left = scalePixels(padding.left, scaleFactor);
		padding.top = scalePixels(padding.top, scaleFactor);
		padding.right = scalePixels(padding.right, scaleFactor);
		padding.bottom = scalePixels(padding.bottom, scaleFactor);
		for (EntryReader.Entry division : xDivisions) {
			division.start = scalePixels(division.start, scaleFactor);
			division.end = scalePixels(division.end, scaleFactor);
		}
		for (EntryReader.Entry division : yDivisions) {
			division.start = scalePixels(division.start, scaleFactor);
			division.end = scalePixels(division.end, scaleFactor);
		}
		// The header is four count bytes plus seven ints, which is 32 bytes, followed by two ints
		// per division and one per colour: one x pair, one y pair and nine colours make 32 + 8 + 8
		// + 36 = 84 bytes.
		int npatchSize = 32 + xDivisions.size() * 2 * 4 + yDivisions.size() * 2 * 4;
		ByteBuffer targetBuffer = ByteBuffer.allocate(npatchSize + colors.length * 4)
				.order(ByteOrder.nativeOrder());
		targetBuffer.put(Integer.valueOf(1).byteValue()); // was_9_patch
		// The counts are written back as coordinate counts, twice the number of pairs, to match
		// how they were read.
		targetBuffer.put(Integer.valueOf(xDivisions.size() * 2).byteValue());
		targetBuffer.put(Integer.valueOf(yDivisions.size() * 2).byteValue());
		targetBuffer.put(Integer.valueOf(colors.length).byteValue());
		targetBuffer.putInt(0); // skip
		targetBuffer.putInt(0); // skip
		targetBuffer.putInt(padding.left);
		targetBuffer.putInt(padding.right);
		targetBuffer.putInt(padding.top);
		targetBuffer.putInt(padding.bottom);
		targetBuffer.putInt(0); // skip
		for (EntryReader.Entry division : xDivisions) {
			targetBuffer.putInt(division.start);
			targetBuffer.putInt(division.end);
		}
		for (EntryReader.Entry division : yDivisions) {
			targetBuffer.putInt(division.start);
			targetBuffer.putInt(division.end);
		}
		for (int color : colors) {
			targetBuffer.putInt(color);
		}
		// The array is the whole allocated buffer, and the writes above fill it exactly.
		byte[] chunk = targetBuffer.array();
		// The padding goes into the chunk and also into the drawable's padding rectangle.
		return new NinePatchDrawable(res, scaledBitmap, chunk, padding, null);
	}

	public static void scaleViewTree(
			View view, float scaleFactor, boolean recursive) {
		// A Tagged view is left untouched along with all its descendants, because the return comes
		// before the recursion.
		if (view instanceof Tagged) {
			return;
		}
		if (recursive && view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			// Children are scaled before their parent's own params and padding.
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				scaleViewTree(viewGroup.getChildAt(i), scaleFactor, recursive);
			}
		}
		ViewFactory.scaleLayoutParams(view.getLayoutParams(), scaleFactor);
		view.setPadding(
				scalePixels(view.getPaddingLeft(), scaleFactor),
				scalePixels(view.getPaddingTop(), scaleFactor),
				scalePixels(view.getPaddingRight(), scaleFactor),
				scalePixels(view.getPaddingBottom(), scaleFactor)
				);
		// getTextSize returns pixels, so the new size is set in PX units to avoid a second density
		// conversion.
		if (view instanceof TextView) {
			((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX,
				((TextView) view).getTextSize() * scaleFactor);
		}
		// Scalable views get a last hook after the generic layout, padding and text scaling.
		if (view instanceof Scalable) {
			((Scalable) view).applyScale(scaleFactor);
		}
	}

}
