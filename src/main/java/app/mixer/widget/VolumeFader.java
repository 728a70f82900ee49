/*
 * Vertical fader that draws a stretched track bitmap and a thumb bitmap placed according to
 * progress, a value from 0 to maxProgress. setProgress moves it without notifying anyone. setValue
 * maps a decibel value through table and notifies the FaderListener, and getValue maps progress
 * back to decibels. Touch handling drags the thumb, reports a double tap on the thumb and reports
 * single taps above or below it. setThumb and setTrack must supply both bitmaps before the view is
 * measured or drawn, because sizing and drawing read them directly.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

public class VolumeFader extends View {
    /**
     * Eighteen decibel steps from -90 to +10; progress 0 maps to the first entry and 1 to the
     * last, with linear interpolation between neighbouring entries.
     */
    public static double[] defaultTable = new double[]{-90.0d, -60.0d, -50.0d, -40.0d, -35.0d, -30.0d, -25.0d, -20.0d, -15.0d, -10.0d, -7.5d, -5.0d, -2.5d, 0.0d, 2.5d, 5.0d, 7.5d, 10.0d};
    public FaderListener listener;
    /**
     * tapPending and lastTapTime together detect a second press on the thumb within 300 ms.
     */
    public boolean tapPending;
    public double[] table;
    public float touchStartProgress;
    public float touchStartY;
    public Bitmap thumb = null;
    public Bitmap track = null;
    public Rect thumbRect = new Rect();
    public Rect trackRect = new Rect();
    public float progress = 0.0f;
    public float maxProgress = 1.0f;
    public boolean dragging = false;
    public boolean dragMoved = false;
    public long lastTapTime = 0;
    /**
     * Set after a double tap so that the finger-up which follows is not also taken as a top or
     * bottom tap.
     */
    public boolean touchLocked = false;

    public interface FaderListener {
        void onBottomTap(VolumeFader volumeFader);

        void onDoubleTap(VolumeFader volumeFader);

        void onProgressChanged(VolumeFader volumeFader, float progress);

        void onTopTap(VolumeFader volumeFader);
    }

    public VolumeFader(Context context) {
        super(context);
        this.tapPending = false;
        this.table = getDefaultTable();
    }

    public static double[] getDefaultTable() {
        return defaultTable;
    }

    private float getThumbHeight() {
        return this.thumb.getHeight() * getScale();
    }

    /**
     * The thumb is drawn at the view's width, so its height scales by the same ratio; for example,
     * a 40 px wide thumb in an 80 px view is drawn twice as tall.
     */
    private float getScale() {
        return (float) getWidth() / this.thumb.getWidth();
    }

    /**
     * The range the thumb's top edge travels, from 0 down to this height.
     */
    private float getAvailableTrackHeight() {
        return getHeight() - getThumbHeight();
    }

    public boolean setProgress(float progress) {
        return applyProgress(progress, false);
    }

    /**
     * Clamps to [0, maxProgress]. If the clamped value equals the current one it returns false
     * with no redraw or callback, and onProgressChanged runs only when notify is true.
     */
    public boolean applyProgress(float progress, boolean notify) {
        if (progress < 0.0f) {
            progress = 0.0f;
        }
        if (progress > this.maxProgress) {
            progress = this.maxProgress;
        }
        if (progress == this.progress) {
            return false;
        }
        this.progress = progress;
        invalidate();
        if (this.listener != null && notify) {
            this.listener.onProgressChanged(this, progress);
        }
        return true;
    }

    public float getProgress() {
        return this.progress;
    }

    /**
     * Unlike setProgress, this notifies the listener when the value changes.
     */
    public boolean setValue(float value) {
        double d = value;
        double dd = 1.0d;
        double d2 = this.table[this.table.length - 1];
        if (d >= d2) {
            dd = 1.0d;
        } else if (d <= this.table[0]) {
            dd = 0.0d;
        } else {
            int i = 0;
            // For example, 0 dB stops at i = 13 (between 0 and 2.5), giving 13 / 17 ≈ 0.765, and
            // -12.5 dB gives 8.5 / 17 = 0.5.
            while (i < this.table.length - 1 && !(this.table[i + 1] > d)) {
                i++;
            }
            if (this.table[i + 1] != this.table[i]) {
                dd = i + ((d - this.table[i]) / (this.table[i + 1] - this.table[i]));
            } else {
                dd = i;
            }
            dd /= this.table.length - 1;
        }
        return applyProgress((float) dd, true);
    }

    public double getValue() {
        double dd = this.progress;
        // Clamps to 0..1 whatever maxProgress is.
        if (dd > 1.0d) {
            dd = 1.0d;
        } else if (dd < 0.0d) {
            dd = 0.0d;
        }
        double index = (this.table.length - 1) * dd;
        // Needed because at progress 1 the index equals the last slot, and index + 1 would run
        // past the table.
        if (index >= this.table.length - 1) {
            return this.table[this.table.length - 1];
        }
        // For example, progress 0.5 gives index 8.5, so -15 + (-10 - -15) * 0.5 = -12.5 dB.
        double t = index - ((int) index);
        return this.table[(int) index] + ((this.table[((int) index) + 1] - this.table[(int) index]) * t);
    }

    public float positionToProgress(int y) {
        // Returns 0 when y is half a thumb below the top and 1 when y is half a thumb above the
        // bottom.
        return (y - (getThumbHeight() / 2.0f)) / getAvailableTrackHeight();
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.trackRect.left = 0;
        this.trackRect.top = 0;
        // The track is stretched over the whole view; thumbRect briefly holds the view bounds as
        // the destination.
        this.trackRect.right = this.track.getWidth();
        this.trackRect.bottom = this.track.getHeight();
        this.thumbRect.left = 0;
        this.thumbRect.top = 0;
        this.thumbRect.right = getWidth();
        this.thumbRect.bottom = getHeight();
        canvas.drawBitmap(this.track, this.trackRect, this.thumbRect, (Paint) null);
        // trackRect is reused as the thumb's source rectangle, and layoutThumb then sets thumbRect
        // as its destination.
        this.trackRect.left = 0;
        this.trackRect.top = 0;
        this.trackRect.right = this.thumb.getWidth();
        this.trackRect.bottom = this.thumb.getHeight();
        layoutThumb();
        canvas.drawBitmap(this.thumb, this.trackRect, this.thumbRect, (Paint) null);
    }

    public final void layoutThumb() {
        int elementHeight = (int) (getThumbHeight() + 0.5f);
        float trackHeight = getAvailableTrackHeight();
        // Progress 1 puts the thumb at the top and 0 at the bottom; for example, a 300 px view
        // with a 60 px thumb at progress 0.25 puts the top at 0.75 * 240 = 180.
        float emptyHeight = (1.0f - this.progress) * trackHeight;
        this.thumbRect.left = 0;
        this.thumbRect.top = (int) emptyHeight;
        this.thumbRect.right = getWidth();
        this.thumbRect.bottom = this.thumbRect.top + elementHeight;
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        int wmode = View.MeasureSpec.getMode(widthMeasureSpec);
        int wsize = View.MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY takes the given size, AT_MOST caps the track's preferred size, and any other
        // mode uses the preferred size.
        if (wmode == View.MeasureSpec.EXACTLY) {
            w = wsize;
        } else {
            int prefw = getPreferredWidth();
            if (wmode == View.MeasureSpec.AT_MOST) {
                w = Math.min(prefw, wsize);
            } else {
                w = prefw;
            }
        }
        int hmode = View.MeasureSpec.getMode(heightMeasureSpec);
        int hsize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == View.MeasureSpec.EXACTLY) {
            h = hsize;
        } else {
            int prefh = getPreferredHeigth();
            if (hmode == View.MeasureSpec.AT_MOST) {
                h = Math.min(prefh, hsize);
            } else {
                h = prefh;
            }
        }
        setMeasuredDimension(w, h);
    }

    public final void stopDrag() {
        if (this.dragging) {
            this.dragging = false;
            this.dragMoved = false;
            // Lets scrolling parents intercept touches again, undoing the request made when the
            // drag started.
            getParent().requestDisallowInterceptTouchEvent(false);
            setPressed(false);
            setSelected(false);
        }
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            // ACTION_DOWN: only a press inside the thumb's vertical span starts a drag; a press
            // elsewhere is handled on ACTION_UP as a tap.
            case 0:
                this.touchLocked = false;
                layoutThumb();
                if (this.thumbRect.top <= event.getY() && event.getY() <= this.thumbRect.bottom) {
                    if (!this.dragging) {
                        this.dragging = true;
                        // Keeps an enclosing scroll container from taking over the gesture while
                        // the thumb is held.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        setPressed(true);
                        setSelected(true);
                    }
                    // A second press on the thumb within 300 ms of the first fires onDoubleTap and
                    // ends the drag; otherwise this press becomes the new first tap.
                    if (this.tapPending && event.getEventTime() - this.lastTapTime <= 300) {
                        this.tapPending = false;
                        if (this.listener != null) {
                            this.listener.onDoubleTap(this);
                        }
                        stopDrag();
                        this.touchLocked = true;
                        break;
                    } else {
                        this.tapPending = true;
                        this.lastTapTime = event.getEventTime();
                        break;
                    }
                }
                break;
            // ACTION_UP: a press that began on the thumb ends the drag. Any other press counts as
            // a top or bottom tap, but only if the fader can still move that way.
            case 1:
                if (!this.dragging) {
                    if (!this.touchLocked) {
                        layoutThumb();
                        if (this.thumbRect.top > event.getY() && this.progress < this.maxProgress) {
                            if (this.listener != null) {
                                this.listener.onTopTap(this);
                            }
                            performClick();
                            break;
                        } else if (event.getY() > this.thumbRect.bottom && this.progress > 0.0f) {
                            if (this.listener != null) {
                                this.listener.onBottomTap(this);
                            }
                            performClick();
                            break;
                        }
                    }
                } else {
                    stopDrag();
                    break;
                }
                break;
            // ACTION_MOVE: the first move only records an anchor Y and progress, and later moves
            // offset progress from that anchor.
            case 2:
                if (this.dragging) {
                    if (this.dragMoved) {
                        // Moving up raises progress; with maxProgress 1 and 200 px of travel,
                        // dragging 50 px up adds 0.25.
                        applyProgress(this.touchStartProgress + ((this.maxProgress / getAvailableTrackHeight()) * (this.touchStartY - event.getY())), true);
                        break;
                    } else {
                        this.touchStartY = event.getY();
                        this.touchStartProgress = this.progress;
                        this.dragMoved = true;
                        break;
                    }
                }
                break;
            // ACTION_CANCEL ends any drag without any tap handling.
            case 3:
                stopDrag();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override // android.view.View
    public boolean performClick() {
        // Returns true whatever the superclass returned.
        super.performClick();
        return true;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
        invalidate();
    }

    public Bitmap getThumb() {
        return this.thumb;
    }

    public void setTrack(Bitmap track) {
        this.track = track;
        invalidate();
    }

    public void setOnFaderChangeListener(FaderListener listener) {
        this.listener = listener;
    }

    /**
     * The preferred size is the track bitmap plus padding; onMeasure uses it whenever the spec is
     * not EXACTLY.
     */
    public int getPreferredHeigth() {
        int h = this.track.getHeight();
        return h + getPaddingTop() + getPaddingBottom();
    }

    public int getPreferredWidth() {
        int w = this.track.getWidth();
        return w + getPaddingLeft() + getPaddingRight();
    }
}
