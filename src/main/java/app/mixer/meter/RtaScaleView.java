/*
 * Draws a frequency-response plot: a frame, six horizontal dB grid lines labelled 0 to -60,
 * vertical grid lines and labels on a logarithmic 20 Hz to 20 kHz axis, and a filled curve once
 * setValues has supplied levels. All geometry is written in a 698 x 428 design space. onDraw
 * scales x and y separately by the view's actual size over that size, while applyScale only
 * resizes text and strokes. The plot spans x 36 to 679 (643 wide) and y 10 to 403 (393 tall), and
 * every log-scale fraction becomes x = fraction * 643 + 36.
 */
package app.mixer.meter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.ui.knob.LogScale;
import app.mixer.widget.Scalable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class RtaScaleView extends View implements Scalable {
    public static float[] GRID_FREQUENCIES = {20.0f, 30.0f, 40.0f, 50.0f, 60.0f, 70.0f, 80.0f, 90.0f, 100.0f, 200.0f, 300.0f, 400.0f, 500.0f, 600.0f, 700.0f, 800.0f, 900.0f, 1000.0f, 2000.0f, 3000.0f, 4000.0f, 5000.0f, 6000.0f, 7000.0f, 8000.0f, 9000.0f, 10000.0f, 20000.0f};
    public static float labelOffsetX = 36.0f;
    public static float labelY = 423.0f;

    public static int DIVISIONS = 6;
    /**
     * 393 / 6 = 65.5 design px between dB grid lines; the sixth line lands on the frame bottom at
     * 403.
     */
    public static float ROW_STEP = 393.0f / DIVISIONS;
    public static String[] dbLabels = {"0", "-10", "-20", "-30", "-40", "-50", "-60"};
    public static float dbLabelX = 27.0f;
    /**
     * Baseline of the first dB label. Each following label drops 65.5, so the labels sit 3.5 px
     * below their grid lines: 13.5, 79, ..., 406.5.
     */
    public static float dbLabelY = 13.5f;

    public static float thinStroke = 1.0f;
    public static float curveStroke = 1.5f;
    public static float textSize = 11.0f;


    public static LogScale frequencyScale = new LogScale(20.0f, 20000.0f);
    public  static float[] gridFractions;
    public static float[] labelFrequencies = {20.0f, 50.0f, 100.0f, 200.0f, 500.0f, 1000.0f, 2000.0f, 5000.0f, 10000.0f, 20000.0f};
    /**
     * Runs after frequencyScale's initializer above, so the scale already exists here.
     */
    public static float[] labelFractions = frequencyScale.normalizeAll(labelFrequencies);
    public static String[] labelTexts = {"20", "50", "100", "200", "500", "1k", "2k", "5k", "10k", "20k"};
    public static float[] curveFractions;
    /**
     * Normalised in the static block by the same log scale as the grid. onDraw pairs
     * responseValues[i] with the i-th fraction, so a value array longer than this one throws
     * ArrayIndexOutOfBoundsException.
     */
    public static float [] curveXs =  {0.0f, 23.0f, 47.0f, 70.0f, 94.0f, 117.0f, 141.0f, 164.0f, 188.0f, 211.0f, 234.0f, 258.0f, 281.0f, 305.0f, 328.0f, 352.0f, 375.0f, 398.0f, 422.0f, 445.0f, 469.0f, 492.0f, 516.0f, 539.0f, 563.0f, 586.0f, 609.0f, 633.0f, 656.0f, 680.0f, 703.0f, 727.0f, 750.0f, 773.0f, 797.0f, 820.0f, 844.0f, 867.0f, 891.0f, 914.0f, 938.0f, 961.0f, 984.0f, 1008.0f, 1031.0f, 1055.0f, 1078.0f, 1102.0f, 1125.0f, 1148.0f, 1172.0f, 1195.0f, 1219.0f, 1242.0f, 1266.0f, 1289.0f, 1313.0f, 1336.0f, 1359.0f, 1383.0f, 1406.0f, 1430.0f, 1453.0f, 1477.0f, 1500.0f, 1547.0f, 1594.0f, 1641.0f, 1688.0f, 1734.0f, 1781.0f, 1828.0f, 1875.0f, 1922.0f, 1969.0f, 2016.0f, 2063.0f, 2109.0f, 2156.0f, 2203.0f, 2250.0f, 2297.0f, 2344.0f, 2391.0f, 2438.0f, 2484.0f, 2531.0f, 2578.0f, 2625.0f, 2672.0f, 2719.0f, 2766.0f, 2813.0f, 2859.0f, 2906.0f, 2953.0f, 3000.0f, 3047.0f, 3094.0f, 3141.0f, 3188.0f, 3234.0f, 3281.0f, 3328.0f, 3375.0f, 3422.0f, 3469.0f, 3516.0f, 3563.0f, 3609.0f, 3656.0f, 3703.0f, 3750.0f, 3797.0f, 3844.0f, 3891.0f, 3938.0f, 3984.0f, 4031.0f, 4078.0f, 4125.0f, 4172.0f, 4219.0f, 4266.0f, 4313.0f, 4359.0f, 4406.0f, 4453.0f, 4500.0f, 4594.0f, 4688.0f, 4781.0f, 4875.0f, 4969.0f, 5063.0f, 5156.0f, 5250.0f, 5344.0f, 5438.0f, 5531.0f, 5625.0f, 5719.0f, 5813.0f, 5906.0f, 6000.0f, 6094.0f, 6188.0f, 6281.0f, 6375.0f, 6469.0f, 6563.0f, 6656.0f, 6750.0f, 6844.0f, 6938.0f, 7031.0f, 7125.0f, 7219.0f, 7313.0f, 7406.0f, 7500.0f, 7594.0f, 7688.0f, 7781.0f, 7875.0f, 7969.0f, 8063.0f, 8156.0f, 8250.0f, 8344.0f, 8438.0f, 8531.0f, 8625.0f, 8719.0f, 8813.0f, 8906.0f, 9000.0f, 9094.0f, 9188.0f, 9281.0f, 9375.0f, 9469.0f, 9563.0f, 9656.0f, 9750.0f, 9844.0f, 9938.0f, 10031.0f, 10125.0f, 10219.0f, 10313.0f, 10406.0f, 10500.0f, 10688.0f, 10875.0f, 11063.0f, 11250.0f, 11438.0f, 11625.0f, 11813.0f, 12000.0f, 12188.0f, 12375.0f, 12563.0f, 12750.0f, 12938.0f, 13125.0f, 13313.0f, 13500.0f, 13688.0f, 13875.0f, 14063.0f, 14250.0f, 14438.0f, 14625.0f, 14813.0f, 15000.0f, 15188.0f, 15375.0f, 15563.0f, 15750.0f, 15938.0f, 16125.0f, 16313.0f, 16500.0f, 16688.0f, 16875.0f, 17063.0f, 17250.0f, 17438.0f, 17625.0f, 17813.0f, 18000.0f, 18188.0f, 18375.0f, 18563.0f, 18750.0f, 18938.0f, 19125.0f, 19313.0f, 19500.0f, 19688.0f, 19875.0f, 20063.0f, 20250.0f, 20438.0f, 20625.0f, 20813.0f, 21000.0f, 21188.0f, 21375.0f, 21563.0f, 21750.0f, 21938.0f, 22125.0f, 22313.0f};

    /**
     * Design size; onDraw divides the actual width and height by these to get its scale factors.
     */
    public static int PREFERRED_WIDTH = (int) 698.0f;
    public static int PREFERRED_HEIGHT = (int) 428.0f;

    public Paint labelPaint;
    public Paint rightLabelPaint;
    public Paint framePaint;
    public Paint gridPaint;
    public Paint curvePaint;
    public Path gridPath = new Path();

    /**
     * Null until setValues is called; while it is null only the frame, grid and labels are drawn.
     */
    public float[] responseValues = null;
    public Path responsePath = new Path();

    public RtaScaleView(Context context) {
        super(context);
        this.labelPaint = createPaint(R.color.rta_scale_label);
        this.labelPaint.setTextSize(this.textSize);
        this.labelPaint.setTextAlign(Paint.Align.CENTER);
        this.labelPaint.setTypeface(ApplicationRcf.helveticaNeue);
        this.rightLabelPaint = createPaint(R.color.rta_scale_label);
        this.rightLabelPaint.setTextSize(this.textSize);
        this.rightLabelPaint.setTextAlign(Paint.Align.RIGHT);
        this.rightLabelPaint.setTypeface(ApplicationRcf.helveticaNeue);
        this.framePaint = createPaint(R.color.rta_scale_frame);
        this.framePaint.setStyle(Paint.Style.STROKE);
        this.framePaint.setStrokeWidth(this.thinStroke);
        this.gridPaint = createPaint(R.color.rta_scale_grid);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(this.thinStroke);
        this.curvePaint = createPaint(R.color.rta_curve);
        this.curvePaint.setStyle(Paint.Style.FILL);
        this.curvePaint.setStrokeWidth(this.curveStroke);
    }

    public Paint createPaint(int colorsId) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorsId));
        paint.setAntiAlias(true);

        return paint;
    }

    /**
     * Adds padding to the design size, though onDraw scales over the whole view, padding included.
     */
    public int getPreferredHeigth() {
        return getPaddingBottom() + PREFERRED_HEIGHT + getPaddingTop();
    }

    public int getPreferredWidth() {
        return getPaddingRight() + PREFERRED_WIDTH + getPaddingLeft();
    }

    @Override // app.mixer.widget.Scalable
    public void applyScale(float scale) {
        this.labelPaint.setTextSize(this.textSize * scale);
        this.rightLabelPaint.setTextSize(this.textSize * scale);
        this.framePaint.setStrokeWidth(this.thinStroke * scale);
        this.gridPaint.setStrokeWidth(this.thinStroke * scale);
        this.curvePaint.setStrokeWidth(this.curveStroke * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Separate x and y factors, e.g. a 1047 x 642 view gives 1.5 and 1.5, and a 698 x 856 view
        // gives 1.0 and 2.0.
        float fWidth = (float) getWidth() / PREFERRED_WIDTH;
        float fHeight = (float) getHeight() / PREFERRED_HEIGHT;
        if (this.responseValues != null) {
            float curveLeft = fWidth * 36.0f;
            // Clips to the plot rectangle, each edge rounded half-up to whole pixels, so the fill
            // cannot spill past the frame. The save/restore pair keeps this clip off the grid and
            // labels drawn afterwards.
            int clipLeft = (int) (curveLeft + 0.5f);
            int clipTop = (int) ((10.0f * fHeight) + 0.5f);
            canvas.save();
            canvas.clipRect(clipLeft, clipTop, ((int) ((fWidth * 643.0f) + 0.5f)) + clipLeft, clipTop + ((int) ((393.0f * fHeight) + 0.5f)));
            this.responsePath.reset();
            float curveBottom = fHeight * 403.0f;
            // The shape starts and ends on the plot's bottom edge, so closing the path encloses
            // the area under the curve.
            this.responsePath.moveTo(curveLeft, curveBottom);
            for (int index = 0; index < this.responseValues.length; index++) {
                float position = this.curveFractions[index];
                float level = this.responseValues[index];
                // Points with position or level outside 0..1 are skipped, not clamped, and the
                // next valid point joins straight to the last one. Level 1 maps to y 10 and level
                // 0 to y 403; e.g. position 0.5 with level 0.75 gives design point (357.5,
                // 108.25).
                if (position >= 0.0f && position <= 1.0f && level >= 0.0f && level <= 1.0f) {
                    this.responsePath.lineTo((position * 643.0f + 36.0f) * fWidth, fHeight * (((1.0f - level) * 393.0f) + 10.0f));
                }
            }
            this.responsePath.lineTo(679.0f * fWidth, curveBottom);
            this.responsePath.close();
            canvas.drawPath(this.responsePath, this.curvePaint);
            canvas.restore();
        }
        // Frame and grid are drawn after the curve so they stay visible on top of the fill.
        float left = fWidth * 36.0f;
        float top = fHeight * 10.0f;
        float right = 679.0f * fWidth;
        float bottom = fHeight * 403.0f;
        canvas.drawRect(left, top, right, bottom, this.framePaint);
        float strokeWidth = this.framePaint.getStrokeWidth();
        // Rows 1 to 6 at y = 10 + 65.5 * row, with the end points pulled in by the frame's stroke
        // width.
        for (int row = 1; row <= DIVISIONS; row++) {
            float y = (ROW_STEP * ((float) row) + 10.0f) * fHeight;
            Paint paint = this.gridPaint;
            this.gridPath.reset();
            this.gridPath.moveTo(left + strokeWidth, strokeWidth + y);
            this.gridPath.lineTo(right - strokeWidth, y - strokeWidth);
            canvas.drawPath(this.gridPath, paint);
        }
        // Fraction 0 (20 Hz) gives x 36, on the frame's left edge, and fraction 1 gives x 679, on
        // its right edge.
        for (float fraction : this.gridFractions) {
            float x = (fraction * 643.0f + 36.0f) * fWidth;
            Paint paint = this.gridPaint;
            this.gridPath.reset();
            this.gridPath.moveTo(x + strokeWidth, top + strokeWidth);
            this.gridPath.lineTo(x - strokeWidth, bottom - strokeWidth);
            canvas.drawPath(this.gridPath, paint);
        }


        // Seven labels over 393 px give 65.5 per step, the same as ROW_STEP.
        float dbLabelSpacing = 393.f / ((float) (this.dbLabels.length - 1));
        float dbLabelY = this.dbLabelY;
        for (String label : this.dbLabels) {
            canvas.drawText(label, this.dbLabelX * fWidth, dbLabelY * fHeight, this.rightLabelPaint);
            dbLabelY += dbLabelSpacing;
        }
        int index = 0;
        while (true) {
            float[] fractions = this.labelFractions;
            if (index < fractions.length) {
                float fraction = fractions[index];
                // labelPaint is centre-aligned, so each label is centred on its grid x, since
                // labelOffsetX equals the plot's left edge 36. The baseline sits at y 423, below
                // the frame.
                canvas.drawText(this.labelTexts[index], (fraction * 643.0f + this.labelOffsetX) * fWidth, this.labelY * fHeight, this.labelPaint);
                index++;
            } else {
                return;
            }
        }
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // An exact size is kept, AT_MOST is capped at the preferred size, and UNSPECIFIED takes the
        // preferred size.
        if (mode != MeasureSpec.EXACTLY) {
            int preferredWidth = getPreferredWidth();
            if (mode == MeasureSpec.AT_MOST) {
                size = Math.min(preferredWidth, size);
            } else {
                size = preferredWidth;
            }
        }
        int mode2 = MeasureSpec.getMode(heightMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        if (mode2 != MeasureSpec.EXACTLY) {
            int preferredHeigth = getPreferredHeigth();
            if (mode2 == MeasureSpec.AT_MOST) {
                size2 = Math.min(preferredHeigth, size2);
            } else {
                size2 = preferredHeigth;
            }
        }
        setMeasuredDimension(size, size2);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldwidth, int oldheight) {
        super.onSizeChanged(width, height, oldwidth, oldheight);
    }

    /**
     * Keeps the array itself, not a copy, and schedules a redraw, so later writes to the array
     * show at the next draw.
     */
    public void setValues(float[] values) {
        this.responseValues = values;
        invalidate();
    }

    static {
        // Runs after every static field initializer above, so frequencyScale, GRID_FREQUENCIES and
        // curveXs are already set.
        gridFractions = frequencyScale.normalizeAll(GRID_FREQUENCIES);
        curveFractions = frequencyScale.normalizeAll(curveXs);
    }
}
