/*
 * Horizontal slider view that stretches a track bitmap across its bounds. It draws a thumb bitmap,
 * scaled to the view height, at a position proportional to progress within min..max. A touch that
 * lands on the thumb begins a drag: the first move records a starting x and progress, and each
 * later move sets progress from the total distance since then. Two touch-downs within 300 ms count
 * as a double tap. Changes go to an optional SliderListener.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class Slider extends View {

	public Bitmap track = null;
	public Bitmap thumb = null;

	public Rect trackRect;
	public Rect thumbRect;

	public SliderListener sliderListener;
	public float progress;
	public float min;
	public float max;

	public boolean draggingEnabled;

	public boolean dragging;
	public boolean dragStarted;
	public boolean tapPending;

	public long lastTapTime;

	public float touchStartY;
	public float progressAtLastMove;

	public Slider(Context context, Bitmap track, Bitmap thumb, float min,
			float max) {

		super(context);
		this.trackRect = new Rect();
		this.thumbRect = new Rect();
		this.sliderListener = null;
		this.progress = 0.0f;
		this.min = 0.0f;
		this.max = 1.0f;
		this.draggingEnabled = true;
		this.dragging = false;
		this.dragStarted = false;
		this.tapPending = false;
		this.lastTapTime = 0L;
		this.track = track;
		this.thumb = thumb;
		this.min = min;
		this.max = max;
	}

	public static class SliderListener {

		public void onDragStart(Slider slider, float value) {
		}

		public void onDragEnd(Slider slider, float value) {
		}

		public void onProgressChanged(Slider slider, float value) {
		}

		public void onDoubleTap(Slider slider)  {
			// Sets the midpoint of the range with notification; e.g. min 0 and max 10 give 5.
			slider.updateProgress((slider.max - slider.min) / 2.0f + slider.min, true);
		}
	}

	private float getAvailableTrackWidth() {
		// Width the thumb's left edge can travel, so that at max the thumb ends flush with the
		// right edge.
		return (float) (getWidth() - getThumbWidth());
	}

	public float getMax() {
		return this.max;
	}

	public float getMin() {
		return this.min;
	}

	public SliderListener getOnSliderChangeListener() {
		return this.sliderListener;
	}

	public int getPreferredHeigth() {
		return getTrackHeigth() + getPaddingTop() + getPaddingBottom();
	}

	public int getPreferredWidth() {
		return getTrackWidth() + getPaddingLeft() + getPaddingRight();
	}

	public float getProgress() {
		return this.progress;
	}

	public int getTrackHeigth() {
		return this.track.getHeight();
	}

	public int getTrackWidth() {
		return this.track.getWidth();
	}

	private float getScale() {
		// The thumb is scaled to the view height and keeps its aspect; e.g. a 20x30 thumb in a 60
		// px tall view gives scale 2 and width 40.
		return (float) getHeight() / this.thumb.getHeight();
	}

	private float getThumbWidth() {
		return this.thumb.getWidth()*getScale();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawTrack(canvas);

		// The thumb is drawn whole, so the source rect is reset after drawTrack has used it.
		this.trackRect.left = 0;
		this.trackRect.top = 0;
		this.trackRect.right = thumb.getWidth();
		this.trackRect.bottom = thumb.getHeight();

		layoutThumb();
		
		canvas.drawBitmap(thumb, this.trackRect, this.thumbRect, null);

	}

	public void drawTrack(Canvas canvas) {

		this.trackRect.left = 0; 
		this.trackRect.top = 0;
		this.trackRect.right = this.track.getWidth();
		this.trackRect.bottom = this.track.getHeight();

		this.thumbRect.left = 0;
		this.thumbRect.top = 0;
		this.thumbRect.right = getWidth();
		this.thumbRect.bottom = getHeight();

		canvas.drawBitmap(this.track, this.trackRect, this.thumbRect, null);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int finalWidth = 0;
		int finalHeight = 0;

		int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
		// EXACTLY takes the given size; AT_MOST caps the preferred size (track plus padding) at
		// the limit; UNSPECIFIED uses the preferred size.
		switch (View.MeasureSpec.getMode(widthMeasureSpec)) {
		case View.MeasureSpec.EXACTLY:
			finalWidth = specSize;
			break;
		case View.MeasureSpec.UNSPECIFIED:
		case View.MeasureSpec.AT_MOST:
			finalWidth = getPreferredWidth();
			if (View.MeasureSpec
					.getMode(widthMeasureSpec) == View.MeasureSpec.AT_MOST)
				finalWidth = Math.min(finalWidth, specSize);
			break;
		}
		specSize = View.MeasureSpec.getSize(heightMeasureSpec);
		switch (View.MeasureSpec.getMode(heightMeasureSpec)) {
		case MeasureSpec.EXACTLY:
			finalHeight = specSize;
			break;
		case MeasureSpec.UNSPECIFIED:
		case MeasureSpec.AT_MOST:
			finalHeight = getPreferredHeigth();
			if (View.MeasureSpec
					.getMode(heightMeasureSpec) == View.MeasureSpec.AT_MOST)
				finalHeight = Math.min(finalHeight, specSize);
			break;
		}

		setMeasuredDimension(finalWidth, finalHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		if (!isEnabled())
			return false;
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Start dragging if the touch event occurred on the thumb
			if (!this.dragging && this.draggingEnabled) {
				// The thumb rect is refreshed from the current progress before the hit test; only
				// the x coordinate is checked.
				layoutThumb();
				if (this.thumbRect.left <= event.getX()
						&& event.getX() <= this.thumbRect.right) {
					this.dragging = true;
					// Stops parents such as scroll views from taking over the gesture while
					// dragging.
					this.getParent().requestDisallowInterceptTouchEvent(true);
					setPressed(true);
					setSelected(true);
				}
			}

			// A second touch-down within 300 ms of the last one is a double tap; clearing
			// tapPending keeps a third quick tap from counting as another one.
			if (this.tapPending && event.getEventTime() - this.lastTapTime <= 300L) {
				this.tapPending = false;
				if (this.sliderListener != null)
					this.sliderListener.onDoubleTap(this);
				this.endDrag();
			} else {
				this.tapPending = true;
				this.lastTapTime = event.getEventTime();
			}
			break;
		case MotionEvent.ACTION_MOVE:

			if (this.dragging) {
				// Progress is recomputed from the drag's starting point each time; e.g. min 0, max
				// 1, 250 px available and a 50 px move add 1/250*50 = 0.2 to the starting
				// progress, and the result is then clamped.
				if (this.dragStarted) {
					final float currentProgress = this.progressAtLastMove;
					final float delta = event.getX() - this.touchStartY;
					final float deltaProgress = (this.max - this.min)
							/ getAvailableTrackWidth() * delta;
					this.updateProgress(currentProgress + deltaProgress, true);
				} else {
					// Detect start drag
					this.touchStartY = event.getX();
					this.progressAtLastMove = this.progress;
					this.dragStarted = true;
					if (this.sliderListener != null)
						this.sliderListener.onDragStart(this, getProgress());
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		case MotionEvent.ACTION_UP:
			this.performClick();
			endDrag();
			break;
		}
		// Returning true keeps the later events of the gesture coming here.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		return true;
	}
	
	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
	}

	public void setOnSliderChangeListener(SliderListener onSliderChangeListener) {
		this.sliderListener = onSliderChangeListener;
	}

	/**
	 * Clamps and redraws without notifying, and returns whether the value changed.
	 */
	public boolean setProgress(float progress) {
		boolean result = updateProgress(progress, false);
		return result;
	}

	public void setProgressNotifyConstrained(float progress) {
		this.updateProgress(progress, false);		
		// Notifies only when clamping altered the requested value; e.g. with max 1, asking for 1.5
		// stores 1 and reports 1, while an in-range value is not reported.
		if (this.sliderListener != null && progress != getProgress()) {
			this.sliderListener.onProgressChanged(this, getProgress());
		}
	}
	
	public boolean updateProgress(float progress, boolean notify) {
		if (progress < this.min)
			progress = this.min;
		if (progress > this.max)
			progress = this.max;
		// Returns false when the clamped value equals the current one, so no redraw or callback
		// happens.
		if (progress == this.progress)
			return false;
		this.progress = progress;
		invalidate();
		if (this.sliderListener != null && notify)
			this.sliderListener.onProgressChanged(this, progress);
		return true;
	}

	public void setThumb(Bitmap thumb) {
		this.thumb = thumb;
	}

	public void setTrack(Bitmap track) {
		this.track = track;
	}

	public final void layoutThumb() {
		// Layout the thumb bitmap
		float relative = (this.progress - this.min) / (this.max - this.min);
		float thumbPosX = relative * getAvailableTrackWidth();
		int width = (int) (getThumbWidth() + 0.5f);
		this.thumbRect.left = (int) thumbPosX;
		this.thumbRect.top = 0;
		this.thumbRect.right = this.thumbRect.left + width;
		this.thumbRect.bottom = getHeight();
	}

	public final void endDrag() {
		// onDragEnd is sent only if a move actually started the drag; the state is reset only
		// while dragging, so a call with no drag in progress changes nothing.
		if (this.dragStarted && this.sliderListener != null)
			this.sliderListener.onDragEnd(this, getProgress());
			
		if (this.dragging) {
			this.dragging = false;
			this.dragStarted = false;
			this.getParent().requestDisallowInterceptTouchEvent(false);
			setPressed(false);
			setSelected(false);
		}
	}

}
