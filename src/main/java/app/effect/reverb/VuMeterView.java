/*
 * Draws a level meter from a bitmap, showing a strip from the bottom (or from the right when not
 * vertical) whose length follows the current level. Incoming values only raise the level, while
 * onTick lets it fall exponentially over time. Each change goes through updateDisplay, which
 * converts the level to decibels and maps it onto 0 to 1 through the breakpoint table dbTable.
 * That value is then snapped to one of the pixel steps computed from meterSteps in onSizeChanged.
 * A redraw is requested only when the pixel step changes.
 */
package app.effect.reverb;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import app.mixer.model.MixerState;
import app.ui.knob.DataManager;

import com.daldevik.ApplicationRcf;

public class VuMeterView
        extends View
        implements MixerState.EntryListener {

    public Bitmap meterImage;
    /**
     * Null until the first size change; until then updateDisplay always resolves to step 0.
     */
    public int [] stepPixels = null;
    /**
     * System.nanoTime value of the last display update, the starting point for the next decay.
     */
    public long lastUpdate;
    public double level;
    public DataManager app;

    /**
     * Step lengths in image units. The last entry, 62, is scaled to the full height or width.
     */
    public static int [] meterSteps = new int[]{0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 49, 53, 57, 62};

    public Bitmap scaledBitmap;
    public double normalized;
    public int pixelLevel;
    public boolean vertical = true;
    public double [] dbTable = {-90,-18,-6,-3,0};
    public Rect bounds;

    public VuMeterView(Context context) {
        super(context);
        this.app= ApplicationRcf.dataManager;
        meterImage = this.app.vMeterReverb;
        normalized = 0;
        pixelLevel = 0;
        lastUpdate = System.nanoTime();
        level = 0;
        bounds = new Rect();
        this.setPadding(0,0,0,0);
    }

    @Override
    public void onTick() {
        // update meter:
        if (level > 0) {
            final float diff = (float) (System.nanoTime() - lastUpdate) / 1000000f;
            if (!(diff<=0)) {
                // The exponent equals diff/25, so after 50 ms the level is multiplied by 0.85
                // squared, about 0.72.
                double decay = Math.pow(.85, ((diff / 50.0) + (diff / 50.0)));
                // Values at or below 0.000001 snap to zero, so the decay ends and onTick stops
                // updating.
                if (level > 0.000001)
                    level *= decay;
                else
                    level = 0;
                updateDisplay();
            }
        }
    }

    @Override
    public void onEntryValue(float newLevel) {
        // Only a higher value is taken; falling is left to onTick.
        if (newLevel>level) {
            setMeterWithValue(newLevel);
        }
    }

    public final void updateDisplay()
    {
        double dbLevel;
        lastUpdate = System.nanoTime();
        // A zero level cannot go through log10, so it is set to -96 dB, below the default table's
        // first entry.
        if (level==0) {
            dbLevel = -96.0;
        }
        else {
            dbLevel  = 20*Math.log10(level);
        }

        double newValue = 0;
        if (dbTable==null) {
            newValue = dbLevel;
        }
        else {
            // Levels at or above the last breakpoint fill the meter, and levels at or below the
            // first leave it empty.
            if (dbLevel>=dbTable[dbTable.length-1]){
                newValue = 1.0f;
            }
            else if (dbLevel<=dbTable[0]){
                newValue = 0.0f;
            }
            else {
                {int i=0;
                    // Finds the segment whose upper breakpoint lies above the level, which needs
                    // an ascending table. With the default table, level 0.5 is about -6.02 dB. The
                    // loop stops at i = 1, position is 1 + 11.98/12, about 2.0, and newValue is
                    // about 0.5.
                    for (; i<this.dbTable.length-1; ++i) {
                        if ( dbTable[i+1]>dbLevel) {
                            break;
                        }
                    }
                    final double position;
                    // Equal neighbours would divide by zero, so the position snaps to the lower
                    // breakpoint.
                    if (dbTable[i+1]!=dbTable[i]) {
                        position = i+(dbLevel-dbTable[i]) / (dbTable[i+1]-dbTable[i]);
                    }
                    else {
                        position = i;
                    }
                    newValue = position / (double) (dbTable.length-1);
                }
            }

        }

        if (newValue!=normalized) {
            normalized = newValue;
            int step = 0;
            if (stepPixels!=null){
                // Truncates into the step table. With newValue just under 0.5 the index is
                // (int)(15 * 0.4996) = 7, meterSteps value 29, which is 58 pixels on a meter 124
                // pixels high.
                step = stepPixels[(int)(((double)(stepPixels.length-1))*newValue)];
            }

            if (step!=pixelLevel) {
                pixelLevel = step;
                invalidate();
            }
        }
    }

    /**
     * Get a preferred height for this view.
     * 
     * @return preferred height for this view
     */
    public int getPreferredHeigth() {
        return this.meterImage.getHeight() + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Get a preferred width for this view.
     * 
     * @return preferred width for this view
     */
    public int getPreferredWidth() {
        return this.meterImage.getWidth() + getPaddingLeft() + getPaddingRight();
    }

    public float getSuggestedHeigth(){
        // Converts the preferred pixel size into density-independent units.
        final float density = getResources().getDisplayMetrics().density;
        return getPreferredHeigth() / density;
    }

    public float getSuggestedWidth() {
        final float density = getResources().getDisplayMetrics().density;
        return getPreferredWidth() / density;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.left = 0;
        bounds.top = 0;
        bounds.right = getWidth();
        bounds.bottom = getHeight();

        if (vertical) {
            // Source and destination are the same rectangle, so only the lit part of the scaled
            // image is drawn, in place. Nothing is drawn when pixelLevel is 0.
            bounds.top = getHeight() - pixelLevel;
            if (bounds.top<bounds.bottom)
                canvas.drawBitmap(scaledBitmap,bounds,bounds,null);
        } else {
            bounds.left = getWidth() - pixelLevel;
            if (bounds.left<bounds.right)
                canvas.drawBitmap(scaledBitmap, bounds, bounds, null);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int width = widthSpecSize;
        // EXACTLY keeps the given size, AT_MOST caps the preferred size at it, and UNSPECIFIED
        // takes the preferred size, which is the meter image plus padding.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            int preferredWidth = getPreferredWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, preferredWidth);
            } else {
                width = preferredWidth;
            }
        }

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int height = heightSpecSize;
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int preferredHeight = getPreferredHeigth();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, preferredHeight);
            } else {
                height = preferredHeight;
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        final int[] steps = meterSteps;
        super.onSizeChanged(w, h, oldw, oldh);
        // scaledBitmap exists only after this runs, and onDraw needs it whenever pixelLevel is
        // above 0.
        this.scaledBitmap = Bitmap.createScaledBitmap(meterImage, w, h, false);
        this.stepPixels = new int[steps.length];
        final int top = steps[steps.length -1];
        // For a vertical meter 124 pixels high, scale is 124/62 = 2, so step 29 becomes 58 pixels
        // after adding 0.5 and truncating.
        final float scale = ((float)(vertical ? h : w))/((float)top);
        for (int i=0; i<steps.length; ++i){
            stepPixels[i] = (int)(0.5f + ((float)steps[i])*scale);
        }
    }

    public void setMeterImageON(Bitmap res) {
        // Only the source image changes. scaledBitmap is rebuilt from it on the next size change.
        meterImage = res;
    }

    public void setMeterWithValue(double value) {
        // Unlike onEntryValue, this can also lower the level.
        level = value;
        updateDisplay();
    }

    public void setTable(double[] values) {
        // The new breakpoints take effect at the next updateDisplay and must ascend for its
        // segment search.
        dbTable = values;
    }
}
