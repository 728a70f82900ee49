/*
 * Draws a track bitmap stretched to the view's bounds and keeps a progress value clamped to
 * min..max. The preferred size is the bitmap's size plus padding, and onMeasure uses it whenever
 * the parent does not set an exact size. Subclasses change the look by overriding drawTrack and
 * the track size getters.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

public class TrackView extends View
{
	/**
	 * Both rects are reused by every draw and filled again each time.
	 */
	public Rect srcRect = new Rect();
	public Rect dstRect = new Rect();
	public float progress;
	public Bitmap track;
	public float min, max;
	
	public TrackView(Context context, Bitmap track, float min, float max)
	{
		super(context);
		this.progress = 0.0f;
		// Measuring and drawing both read the bitmap's size.
		this.track = track;
		this.min = min;
		this.max = max;
	}
	
	public void drawTrack(Canvas canvas)
	{
		srcRect.left = 0;
		srcRect.top = 0;
		srcRect.right = track.getWidth();
		srcRect.bottom = track.getHeight();
		dstRect.left = 0;
		dstRect.top = 0;
		dstRect.right = getWidth();
		dstRect.bottom = getHeight();
		canvas.drawBitmap(track, srcRect, dstRect, null);
	}

	/**
	 * Clamps first, then redraws only on a real change: with range 0..1, 1.3 becomes 1 and returns
	 * false if progress was already 1.
	 */
	public boolean setProgressClamped(float progress)
	{
		if (progress < min)
			progress = min;
		if (progress > max)
			progress = max;
		if (progress != this.progress)
		{
			this.progress = progress;
			invalidate();
			return true;
		}
		return false;
	}
	
	public float getMax() { return max; }
	
	public float getMin() { return min; }
	
	/**
	 * Both preferred sizes go through the overridable track size getters, so subclasses measure by
	 * their own bitmaps.
	 */
	public int getPreferredHeigth()
		{ return getTrackHeigth() + getPaddingTop() + getPaddingBottom(); }

	public int getPreferredWidth()
		{ return getTrackWidth() + getPaddingLeft() + getPaddingRight(); }
	
	public float getProgress() { return progress; }
	
	public int getTrackHeigth()
		{ return track.getHeight(); }
	
	public int getTrackWidth()
		{ return track.getWidth(); }
	
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		drawTrack(canvas);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int modeSpec, sizeSpec, size, mode;
		
		modeSpec = View.MeasureSpec.getMode(widthMeasureSpec);
		sizeSpec = View.MeasureSpec.getSize(widthMeasureSpec);
		// An EXACTLY width is used as given; otherwise the preferred width applies, capped by
		// AT_MOST: track 80 plus padding 5 + 5 is 90, capped at 60 gives 60.
		if (modeSpec == View.MeasureSpec.EXACTLY)
			size = sizeSpec;
		else
		{
			size = getPreferredWidth();
			if (modeSpec == View.MeasureSpec.AT_MOST)
				size = Math.min(size, sizeSpec);
		}
	
		mode = View.MeasureSpec.getMode(heightMeasureSpec);
		sizeSpec = View.MeasureSpec.getSize(heightMeasureSpec);
		// Height follows the same rule, with an UNSPECIFIED mode taking the preferred height
		// unchanged.
		if (mode != View.MeasureSpec.EXACTLY)
		{
			int preferred = getPreferredHeigth();
			if (mode == View.MeasureSpec.AT_MOST)
				sizeSpec = Math.min(preferred, sizeSpec);
			else
				sizeSpec = preferred;
		}
		setMeasuredDimension(size, sizeSpec);
	}
	
	/**
	 * Replacing the bitmap neither redraws nor remeasures, so callers need to request those
	 * themselves.
	 */
	public void setTrack(Bitmap track)
		{ this.track = track; }
}
