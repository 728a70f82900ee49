/*
 * Splits the slider track at the thumb position: the left part is cut from minTrack and the right
 * part from maxTrack. Slider is given no single track, so the track size queries are answered from
 * these two bitmaps instead.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class DualTrackSlider extends Slider {
	public Bitmap minTrack;
	public Bitmap maxTrack;

	public DualTrackSlider(Context context, Bitmap minTrack, Bitmap maxTrack,
			Bitmap thumb, float min, float max) {
		super(context, null, thumb, min, max);
		this.minTrack = minTrack;
		this.maxTrack = maxTrack;
	}

	@Override
	public void drawTrack(Canvas canvas) {

		// Fraction of the range covered; e.g. min 0, max 10 and progress 2.5 give 0.25, so a 200
		// px minTrack is cut at 50 px and drawn into the first 100 px of a 400 px view.
		final float relative = ((float) this.progress - (float) this.min)
				/ ((float) this.max - (float) this.min);

		this.trackRect.left = 0;
		this.trackRect.top = 0;
		this.trackRect.right =  (int) (this.minTrack.getWidth() * relative + 0.5F);
		this.trackRect.bottom = this.minTrack.getHeight();

		this.thumbRect.left = 0;
		this.thumbRect.right = (int) (this.getWidth() * relative + 0.5F);
		this.thumbRect.top = 0;
		this.thumbRect.bottom = getHeight();

		canvas.drawBitmap(this.minTrack, this.trackRect, this.thumbRect, null);

		// trackRect is reused as the source rect and thumbRect as the destination; the second half
		// starts where the first one ended.
		this.trackRect.left =  (int) (this.maxTrack.getWidth() * relative + 0.5F);
		this.trackRect.top = 0;
		this.trackRect.right = this.maxTrack.getWidth();
		this.trackRect.bottom = this.maxTrack.getHeight();

		this.thumbRect.left = (int) (this.getWidth() * relative + 0.5F);
		this.thumbRect.right = this.getWidth();
		this.thumbRect.top = 0;
		this.thumbRect.bottom = getHeight();

		canvas.drawBitmap(this.maxTrack, this.trackRect, this.thumbRect, null);
	}

	@Override
	public int getTrackHeigth() {
		// Reports the taller of the two bitmaps.
		return (this.minTrack.getHeight() > this.maxTrack.getHeight() ? this.minTrack : this.maxTrack).getHeight();
	}

	@Override
	public int getTrackWidth() {
		return (this.minTrack.getWidth() > this.maxTrack.getWidth() ? this.minTrack : this.maxTrack).getWidth();
	}

	public void setMaxTrack(Bitmap maxTrack) {
		this.maxTrack = maxTrack;

	}

	public void setMinTrack(Bitmap minTrack) {
		this.minTrack = minTrack;

	}
}
