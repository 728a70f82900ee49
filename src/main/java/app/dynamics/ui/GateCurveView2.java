/*
 * Draws a square level graph scaled from a 244 by 244 design: frame, dashed grid, rising diagonal,
 * axis labels, then a curve produced by the subclass's mapCurve. The graph is 200 units square
 * inside a 22-unit margin, and every coordinate is multiplied by separate horizontal and vertical
 * factors taken from the view's real size. Subclasses add drawing through drawOverlay and can use
 * drawThresholdLine, while curveOn picks the curve colour. applyScale resizes strokes, dashes and
 * label text for a display scale.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.widget.Scalable;
import app.ui.knob.LinearScale;

public abstract class GateCurveView2 extends View implements Scalable {
	/**
	 * In design units, the grid lines fall at 22 + 40k, that is 62, 102, 142 and 182, and the
	 * graph ends at 222.
	 */
	private static final int OFFSET = 22;
	private static final int GRID_SIZE = 40;
	private static final int GRID_COUNT = 4;
	public static float GRAPH_SIZE = GRID_SIZE * 5f;
	private static final int DESIGN_WIDTH = GRID_SIZE * 5 + (2 * OFFSET);
	private static final int DESIGN_HEIGHT = GRID_SIZE * 5 + (2 * OFFSET);
	public static float LABEL_OFFSET = OFFSET + 3.5f;

	/**
	 * Shared by every instance. onDraw uses it to denormalize a column fraction into a level and
	 * to normalize mapCurve's result back; it is built over -100 to 0.
	 */
	public static LinearScale transferCurve = new LinearScale(-100f, 0f);

	/**
	 * drawLine resets and reuses this path for each segment instead of allocating a new one per
	 * line.
	 */
	public Path path = new Path();

	public boolean curveOn;

	public Paint gridPaint, framePaint, curveOnPaint, curveOffPaint, labelPaint, thresholdPaint;

	public float scale;

	public GateCurveView2(Context context) {
		super(context);
		initPaints();
	}

	public Paint createPaint(int colorId) {
		final Paint paint = new Paint();
		paint.setColor(ContextCompat.getColor(getContext(), colorId));
		paint.setAntiAlias(true);
		return paint;
	}

	public void drawLine(Canvas canvas, float startX, float startY, float endX, float endY, Paint paint) {
		path.reset();
		path.moveTo(startX, startY);
		path.lineTo(endX, endY);
		canvas.drawPath(path, paint);
	}

	public void drawThresholdLine(Canvas canvas, float scaleX, float scaleY, float level, Paint paint) {
		// only levels strictly inside the graph range are drawn
		if (level > -100f && level < 0f) {
			// Level 0 would sit on the top edge and -100 on the bottom. For example, -50 gives 50
			// / 100 * 200 + 22 = 122 design units down, then times scaleY.
			float y = (-level / 100f * GRAPH_SIZE + OFFSET) * scaleY;
			drawLine(canvas, scaleX * OFFSET, y, (OFFSET + GRAPH_SIZE) * scaleX, y, paint);
		}
	}

	/**
	 * Empty hook, called after the labels and before the clip, so anything drawn here is not
	 * clipped to the graph and lies under the curve.
	 */
	public void drawOverlay(Canvas canvas, float scaleX, float scaleY) {
	}

	public void initPaints() {
		labelPaint = createPaint(R.color.gate_scale_label);
		labelPaint.setTextSize(11);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(ApplicationRcf.helveticaNeue);

		framePaint = createPaint(R.color.gate_scale_frame);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(1);

		gridPaint = createPaint(R.color.gate_scale_grid);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1);
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2 }, 0));

		curveOnPaint = createPaint(R.color.gate_curve_on);
		curveOnPaint.setStyle(Paint.Style.STROKE);
		curveOnPaint.setStrokeWidth(1.5f);

		curveOffPaint = createPaint(R.color.gate_curve_off);
		curveOffPaint.setStyle(Paint.Style.STROKE);
		curveOffPaint.setStrokeWidth(1.5f);

		thresholdPaint = createPaint(R.color.gate_threshold);
		thresholdPaint.setStyle(Paint.Style.STROKE);
		thresholdPaint.setStrokeWidth(1);
		thresholdPaint.setPathEffect(new DashPathEffect(new float[] { 8, 8 }, 0));

		curveOn = false;
	}

	/**
	 * Design size plus padding; onMeasure uses these unless the parent fixes the size exactly.
	 */
	public int getPreferredHeigth() {
		return DESIGN_HEIGHT + getPaddingTop() + getPaddingBottom();
	}

	public int getPreferredWidth() {
		return DESIGN_WIDTH + getPaddingLeft() + getPaddingRight();
	}

	public abstract float mapCurve(float sx);

	@Override
	public void applyScale(float scale) {
		// Each value is set from its base size times scale instead of being multiplied onto the
		// current value, so repeated calls with the same scale give the same result. For scale 2
		// the labels become 22 and the threshold dashes 16 on, 16 off.
		labelPaint.setTextSize(11 * scale);
		framePaint.setStrokeWidth(1 * scale);
		gridPaint.setStrokeWidth(1 * scale);
		gridPaint.setPathEffect(new DashPathEffect(new float[] { 2 * scale, 2 * scale }, 0));
		curveOnPaint.setStrokeWidth(1.5f * scale);
		curveOffPaint.setStrokeWidth(1.5f * scale);
		thresholdPaint.setStrokeWidth(1 * scale);
		thresholdPaint.setPathEffect(new DashPathEffect(new float[] { 8 * scale, 8 * scale }, 0));
	}

	@Override
	public void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		int left = 0;
		int right = getWidth();
		int top = 0;
		int bottom = getHeight();

		// The horizontal and vertical factors are separate, so a non-square view stretches the
		// design; a 488 by 244 view gives scaleX 2 and scaleY 1.
		float scaleX = (right - left) / (float) DESIGN_WIDTH;
		float scaleY = (bottom - top) / (float) DESIGN_HEIGHT;

		Drawable background = getResources().getDrawable(R.drawable.gate_graph_background);
		background.setBounds(left, top, right, bottom);
		background.draw(canvas);

		canvas.drawRect(OFFSET * scaleX, OFFSET * scaleY, (OFFSET + GRAPH_SIZE) * scaleX, (OFFSET + GRAPH_SIZE)
				* scaleY, framePaint);

		for (int i = 1; i <= GRID_COUNT; i++) {
			float f = i * GRID_SIZE + OFFSET;
			drawLine(canvas, OFFSET * scaleX, scaleY * f, (OFFSET + GRAPH_SIZE) * scaleX, scaleY * f, gridPaint);
			drawLine(canvas, scaleX * f, OFFSET * scaleY, scaleX * f, (OFFSET + GRAPH_SIZE) * scaleY, gridPaint);
		}

		drawLine(canvas, OFFSET * scaleX, (OFFSET + GRAPH_SIZE) * scaleY, (OFFSET + GRAPH_SIZE) * scaleX, OFFSET
				* scaleY, gridPaint);

		// Left labels sit 3.5 units below each horizontal grid line and count 20 to 80 downwards,
		// matching drawThresholdLine, where larger magnitudes lie lower. Bottom labels run 80 to
		// 20 from left to right.
		canvas.drawText("20", 13 * scaleX, (LABEL_OFFSET + GRID_SIZE) * scaleY, labelPaint);
		canvas.drawText("40", 13 * scaleX, (LABEL_OFFSET + 2*GRID_SIZE) * scaleY, labelPaint);
		canvas.drawText("60", 13 * scaleX, (LABEL_OFFSET + 3*GRID_SIZE) * scaleY, labelPaint);
		canvas.drawText("80", 13 * scaleX, (LABEL_OFFSET + 4*GRID_SIZE) * scaleY, labelPaint);

		canvas.drawText("80", 68 * scaleX, 235 * scaleY, labelPaint);
		canvas.drawText("60", 108 * scaleX, 235 * scaleY, labelPaint);
		canvas.drawText("40", 148 * scaleX, 235 * scaleY, labelPaint);
		canvas.drawText("20", 188 * scaleX, 235 * scaleY, labelPaint);

		drawOverlay(canvas, scaleX, scaleY);

		LinearScale curve = transferCurve;
		// fl is the graph width in pixels, rounded, and the clip uses it for both sides, so the
		// clip square follows the horizontal scale. With scaleX and scaleY at 1, fl is 200 and the
		// clip starts at 22,22.
		int fl = (int) (GRAPH_SIZE * scaleX + 0.5f);
		int clipX = (int) (OFFSET * scaleX + 0.5f);
		int clipY = (int) (OFFSET * scaleY + 0.5f);

		canvas.clipRect(clipX, clipY, clipX + fl, clipY + fl);

		Paint curvePaint = curveOn ? curveOnPaint : curveOffPaint;
		float prev = 0;
		// Each pixel column is sampled at its centre: x = (i + 0.5) / fl is denormalized into a
		// level, passed through mapCurve, normalized back and flipped, so a larger fraction is
		// drawn higher. Column i is joined to column i - 1, so column 0 only seeds prev.
		for (int i = 0; i < fl; i++) {
			float x = (i + 0.5f) * (1.0f / fl);
			float y = fl - (curve.normalize(mapCurve(curve.denormalize(x))) * fl - 0.5f);
			if (i > 0) {
				canvas.drawLine(clipX + i - 1, clipY + prev, clipX + i, clipY + y, curvePaint);
			}
			prev = y;
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// EXACTLY takes the parent's size, AT_MOST caps the preferred size at the parent's size,
		// and UNSPECIFIED uses the preferred size. For AT_MOST 200 with no padding, the width
		// becomes min(244, 200) = 200.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int width;
		if (widthMode == MeasureSpec.EXACTLY)
			width = widthSize;
		else {
			width = getPreferredWidth();
			if (widthMode == MeasureSpec.AT_MOST)
				width = Math.min(width, widthSize);
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height;
		if (heightMode == MeasureSpec.EXACTLY)
			height = heightSize;
		else {
			height = getPreferredHeigth();
			if (heightMode == MeasureSpec.AT_MOST)
				height = Math.min(height, heightSize);
		}

		setMeasuredDimension(width, height);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
