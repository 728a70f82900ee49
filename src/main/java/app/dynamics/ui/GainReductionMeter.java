/*
 * Vertical gain-reduction meter that draws a "GR" label, a rounded background bar and, while level
 * is above zero, a rounded signal bar growing down from the top. onEntryValue raises level only
 * for a larger value, so peaks hold, and onTick, called from outside, decays level exponentially
 * with elapsed time. Both record lastUpdate and invalidate only when the level differs from
 * displayLevel. Drawing scales a fixed 44 by 244 design grid to the view's real size, and
 * onMeasure prefers that grid size plus padding.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.widget.Scalable;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class GainReductionMeter extends View implements Scalable, MixerState.EntryListener {

	private static final int METER_HEIGHT = 200;

	/**
	 * Equals METER_HEIGHT (200), so a level of 1.0 fills the bar exactly; levels above 1 run past
	 * the background's bottom end.
	 */
	public static float meterRange = 40.0F * 5.0F;

	private static final int VERTICAL_MARGIN = 22;

	private static final int PREFERRED_WIDTH = VERTICAL_MARGIN * 2;

	private static final int PREFERRED_HEIGHT = VERTICAL_MARGIN * 2 + METER_HEIGHT;

	public Paint labelPaint;

	public Paint backgroundPaint;

	public Paint signalPaint;

	public RectF arcRect = new RectF();

	public RectF barRect = new RectF();

	/**
	 * level is the live value; displayLevel is the value last drawn, and comparing the two avoids
	 * needless invalidate calls.
	 */
	public double level;

	public double displayLevel;

	public long lastUpdate;

	public GainReductionMeter(Context context) {
		super(context);
		labelPaint = createPaint(R.color.gate_scale_label);
		labelPaint.setTextSize(12);
		labelPaint.setTextAlign(Paint.Align.CENTER);
		labelPaint.setTypeface(ApplicationRcf.helveticaNeue);
		backgroundPaint = createPaint(R.color.gate_meter_background);
		backgroundPaint.setStyle(Paint.Style.FILL);
		signalPaint = createPaint(R.color.gate_meter_signal);
		signalPaint.setStyle(Paint.Style.FILL);
		displayLevel = level = 0.0;
		lastUpdate = System.nanoTime();
	}

	@Override
	public void applyScale(float factor) {
		labelPaint.setTextSize(12 * factor);
	}

	@Override
	public void onTick() {
		if (level <= 0.0) {
			return;
		}
		// Elapsed milliseconds since the last peak or decay step; countBack expresses them in 50
		// ms units.
		double elapsed = (System.nanoTime() - lastUpdate) / 1.0e+6f;
		double countBack = elapsed / 50.0;
		if (countBack <= 0) {
			return;
		}
		// decay towards zero; tiny levels snap to zero
		level = level > 1.0e-6 ? level * Math.pow(0.85, countBack * 2.0) : 0.0;
		lastUpdate = System.nanoTime();
		if (level != displayLevel) {
			displayLevel = level;
			invalidate();
		}
	}

	@Override
	public void onEntryValue(float value) {
		double k = value;
		// Values at or below the current level are dropped, so only a new peak resets the decay
		// clock.
		if (k > level) {
			setMeterWithValue(k);
		}
	}

	public final Paint createPaint(int resource) {
		Paint paint = new Paint();
		paint.setColor(ContextCompat.getColor(getContext(), resource));
		paint.setAntiAlias(true);
		return paint;
	}

	public int getPreferredHeigth() {
		return PREFERRED_HEIGHT + getPaddingTop() + getPaddingBottom();
	}

	public int getPreferredWidth() {
		return PREFERRED_WIDTH + getPaddingLeft() + getPaddingRight();
	}

	@Override
	public void onDraw(Canvas canvas) {
		float barHeight = meterRange;
		super.onDraw(canvas);
		// Despite the names, these are the x and y scale factors from the 44 by 244 design grid to
		// pixels; for example, a width of 88 gives 2.
		float halfWidth = ((float) getWidth()) / PREFERRED_WIDTH;
		float halfHeight = ((float) getHeight()) / PREFERRED_HEIGHT;
		canvas.drawText("GR", halfWidth * 31, 10 * halfHeight, labelPaint);
		// The background is a half-circle cap centred on y 22, a body from y 22 to 222 and a lower
		// cap centred on 222, spanning x 26 to 36.
		arcRect.set(halfWidth * 26, halfHeight * (VERTICAL_MARGIN - 5), halfWidth * (VERTICAL_MARGIN + 14), halfHeight * (VERTICAL_MARGIN + 5));
		canvas.drawArc(arcRect, -180, 180, false, backgroundPaint);
		canvas.drawRect(halfWidth * 26, halfHeight * VERTICAL_MARGIN, halfWidth * (VERTICAL_MARGIN + 14), halfHeight * (VERTICAL_MARGIN + barHeight), backgroundPaint);
		barRect.set(halfWidth * 26, halfHeight * (VERTICAL_MARGIN + barHeight - 5), halfWidth * (VERTICAL_MARGIN + 14), halfHeight * (VERTICAL_MARGIN + barHeight + 5));
		canvas.drawArc(barRect, 0, 180, false, backgroundPaint);
		if (level > 0.0) {
			arcRect.set(halfWidth * 28, halfHeight * (VERTICAL_MARGIN - 3), halfWidth * (VERTICAL_MARGIN + 12), halfHeight * (VERTICAL_MARGIN + 3));
			canvas.drawArc(arcRect, -180, 180, false, signalPaint);
			float f = (float) level;
			// Bar end in design units is 22 + 200 * level; for example, level 0.5 ends at y 122.
			// The signal is inset by two units on each side (x 28 to 34).
			float n = 22 + barHeight * f;
			canvas.drawRect(halfWidth * 28, halfHeight * VERTICAL_MARGIN, halfWidth * (VERTICAL_MARGIN + 12), halfHeight * n, signalPaint);
			barRect.set(halfWidth * 28, halfHeight * (n - 3), halfWidth * (VERTICAL_MARGIN + 12), halfHeight * (n + 3));
			canvas.drawArc(barRect, 0, 180, false, signalPaint);
		}
	}

	@Override
	public void onMeasure(int widthSpec, int heightSpec) {
		int widthMode = MeasureSpec.getMode(widthSpec);
		int widthSize = MeasureSpec.getSize(widthSpec);
		// EXACTLY keeps the parent's size, AT_MOST caps the preferred size at the limit, and
		// UNSPECIFIED takes the preferred size.
		if (widthMode != MeasureSpec.EXACTLY) {
			int preferredWidth = getPreferredWidth();
			if (widthMode == MeasureSpec.AT_MOST) {
				widthSize = Math.min(preferredWidth, widthSize);
			} else {
				widthSize = preferredWidth;
			}
		}
		int heightMode = MeasureSpec.getMode(heightSpec);
		int heightSize = MeasureSpec.getSize(heightSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			int preferredHeight = getPreferredHeigth();
			if (heightMode == MeasureSpec.AT_MOST) {
				heightSize = Math.min(preferredHeight, heightSize);
			} else {
				heightSize = preferredHeight;
			}
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setMeterWithValue(double k) {
		level = k;
		lastUpdate = System.nanoTime();
		if (level != displayLevel) {
			displayLevel = level;
			invalidate();
		}
	}
}
