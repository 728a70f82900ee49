/*
 * Curve view whose mapCurve passes inputs below the threshold (scale) through unchanged. Above the
 * threshold, it reshapes them with a ratio-derived factor through ParamWriter.interpolate. Every
 * output is then shifted by offset, and drawOverlay draws the threshold line at scale plus offset.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Canvas;

import app.util.text.input.ParamWriter;

public class ScaledFader extends GateCurveView2 {
	public float ratio;
	public float offset;

	public ScaledFader(Context context) {
		super(context);
		this.ratio = 1.0f;
	}

	@Override
	public void drawOverlay(Canvas canvas, float xPad, float yPad) {
		this.drawThresholdLine(canvas, xPad, yPad, this.scale + this.offset, this.thresholdPaint);
	}

	@Override
	public float mapCurve(float fixedx) {
		// The factor is 1/ratio - 1; for example, ratio 4 gives -0.75, and ratios of 20 or more
		// use -1.
		float f = (this.ratio >= 20.0f) ? -1.0f : (1.0f / this.ratio - 1.0f);
		if (fixedx >= this.scale) {
			fixedx = ParamWriter.interpolate(fixedx, this.scale, f ,fixedx);
			fixedx += this.offset;
		}
		else {
			fixedx += this.offset;
		}
		return fixedx;
	}
}
