/*
 * Draws a rotary control by choosing one bitmap from an array of drawable IDs according to the
 * current value, and lets the user change that value by dragging vertically. Touch events in
 * onTouchEvent feed updateProgress, which clamps the value to [min, max], snaps it to the nearest
 * entry of stops when stops are present, stores it, redraws and notifies the OnKnobChangeListener.
 * onDraw then maps the stored value back to a frame index. A second press within 300 ms of the
 * previous press resets the value to the middle of the range. The touch and click paths cast the
 * listener to KnobView.KnobEditorAdapter, and the context is cast to Measurable to scale drag
 * distance, so both must have those types.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.daldevik.m20mixremote.R;

import app.mixer.widget.Measurable;

public class Knob extends View
{

    /**
     * Frame tables of drawable IDs in display order: the first entry is drawn at min and the last
     * at max. Sets A, B and C each list 129 frames, 0000 through 0128.
     */
    public static int[] frameSetA = { R.drawable.knobs_a0000, R.drawable.knobs_a0001, R.drawable.knobs_a0002, R.drawable.knobs_a0003, R.drawable.knobs_a0004, R.drawable.knobs_a0005, R.drawable.knobs_a0006, R.drawable.knobs_a0007, R.drawable.knobs_a0008, R.drawable.knobs_a0009, R.drawable.knobs_a0010, R.drawable.knobs_a0011, R.drawable.knobs_a0012, R.drawable.knobs_a0013, R.drawable.knobs_a0014, R.drawable.knobs_a0015, R.drawable.knobs_a0016, R.drawable.knobs_a0017, R.drawable.knobs_a0018, R.drawable.knobs_a0019, R.drawable.knobs_a0020, R.drawable.knobs_a0021, R.drawable.knobs_a0022, R.drawable.knobs_a0023, R.drawable.knobs_a0024, R.drawable.knobs_a0025, R.drawable.knobs_a0026, R.drawable.knobs_a0027, R.drawable.knobs_a0028, R.drawable.knobs_a0029, R.drawable.knobs_a0030, R.drawable.knobs_a0031, R.drawable.knobs_a0032, R.drawable.knobs_a0033, R.drawable.knobs_a0034, R.drawable.knobs_a0035, R.drawable.knobs_a0036, R.drawable.knobs_a0037, R.drawable.knobs_a0038, R.drawable.knobs_a0039, R.drawable.knobs_a0040, R.drawable.knobs_a0041, R.drawable.knobs_a0042, R.drawable.knobs_a0043, R.drawable.knobs_a0044, R.drawable.knobs_a0045, R.drawable.knobs_a0046, R.drawable.knobs_a0047, R.drawable.knobs_a0048, R.drawable.knobs_a0049, R.drawable.knobs_a0050, R.drawable.knobs_a0051, R.drawable.knobs_a0052, R.drawable.knobs_a0053, R.drawable.knobs_a0054, R.drawable.knobs_a0055, R.drawable.knobs_a0056, R.drawable.knobs_a0057, R.drawable.knobs_a0058, R.drawable.knobs_a0059, R.drawable.knobs_a0060, R.drawable.knobs_a0061, R.drawable.knobs_a0062, R.drawable.knobs_a0063, R.drawable.knobs_a0064, R.drawable.knobs_a0065, R.drawable.knobs_a0066, R.drawable.knobs_a0067, R.drawable.knobs_a0068, R.drawable.knobs_a0069, R.drawable.knobs_a0070, R.drawable.knobs_a0071, R.drawable.knobs_a0072, R.drawable.knobs_a0073, R.drawable.knobs_a0074, R.drawable.knobs_a0075, R.drawable.knobs_a0076, R.drawable.knobs_a0077, R.drawable.knobs_a0078, R.drawable.knobs_a0079, R.drawable.knobs_a0080, R.drawable.knobs_a0081, R.drawable.knobs_a0082, R.drawable.knobs_a0083, R.drawable.knobs_a0084, R.drawable.knobs_a0085, R.drawable.knobs_a0086, R.drawable.knobs_a0087, R.drawable.knobs_a0088, R.drawable.knobs_a0089, R.drawable.knobs_a0090, R.drawable.knobs_a0091, R.drawable.knobs_a0092, R.drawable.knobs_a0093, R.drawable.knobs_a0094, R.drawable.knobs_a0095, R.drawable.knobs_a0096, R.drawable.knobs_a0097, R.drawable.knobs_a0098, R.drawable.knobs_a0099, R.drawable.knobs_a0100, R.drawable.knobs_a0101, R.drawable.knobs_a0102, R.drawable.knobs_a0103, R.drawable.knobs_a0104, R.drawable.knobs_a0105, R.drawable.knobs_a0106, R.drawable.knobs_a0107, R.drawable.knobs_a0108, R.drawable.knobs_a0109, R.drawable.knobs_a0110, R.drawable.knobs_a0111, R.drawable.knobs_a0112, R.drawable.knobs_a0113, R.drawable.knobs_a0114, R.drawable.knobs_a0115, R.drawable.knobs_a0116, R.drawable.knobs_a0117, R.drawable.knobs_a0118, R.drawable.knobs_a0119, R.drawable.knobs_a0120, R.drawable.knobs_a0121, R.drawable.knobs_a0122, R.drawable.knobs_a0123, R.drawable.knobs_a0124, R.drawable.knobs_a0125, R.drawable.knobs_a0126, R.drawable.knobs_a0127, R.drawable.knobs_a0128 };
    public static int[] frameSetB = { R.drawable.knobs_b0000, R.drawable.knobs_b0001, R.drawable.knobs_b0002, R.drawable.knobs_b0003, R.drawable.knobs_b0004, R.drawable.knobs_b0005, R.drawable.knobs_b0006, R.drawable.knobs_b0007, R.drawable.knobs_b0008, R.drawable.knobs_b0009, R.drawable.knobs_b0010, R.drawable.knobs_b0011, R.drawable.knobs_b0012, R.drawable.knobs_b0013, R.drawable.knobs_b0014, R.drawable.knobs_b0015, R.drawable.knobs_b0016, R.drawable.knobs_b0017, R.drawable.knobs_b0018, R.drawable.knobs_b0019, R.drawable.knobs_b0020, R.drawable.knobs_b0021, R.drawable.knobs_b0022, R.drawable.knobs_b0023, R.drawable.knobs_b0024, R.drawable.knobs_b0025, R.drawable.knobs_b0026, R.drawable.knobs_b0027, R.drawable.knobs_b0028, R.drawable.knobs_b0029, R.drawable.knobs_b0030, R.drawable.knobs_b0031, R.drawable.knobs_b0032, R.drawable.knobs_b0033, R.drawable.knobs_b0034, R.drawable.knobs_b0035, R.drawable.knobs_b0036, R.drawable.knobs_b0037, R.drawable.knobs_b0038, R.drawable.knobs_b0039, R.drawable.knobs_b0040, R.drawable.knobs_b0041, R.drawable.knobs_b0042, R.drawable.knobs_b0043, R.drawable.knobs_b0044, R.drawable.knobs_b0045, R.drawable.knobs_b0046, R.drawable.knobs_b0047, R.drawable.knobs_b0048, R.drawable.knobs_b0049, R.drawable.knobs_b0050, R.drawable.knobs_b0051, R.drawable.knobs_b0052, R.drawable.knobs_b0053, R.drawable.knobs_b0054, R.drawable.knobs_b0055, R.drawable.knobs_b0056, R.drawable.knobs_b0057, R.drawable.knobs_b0058, R.drawable.knobs_b0059, R.drawable.knobs_b0060, R.drawable.knobs_b0061, R.drawable.knobs_b0062, R.drawable.knobs_b0063, R.drawable.knobs_b0064, R.drawable.knobs_b0065, R.drawable.knobs_b0066, R.drawable.knobs_b0067, R.drawable.knobs_b0068, R.drawable.knobs_b0069, R.drawable.knobs_b0070, R.drawable.knobs_b0071, R.drawable.knobs_b0072, R.drawable.knobs_b0073, R.drawable.knobs_b0074, R.drawable.knobs_b0075, R.drawable.knobs_b0076, R.drawable.knobs_b0077, R.drawable.knobs_b0078, R.drawable.knobs_b0079, R.drawable.knobs_b0080, R.drawable.knobs_b0081, R.drawable.knobs_b0082, R.drawable.knobs_b0083, R.drawable.knobs_b0084, R.drawable.knobs_b0085, R.drawable.knobs_b0086, R.drawable.knobs_b0087, R.drawable.knobs_b0088, R.drawable.knobs_b0089, R.drawable.knobs_b0090, R.drawable.knobs_b0091, R.drawable.knobs_b0092, R.drawable.knobs_b0093, R.drawable.knobs_b0094, R.drawable.knobs_b0095, R.drawable.knobs_b0096, R.drawable.knobs_b0097, R.drawable.knobs_b0098, R.drawable.knobs_b0099, R.drawable.knobs_b0100, R.drawable.knobs_b0101, R.drawable.knobs_b0102, R.drawable.knobs_b0103, R.drawable.knobs_b0104, R.drawable.knobs_b0105, R.drawable.knobs_b0106, R.drawable.knobs_b0107, R.drawable.knobs_b0108, R.drawable.knobs_b0109, R.drawable.knobs_b0110, R.drawable.knobs_b0111, R.drawable.knobs_b0112, R.drawable.knobs_b0113, R.drawable.knobs_b0114, R.drawable.knobs_b0115, R.drawable.knobs_b0116, R.drawable.knobs_b0117, R.drawable.knobs_b0118, R.drawable.knobs_b0119, R.drawable.knobs_b0120, R.drawable.knobs_b0121, R.drawable.knobs_b0122, R.drawable.knobs_b0123, R.drawable.knobs_b0124, R.drawable.knobs_b0125, R.drawable.knobs_b0126, R.drawable.knobs_b0127, R.drawable.knobs_b0128 };
    public static int[] frameSetC = { R.drawable.knobs_c0000, R.drawable.knobs_c0001, R.drawable.knobs_c0002, R.drawable.knobs_c0003, R.drawable.knobs_c0004, R.drawable.knobs_c0005, R.drawable.knobs_c0006, R.drawable.knobs_c0007, R.drawable.knobs_c0008, R.drawable.knobs_c0009, R.drawable.knobs_c0010, R.drawable.knobs_c0011, R.drawable.knobs_c0012, R.drawable.knobs_c0013, R.drawable.knobs_c0014, R.drawable.knobs_c0015, R.drawable.knobs_c0016, R.drawable.knobs_c0017, R.drawable.knobs_c0018, R.drawable.knobs_c0019, R.drawable.knobs_c0020, R.drawable.knobs_c0021, R.drawable.knobs_c0022, R.drawable.knobs_c0023, R.drawable.knobs_c0024, R.drawable.knobs_c0025, R.drawable.knobs_c0026, R.drawable.knobs_c0027, R.drawable.knobs_c0028, R.drawable.knobs_c0029, R.drawable.knobs_c0030, R.drawable.knobs_c0031, R.drawable.knobs_c0032, R.drawable.knobs_c0033, R.drawable.knobs_c0034, R.drawable.knobs_c0035, R.drawable.knobs_c0036, R.drawable.knobs_c0037, R.drawable.knobs_c0038, R.drawable.knobs_c0039, R.drawable.knobs_c0040, R.drawable.knobs_c0041, R.drawable.knobs_c0042, R.drawable.knobs_c0043, R.drawable.knobs_c0044, R.drawable.knobs_c0045, R.drawable.knobs_c0046, R.drawable.knobs_c0047, R.drawable.knobs_c0048, R.drawable.knobs_c0049, R.drawable.knobs_c0050, R.drawable.knobs_c0051, R.drawable.knobs_c0052, R.drawable.knobs_c0053, R.drawable.knobs_c0054, R.drawable.knobs_c0055, R.drawable.knobs_c0056, R.drawable.knobs_c0057, R.drawable.knobs_c0058, R.drawable.knobs_c0059, R.drawable.knobs_c0060, R.drawable.knobs_c0061, R.drawable.knobs_c0062, R.drawable.knobs_c0063, R.drawable.knobs_c0064, R.drawable.knobs_c0065, R.drawable.knobs_c0066, R.drawable.knobs_c0067, R.drawable.knobs_c0068, R.drawable.knobs_c0069, R.drawable.knobs_c0070, R.drawable.knobs_c0071, R.drawable.knobs_c0072, R.drawable.knobs_c0073, R.drawable.knobs_c0074, R.drawable.knobs_c0075, R.drawable.knobs_c0076, R.drawable.knobs_c0077, R.drawable.knobs_c0078, R.drawable.knobs_c0079, R.drawable.knobs_c0080, R.drawable.knobs_c0081, R.drawable.knobs_c0082, R.drawable.knobs_c0083, R.drawable.knobs_c0084, R.drawable.knobs_c0085, R.drawable.knobs_c0086, R.drawable.knobs_c0087, R.drawable.knobs_c0088, R.drawable.knobs_c0089, R.drawable.knobs_c0090, R.drawable.knobs_c0091, R.drawable.knobs_c0092, R.drawable.knobs_c0093, R.drawable.knobs_c0094, R.drawable.knobs_c0095, R.drawable.knobs_c0096, R.drawable.knobs_c0097, R.drawable.knobs_c0098, R.drawable.knobs_c0099, R.drawable.knobs_c0100, R.drawable.knobs_c0101, R.drawable.knobs_c0102, R.drawable.knobs_c0103, R.drawable.knobs_c0104, R.drawable.knobs_c0105, R.drawable.knobs_c0106, R.drawable.knobs_c0107, R.drawable.knobs_c0108, R.drawable.knobs_c0109, R.drawable.knobs_c0110, R.drawable.knobs_c0111, R.drawable.knobs_c0112, R.drawable.knobs_c0113, R.drawable.knobs_c0114, R.drawable.knobs_c0115, R.drawable.knobs_c0116, R.drawable.knobs_c0117, R.drawable.knobs_c0118, R.drawable.knobs_c0119, R.drawable.knobs_c0120, R.drawable.knobs_c0121, R.drawable.knobs_c0122, R.drawable.knobs_c0123, R.drawable.knobs_c0124, R.drawable.knobs_c0125, R.drawable.knobs_c0126, R.drawable.knobs_c0127, R.drawable.knobs_c0128 };
    /**
     * Set G lists only frames 0006 through 0122, which is 117 entries, so a knob built on it
     * covers its whole range with this shorter sequence.
     */
    public static int[] frameSetG = { R.drawable.knobs_g0006, R.drawable.knobs_g0007, R.drawable.knobs_g0008, R.drawable.knobs_g0009, R.drawable.knobs_g0010, R.drawable.knobs_g0011, R.drawable.knobs_g0012, R.drawable.knobs_g0013, R.drawable.knobs_g0014, R.drawable.knobs_g0015, R.drawable.knobs_g0016, R.drawable.knobs_g0017, R.drawable.knobs_g0018, R.drawable.knobs_g0019, R.drawable.knobs_g0020, R.drawable.knobs_g0021, R.drawable.knobs_g0022, R.drawable.knobs_g0023, R.drawable.knobs_g0024, R.drawable.knobs_g0025, R.drawable.knobs_g0026, R.drawable.knobs_g0027, R.drawable.knobs_g0028, R.drawable.knobs_g0029, R.drawable.knobs_g0030, R.drawable.knobs_g0031, R.drawable.knobs_g0032, R.drawable.knobs_g0033, R.drawable.knobs_g0034, R.drawable.knobs_g0035, R.drawable.knobs_g0036, R.drawable.knobs_g0037, R.drawable.knobs_g0038, R.drawable.knobs_g0039, R.drawable.knobs_g0040, R.drawable.knobs_g0041, R.drawable.knobs_g0042, R.drawable.knobs_g0043, R.drawable.knobs_g0044, R.drawable.knobs_g0045, R.drawable.knobs_g0046, R.drawable.knobs_g0047, R.drawable.knobs_g0048, R.drawable.knobs_g0049, R.drawable.knobs_g0050, R.drawable.knobs_g0051, R.drawable.knobs_g0052, R.drawable.knobs_g0053, R.drawable.knobs_g0054, R.drawable.knobs_g0055, R.drawable.knobs_g0056, R.drawable.knobs_g0057, R.drawable.knobs_g0058, R.drawable.knobs_g0059, R.drawable.knobs_g0060, R.drawable.knobs_g0061, R.drawable.knobs_g0062, R.drawable.knobs_g0063, R.drawable.knobs_g0064, R.drawable.knobs_g0065, R.drawable.knobs_g0066, R.drawable.knobs_g0067, R.drawable.knobs_g0068, R.drawable.knobs_g0069, R.drawable.knobs_g0070, R.drawable.knobs_g0071, R.drawable.knobs_g0072, R.drawable.knobs_g0073, R.drawable.knobs_g0074, R.drawable.knobs_g0075, R.drawable.knobs_g0076, R.drawable.knobs_g0077, R.drawable.knobs_g0078, R.drawable.knobs_g0079, R.drawable.knobs_g0080, R.drawable.knobs_g0081, R.drawable.knobs_g0082, R.drawable.knobs_g0083, R.drawable.knobs_g0084, R.drawable.knobs_g0085, R.drawable.knobs_g0086, R.drawable.knobs_g0087, R.drawable.knobs_g0088, R.drawable.knobs_g0089, R.drawable.knobs_g0090, R.drawable.knobs_g0091, R.drawable.knobs_g0092, R.drawable.knobs_g0093, R.drawable.knobs_g0094, R.drawable.knobs_g0095, R.drawable.knobs_g0096, R.drawable.knobs_g0097, R.drawable.knobs_g0098, R.drawable.knobs_g0099, R.drawable.knobs_g0100, R.drawable.knobs_g0101, R.drawable.knobs_g0102, R.drawable.knobs_g0103, R.drawable.knobs_g0104, R.drawable.knobs_g0105, R.drawable.knobs_g0106, R.drawable.knobs_g0107, R.drawable.knobs_g0108, R.drawable.knobs_g0109, R.drawable.knobs_g0110, R.drawable.knobs_g0111, R.drawable.knobs_g0112, R.drawable.knobs_g0113, R.drawable.knobs_g0114, R.drawable.knobs_g0115, R.drawable.knobs_g0116, R.drawable.knobs_g0117, R.drawable.knobs_g0118, R.drawable.knobs_g0119, R.drawable.knobs_g0120, R.drawable.knobs_g0121, R.drawable.knobs_g0122 };
    /**
     * Drawable IDs for this knob. onDraw indexes this array in proportion to the value, so any
     * non-empty length works, and the preferred size is taken from entry 0.
     */
    public int[] frames;
    /**
     * Allowed values in ascending order, or null for a continuous knob. updateProgress snaps to
     * the nearest entry, and the first and last entries become min and max.
     */
    public float[] stops;
    public float min;
    public float max;
    /**
     * Current value, kept within [min, max] by updateProgress. Both constructors set it to min
     * directly, without redrawing or notifying.
     */
    public float progress;
    /**
     * Notified by updateProgress. onTouchEvent and performClick cast it to
     * KnobView.KnobEditorAdapter, so a listener of any other class throws ClassCastException
     * there.
     */
    public OnKnobChangeListener listener = null;
    /**
     * True from an ACTION_DOWN inside the view until stopDrag runs.
     */
    public boolean dragging = false;
    /**
     * Becomes true once the first ACTION_MOVE of a drag has recorded the baseline in dragStartY
     * and dragStartProgress.
     */
    public boolean dragStarted = false;
    /**
     * The finger's y position and the value, both captured at the first move of a drag. Each later
     * move computes the value from this baseline rather than step by step, so rounding and stop
     * snapping do not build up over a long drag.
     */
    public float dragStartY;
    public float dragStartProgress;
    /**
     * Double-tap state: lastTapTime holds the event time, in milliseconds, of the last ACTION_DOWN
     * that was not the second press of a pair.
     */
    public boolean tapPending = false;
    public long lastTapTime = 0;

    /**
     * Continuous knob with no stops. min should differ from max: if they are equal, onDraw divides
     * zero by zero, the NaN index casts to 0 so frame 0 is always drawn, and dragging adds
     * nothing.
     */
    public Knob(Context context, int[] frames, float min, float max)
    {
        super(context);
        this.frames = frames;
        this.stops = null;
        this.min = min;
        this.max = max;
        this.progress = min;
    }

    /**
     * Stepped knob. stops must be non-empty and ascending, because min and max are read from its
     * first and last entries and updateProgress relies on that order.
     */
    public Knob(Context context, int[] frames, float[] stops)
    {
        super(context);
        this.frames = frames;
        this.stops = stops;
        this.min = stops[0];
        this.max = stops[stops.length - 1];
        this.progress = min;
    }

    /**
     * Loads the drawable for a frame index through Context.getDrawable on API 21 and later, and
     * through Resources.getDrawable on older versions. The index must lie within frames, or the
     * array access throws.
     */
    public final Drawable getFrame(int index)
    {
        Context context = getContext();
        int id = frames[index];
        return Build.VERSION.SDK_INT >= 21 ? context.getDrawable(id) : context.getResources().getDrawable(id);
    }

    /**
     * Picks one frame per stop, taken at the stop's relative position between the first and the last stop.
     * @param frameIndexes All possible frame indexes.
     * @param stops The stop values.
     * @return The frame indexes for the stops.
     */
    public static int[] interpolateFrames(int[] frameIndexes, float[] stops)
    {
        float minIndex = stops[0];
        float maxIndex = stops[stops.length - 1];
        int[] frames = new int[stops.length];
        for (int i = 0; i < stops.length; ++i) {
            // Worked example: with 129 frame IDs and stops {0, 5, 10}, the middle stop gives (5 -
            // 0) / 10 * 128 + 0.5 = 64.5, which truncates to 64, so the result is {ids[0],
            // ids[64], ids[128]}. Adding 0.5 before the int cast rounds to the nearest index. A
            // single stop gives 0 / 0, and the NaN result casts to index 0.
            frames[i] = frameIndexes[(int) ((stops[i] - minIndex) / (maxIndex - minIndex)*
                    (frameIndexes.length - 1) + 0.5f)];
        }
        return frames;
    }

//  drag distance for the whole range: 150 scaled by the context's measure
    private float getAvailableTrackHeight() {
        // The context must implement Measurable, or the cast throws ClassCastException. For
        // example, a measure of 2 means 300 pixels of finger travel cover the span from min to
        // max.
        return 150f*((Measurable) getContext()).measure();
    }

    /**
     * Sets the progress and invokes the <code>OnKnobChangeListener</code> if indicated.
     *
     * @param progress The progress value; is contrained to the accepted range.
     * @param notifyListener <code>true</code> to notify the listener of the change; <code>false</code> otherwise.
     * @return <code>true</code> if the value was changed; <code>false</code> otherwise.
     */
    public boolean updateProgress(float progress, boolean notifyListener)
    {
        // Clamping runs before snapping, so the stop search only ever sees in-range values.
        if (progress < min)
        {
            progress = min;
        }
        if (progress > max)
        {
            progress = max;
        }
        if (stops != null)
        {
            // The search walks forward while the next stop is strictly closer. Example with stops
            // {0, 2, 5} and 3.4: the distance to 0 is 3.4; the distance to 2 is 1.4, which is
            // closer, so the walk moves on; the distance to 5 is 1.6, which is not closer, so the
            // walk stops and the value becomes 2.
            float delta = Math.abs(stops[0] - progress);
            int i = 0;
            for (; i < stops.length - 1; ++i)
            {
                float nextDelta = Math.abs(stops[i + 1] - progress);
                // Stopping at the first stop that is no closer finds the nearest stop only because
                // stops ascend. On a tie the earlier stop wins: with 3.5, both 2 and 5 are 1.5
                // away, and 2 is kept.
                if (nextDelta >= delta)
                {
                    break;
                }
                delta = nextDelta;
            }
            progress = stops[i];
        }
        // Exact float comparison. If the value is unchanged, the method returns false without
        // redrawing or notifying, so dragging within one stop does not send repeated
        // notifications.
        if (progress == this.progress)
        {
            return false;
        }
        else
        {
            this.progress = progress;
            // invalidate schedules onDraw, which picks the frame for the new value.
            invalidate();
            if (listener != null && notifyListener)
            {
                listener.onKnobChanged(this, progress);
            }
            return true;
        }
    }

    /**
     * Does nothing unless a drag is active. Otherwise it clears both drag flags, lets the parent
     * intercept touches again and clears the pressed and selected states. The view must have a
     * parent, because getParent() is dereferenced.
     */
    public final void stopDrag()
    {
        if (dragging)
        {
            dragging = false;
            dragStarted = false;
            getParent().requestDisallowInterceptTouchEvent(false);
            setPressed(false);
            setSelected(false);
        }
    }

    public float getMax()
    {
        return max;
    }

    public float getMin()
    {
        return min;
    }

    public OnKnobChangeListener getOnKnobChangeListener()
    {
        return listener;
    }

    /**
     * The intrinsic size of frame 0 plus padding. onMeasure calls this, and each call loads the
     * drawable through getFrame.
     */
    public int getPreferredHeigth()
    {
        return getFrame(0).getIntrinsicHeight() + getPaddingTop() + getPaddingBottom();
    }

    public int getPreferredWidth()
    {
        return getFrame(0).getIntrinsicWidth() + getPaddingLeft() + getPaddingRight();
    }

    public float getProgress()
    {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Maps the value linearly onto the frame array with rounding. Example: min 0, max 10, 129
        // frames and progress 2.5 give 0.25 * 128 + 0.5 = 32.5, so frame 32. The frame is
        // stretched to the full view bounds whatever its intrinsic size.
        Drawable frame = getFrame((int) ((progress - min) / (max - min) * (frames.length - 1) + 0.5f));
        frame.setBounds(0, 0, getWidth(), getHeight());
        frame.draw(canvas);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // EXACTLY takes the spec size, AT_MOST takes the preferred size capped by the spec, and
        // UNSPECIFIED takes the preferred size. For example, a preferred width of 80 with AT_MOST
        // 60 measures 60.
        int width = MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY ?
                MeasureSpec.getMode (widthSpec) == MeasureSpec.AT_MOST ?
                        Math.min(getPreferredWidth(), MeasureSpec.getSize(widthSpec)) :
                        getPreferredWidth() :
                MeasureSpec.getSize(widthSpec);
        int height = MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY ?
                MeasureSpec.getMode (heightSpec) == MeasureSpec.AT_MOST ?
                        Math.min(getPreferredHeigth(), MeasureSpec.getSize(heightSpec)) :
                        getPreferredHeigth() :
                MeasureSpec.getSize(heightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // A disabled knob returns false, so the event is not consumed and the value never changes
        // from touch.
        if (!isEnabled())
        {
            return false;
        }
        // getAction() is not masked, so actions that carry a pointer index match no case and are
        // consumed with no effect.
        switch (event.getAction())
        {
        // Lifting the finger reports a click through performClick and then ends any drag;
        // ACTION_CANCEL only ends the drag.
        case MotionEvent.ACTION_UP:
            performClick();
            stopDrag();
            break;
        case MotionEvent.ACTION_CANCEL:
            stopDrag();
            break;
        case MotionEvent.ACTION_DOWN:
            // A press starts dragging only when it lands within the view's vertical bounds.
            // Disallowing interception stops ancestor views from taking over the gesture while the
            // knob is being dragged.
            if (!dragging && 0 <= event.getY() && event.getY() <= getHeight())
            {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                setSelected(true);
            }
            // Two presses count as a double tap when no more than 300 ms separate their event
            // times, measured from press to press. When the editor's doubleTapEnabled is set, the
            // value resets to the midpoint, which for min -12 and max 12 is 0 and which snaps to a
            // stop if stops exist. stopDrag then ends the drag that this press just began.
            // Clearing tapPending makes a third quick press start a new pair.
            if (tapPending && event.getEventTime() - lastTapTime <= 300)
            {
                tapPending = false;
                if (listener != null && ((KnobView.KnobEditorAdapter) listener).knobView.doubleTapEnabled)
                {
                    updateProgress(min + (max - min) / 2f, true);
                }
                stopDrag();
            }
            else
            {
                tapPending = true;
                lastTapTime = event.getEventTime();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (dragging)
            {
                // The first move only records the baseline, so the value does not jump when the
                // finger lands. dy is positive when the finger moves up, which raises the value.
                // Example: with a range of -1 to 1 and a track of 300, moving 75 pixels up adds 2
                // / 300 * 75 = 0.5 to the starting value.
                if (dragStarted)
                {
                    float y = event.getY();
                    float dy = dragStartY - y;
                    float progressDelta = (max - min) / getAvailableTrackHeight() * dy;
                    updateProgress(dragStartProgress + progressDelta, true);
                }
                else
                {
                    dragStartProgress = progress;
                    dragStartY = event.getY();
                    dragStarted = true;
                }
            }
            break;
        }
        // Returning true for every handled action keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public boolean performClick()
    {
        // The superclass call keeps standard click handling. The listener must then be a
        // KnobView.KnobEditorAdapter, whose knobView is told to notify its value listener.
        super.performClick();
        if (listener != null)
        {
            ((KnobView.KnobEditorAdapter) listener).knobView.notifyValueListener();
        }
        return true;
    }

    /**
     * Sets the value of the knob.
     * If the <code>progress</code> value is outside the range of the <code>Knob</code>, the closest valid value is used.
     * If the knob is constrained to stops, the nearest stop is used.
     * The listener is notified only when the value used differs from <code>progress</code>.
     *
     * @param progress The value to use.
     */
    public void setProgressNotifyConstrained(float progress)
    {
        // The update itself runs without notification. The listener is then called only if the
        // stored value differs from the requested one. Example: with stops {0, 5}, a request of 4
        // stores 5 and the listener receives 5, while a request of exactly 5 calls nothing even
        // when the stored value changed.
        updateProgress(progress, false);
        if (listener != null && progress != getProgress())
        {
            listener.onKnobChanged(this, getProgress());
        }
    }

    public void setOnKnobChangeListener(OnKnobChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Subclasses override onKnobChanged. The base body throws NullPointerException, so a listener
     * that does not override it fails on the first change that is notified.
     */
    public static class OnKnobChangeListener
    {
        public void onKnobChanged(Knob knob, float progress) {
            throw new NullPointerException();
        }
    }

    /**
     * Lets a container hand out the Knob it holds.
     */
    public static interface KnobHolder
    {
        Knob getKnob();
    }
}
