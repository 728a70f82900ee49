/*
 * Draws a level meter by copying a scaled meter bitmap from the bottom edge (or the right edge)
 * inward, as far as a pixel level derived from a peak value. onEntryValue only ever raises the
 * peak, and onTick decays it over time. Both go through updateLevel, which turns the peak into
 * decibels, maps that through table to a 0..1 level and picks a pixel position from
 * scalePositions. onSizeChanged builds scaledBitmap and scalePositions for the current size; until
 * it has run, the pixel level stays 0.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.mixer.model.MixerState;
import app.ui.knob.DataManager;

public class MeterView extends View implements MixerState.EntryListener {
    /**
     * The base of the decay: onTick multiplies the peak by 0.85 for every 25 ms that has passed.
     */
    private static final double PEAK_DECAY_SPEED = 0.85d;
    /**
     * Pixel positions on a 234-unit reference scale, 57 steps long. onSizeChanged rescales them to
     * the view's length, so the last entry lands exactly on the full height or width.
     */
    public static int[] SCALE_POSITIONS = {0, 7, 11, 15, 19, 23, 27, 31, 35, 39, 43, 47, 51, 55, 59, 63, 67, 71, 75, 79, 83, 87, 91, 95, 99, 103, 107, 111, 115, 119, 123, 127, 131, 135, 139, 143, 147, 151, 155, 159, 164, 168, 172, 176, 180, 184, 188, 192, 196, 200, 204, 208, 212, 216, 220, 225, 234};
    public Bitmap bitmap;
    public Rect clipRect;
    public double level;
    public long lastUpdate;
    public int mode;
    public MeterOwner owner;
    public int pixelLevel;
    public double peakLevel;
    public Bitmap scaledBitmap;
    public int[] scalePositions = null;
    public double[] table;
    public boolean vertical;

    public MeterView(Context context, MeterOwner owner, int mode) {
        super(context);
        this.owner = owner;
        this.mode = mode;
        this.vertical = true;
        // Thirteen thresholds in dB are set explicitly, and the last slot keeps Java's default of
        // 0.0, so the table tops out at 0 dB.
        double[] dArr = new double[14];
        dArr[0] = -90.0d;
        dArr[1] = -60.0d;
        dArr[2] = -50.0d;
        dArr[3] = -40.0d;
        dArr[4] = -35.0d;
        dArr[5] = -30.0d;
        dArr[6] = -25.0d;
        dArr[7] = -20.0d;
        dArr[8] = -15.0d;
        dArr[9] = -10.0d;
        dArr[10] = -7.5d;
        dArr[11] = -5.0d;
        dArr[12] = -2.5d;
        this.table = dArr;
        // The owner must be a DataManager; mode 1 takes the mono bitmap and any other mode the
        // stereo one.
        if (mode == 1) {
            this.bitmap = ((DataManager) owner).vMeterMono;
        } else {
            this.bitmap = ((DataManager) owner).vMeterStereo;
        }
        this.level = 0.0d;
        this.pixelLevel = 0;
        this.peakLevel = 0.0d;
        this.lastUpdate = System.nanoTime();
        this.clipRect = new Rect();
        setPadding(0, 0, 0, 0);
    }

    public void setMeterImageOFF(Bitmap off) {
    }

    public void setMeterImageON(Bitmap on) {
        this.bitmap = on;
    }

    public void setMeterWithValue(double value) {
        // Sets the peak directly, even when lower than the current one; the value is a linear
        // amplitude, with 0 meaning silence.
        this.peakLevel = value;
        updateLevel();
    }

    public void setTable(double[] table) {
        this.table = table;
    }

    public int getPreferredHeigth() {
        int h = this.bitmap.getHeight();
        return h + getPaddingTop() + getPaddingBottom();
    }

    public int getPreferredWidth() {
        int w = this.bitmap.getWidth();
        return w + getPaddingLeft() + getPaddingRight();
    }

    public float getSuggestedHeigth() {
        // Divides the pixel size by the display density to give density-independent units.
        return getPreferredHeigth() / getResources().getDisplayMetrics().density;
    }

    public float getSuggestedWidth() {
        return getPreferredWidth() / getResources().getDisplayMetrics().density;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.clipRect.left = 0;
        this.clipRect.top = 0;
        this.clipRect.right = getWidth();
        this.clipRect.bottom = getHeight();
        if (this.vertical) {
            // Source and destination rects are the same because scaledBitmap has exactly the
            // view's size, so only the band pixelLevel pixels up from the bottom edge is copied.
            this.clipRect.top = getHeight() - this.pixelLevel;
            if (this.clipRect.top < this.clipRect.bottom) {
                canvas.drawBitmap(this.scaledBitmap, this.clipRect, this.clipRect, (Paint) null);
                return;
            }
            return;
        }
        // Horizontal meters fill from the right edge toward the left.
        this.clipRect.left = getWidth() - this.pixelLevel;
        if (this.clipRect.left < this.clipRect.right) {
            canvas.drawBitmap(this.scaledBitmap, this.clipRect, this.clipRect, (Paint) null);
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        int h;
        int wmode = View.MeasureSpec.getMode(widthMeasureSpec);
        int wsize = View.MeasureSpec.getSize(widthMeasureSpec);
        // 1073741824 is MeasureSpec.EXACTLY and Integer.MIN_VALUE is MeasureSpec.AT_MOST, so this
        // follows the same size rule as VolumeFader.onMeasure.
        if (wmode == 1073741824) {
            w = wsize;
        } else {
            int prefw = getPreferredWidth();
            if (wmode == Integer.MIN_VALUE) {
                w = Math.min(prefw, wsize);
            } else {
                w = prefw;
            }
        }
        int hmode = View.MeasureSpec.getMode(heightMeasureSpec);
        int hsize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (hmode == 1073741824) {
            h = hsize;
        } else {
            int prefh = getPreferredHeigth();
            if (hmode == Integer.MIN_VALUE) {
                h = Math.min(prefh, hsize);
            } else {
                h = prefh;
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override // android.view.View
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rebuilt on every size change; passing false scales without filtering.
        this.scaledBitmap = Bitmap.createScaledBitmap(this.bitmap, w, h, false);
        this.scalePositions = new int[SCALE_POSITIONS.length];
        int last = SCALE_POSITIONS[SCALE_POSITIONS.length - 1];
        int pixels = this.vertical ? h : w;
        float factor = (float) pixels / last;
        for (int i = 0; i < SCALE_POSITIONS.length; i++) {
            this.scalePositions[i] = (int) ((SCALE_POSITIONS[i] * factor) + 0.5f);
        }
    }

    public final void updateLevel() {
        double value;
        // Resetting lastUpdate here means onTick measures elapsed time from the latest update,
        // whether that came from a new value or from a decay step.
        this.lastUpdate = System.nanoTime();
        // A zero peak becomes -96 dB, below the table's first entry, so it yields level 0 and
        // avoids log10(0).
        if (this.peakLevel == 0.0d) {
            value = -96.0d;
        } else {
            value = Math.log10(this.peakLevel) * 20.0d;
        }
        if (this.table != null) {
            if (value >= this.table[this.table.length - 1]) {
                value = 1.0d;
            } else if (value <= this.table[0]) {
                value = 0.0d;
            } else {
                int i = 0;
                // With the default table, -12.5 dB stops at i = 8 (between -15 and -10), giving
                // 8.5 / 13 ≈ 0.654.
                while (i < this.table.length - 1 && !(this.table[i + 1] > value)) {
                    i++;
                }
                if (this.table[i + 1] != this.table[i]) {
                    double dd = (value - this.table[i]) / (this.table[i + 1] - this.table[i]);
                    value = i + dd;
                } else {
                    value = i;
                }
                value /= this.table.length - 1;
            }
        }
        if (value != this.level) {
            this.level = value;
            int newpos = 0;
            if (this.scalePositions != null) {
                // The index is truncated: 0.654 * 56 gives 36, so scalePositions[36] is used,
                // which is 147 px on a view 234 px tall.
                newpos = this.scalePositions[(int) (this.level * (this.scalePositions.length - 1))];
            }
            if (newpos != this.pixelLevel) {
                this.pixelLevel = newpos;
                invalidate();
            }
        }
    }

    @Override // app.mixer.model.MixerState.EntryListener
    public void onEntryValue(float value) {
        // Only rising values are taken, so the meter holds the highest recent value and onTick
        // brings it back down.
        if (value > this.peakLevel) {
            setMeterWithValue(value);
        }
    }

    @Override // app.mixer.model.MixerState.EntryListener
    public void onTick() {
        if (this.peakLevel > 0.0d) {
            // Nanoseconds divided by a million gives milliseconds; after 25 ms the factor is
            // 0.85^(50/50) = 0.85.
            double elapsed = (System.nanoTime() - this.lastUpdate) / 1000000.0f;
            if (elapsed > 0.0d) {
                double pf = Math.pow(PEAK_DECAY_SPEED, (2.0d * elapsed) / 50.0d);
                // Once the peak drops below 1e-6 it snaps to 0, so updateLevel shows the -96 dB
                // floor and the decay ends.
                if (this.peakLevel > 1.0E-6d) {
                    this.peakLevel *= pf;
                } else {
                    this.peakLevel = 0.0d;
                }
                updateLevel();
            }
        }
    }
}
