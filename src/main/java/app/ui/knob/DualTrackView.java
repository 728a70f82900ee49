/*
 * Draws a two-part track that is split at the current progress fraction. The part left of the
 * split comes from the min bitmap and the part right of it from the max bitmap, each stretched
 * across the view. It passes a null single track to TrackView and overrides every method that
 * would read it.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class DualTrackView extends TrackView
{
	public Bitmap minTrack;
	public Bitmap maxTrack;
	
	public DualTrackView(Context context, Bitmap min, Bitmap max, float minimum, float maximum)
	{
		super(context, null, minimum, maximum);
		minTrack = min;
		maxTrack = max;
	}
	
	@Override
	public void drawTrack(Canvas canvas)
	{
		// The progress is turned into a 0..1 fraction of the range; min equal to max would divide
		// by zero.
		float position = (progress - min) / (max - min);
		// paint the minimum slice 
		{
			srcRect.left = 0;
			srcRect.top = 0;
			// The split column is rounded by adding 0.5 before truncating: with a 100-pixel bitmap
			// at 0.25 it is 25, and in a 200-wide view it is 50.
			srcRect.right = (int)(0.5f + minTrack.getWidth()*position);
			srcRect.bottom = minTrack.getHeight();
			dstRect.left = 0;
			dstRect.top = 0;
			dstRect.right = (int)(0.5f + getWidth()*position);
			dstRect.bottom = getHeight();
			canvas.drawBitmap(minTrack, srcRect, dstRect, null);
		}
		// paint the maximum slice 
		{
			// The max slice starts at the same rounded column, so the two slices meet without a
			// gap or overlap.
			srcRect.left = (int)(0.5f + maxTrack.getWidth()*position);
			srcRect.top = 0;
			srcRect.right = maxTrack.getWidth();
			srcRect.bottom = maxTrack.getHeight();
			dstRect.left = (int)(0.5f + getWidth()*position);
			dstRect.top = 0;
			dstRect.right = getWidth();
			dstRect.bottom = getHeight();
			canvas.drawBitmap(maxTrack, srcRect, dstRect, null);
		}
	}

	@Override
	public int getTrackHeigth()
	{
		// Reports the taller bitmap's height so measuring leaves room for both.
		Bitmap bitmap = minTrack.getHeight() > maxTrack.getHeight()
			? minTrack : maxTrack;
		return bitmap.getHeight();
	}

	@Override
	public int getTrackWidth()
	{
		// Reports the wider bitmap's width so measuring leaves room for both.
		Bitmap bitmap = minTrack.getWidth() > maxTrack.getWidth()
			? minTrack : maxTrack;
		return bitmap.getWidth();
	}

	/**
	 * Neither setter invalidates the view, so the new bitmap shows only on the next redraw.
	 */
	public void setMaxTrack(Bitmap maxTrack)
		{ this.maxTrack = maxTrack; }

	public void setMinTrack(Bitmap minTrack)
		{ this.minTrack = minTrack; }
}
