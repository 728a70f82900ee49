/*
 * Draws the gate's transfer curve on top of GateCurveView2. mapCurve drops inputs below the
 * threshold by rangeOffset, and drawOverlay adds a solid threshold line plus a dashed line where
 * the range ends. GateView.updateCurve sets scale and rangeOffset and then invalidates.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.daldevik.m20mixremote.R;

public class GateCurveView extends GateCurveView2 {

    public Paint dashPaint;
    /**
     * Amount subtracted below the threshold; zero or less hides the dashed line.
     */
    public float rangeOffset;

    public GateCurveView(Context context) {
        super(context);
    }

    // Below the threshold the output is lowered by the gate range.
    @Override
    public float mapCurve(float y) {
        // With scale -40 and rangeOffset 20, y = -30 is returned unchanged and y = -50 maps to
        // -70.
        if (y >= scale) {
            return y;
        }
        return y - rangeOffset;
    }

    @Override
    public void initPaints() {
        super.initPaints();
        this.dashPaint = createPaint(R.color.gate_range);
        this.dashPaint.setStyle(Paint.Style.STROKE);
        this.dashPaint.setStrokeWidth(1.0f);
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{8.0f, 8.0f}, 0.0f));
    }

    @Override
    public void drawOverlay(Canvas canvas, float scaleX, float scaleY) {
        drawThresholdLine(canvas, scaleX, scaleY, scale, this.thresholdPaint);
        float range = this.rangeOffset;
        // A zero range would draw the dashed line over the threshold line, so only positive ranges
        // draw it.
        if (range > 0.0f) {
            drawThresholdLine(canvas, scaleX, scaleY, scale - range, this.dashPaint);
        }
    }

    @Override
    public void applyScale(float density) {
        // dashPaint must already exist here, so initPaints has to run first; at density 2 the
        // stroke becomes 2 and each dash and gap 16.
        super.applyScale(density);
        this.dashPaint.setStrokeWidth(1.0f * density);
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{8.0f * density, density * 8.0f}, 0.0f));
    }
}
