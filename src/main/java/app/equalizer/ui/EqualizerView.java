/*
 * Draws an equalizer graph in a 696 by 414 design space scaled to the view: a frame, a grid, gain
 * and frequency labels, a summed response curve, the selected band's own curve and a numbered
 * handle per band. The constructor builds 4 or 8 bands and their paints. onSizeChanged sizes the
 * per-column line buffers, and onDraw fills and draws them. Touch input hit-tests the handles and
 * selects a band through the listener; dragging turns the pointer position into a gain fraction
 * and a normalized frequency written to the listener's model. Layout constants and scales are
 * static and shared by every instance.
 */
package app.equalizer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.mixer.model.DeviceController;
import app.mixer.widget.Scalable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.BiquadFilter;
import app.ui.knob.BiquadFilter.FilterType;
import app.ui.knob.LinearScale;
import app.ui.knob.LogScale;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

/**
 * Implements Scalable so that applyScale can resize paints and the background apart from the scale
 * factors that onDraw and onTouchEvent work out from the current view size.
 */
public class EqualizerView extends View implements Scalable {

    public static LogScale frequencyScale;
    public static LinearScale gainScale;

    static {
        // Runs before gridFrequencies and labelFrequencyPositions are initialized, because Java
        // executes static initializers in textual order; both arrays call frequencyScale while
        // they are being built.
        frequencyScale = new LogScale(20f, 20000f);
        gainScale = new LinearScale(-15f, 15f);
    }

    /**
     * Hz values for the vertical grid lines; gridFrequencies holds them normalized, and onDraw
     * places each one at 40 + n * 633 design units.
     */
    public static float[] gridFrequenciesDense = new float[]{
        20, 30, 40, 50, 60, 70, 80, 90,
        100, 200, 300, 400, 500, 600,
        700, 800, 900, 1000, 2000, 3000,
        4000, 5000, 6000, 7000, 8000, 9000,
        10000, 20000
    };
    public static float[] gridFrequencies = frequencyScale.normalizeAll(gridFrequenciesDense);
    /**
     * Paired by index with labelTexts, so the two arrays must have the same length; onDraw indexes
     * labelTexts with the positions' loop index.
     */
    public static float[] labelFrequencies = new float[]{
        20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000
    };
    public static float[] labelFrequencyPositions = frequencyScale.normalizeAll(labelFrequencies);
    public static String labelTexts[] ={
        "20", "50", "100", "200", "500", "1k", "2k", "5k", "10k", "20k"
    };
    /**
     * Baseline of the frequency labels in design units; 401 lies below the plot bottom at 381.
     */
    public static float labelLeft = 40;
    public static float labelTop = 401;

    public static int gridRows = 6;
    /**
     * 363 / 6 = 60.5 design units per row, so row 6 lands at 18 + 363 = 381, the frame's bottom
     * edge.
     */
    public static float gridRowSpacing = 363f / 6;

    /**
     * Seven labels, 363 / 6 = 60.5 apart from gainLabelY, so the last one sits at 21.5 + 363 =
     * 384.5 design units.
     */
    public static String gainLabels[] = {
        "+15", "+10", "+5", "0", "-5", "-10", "-15",
    };
    public static float gainLabelX = 27;
    public static float gainLabelY = 21.5f;
    public static float frameStrokeWidth = 1;
    public static float labelTextSize = 11;

    /**
     * Horizontal span of the curve formulas: each plot column maps to an integer unit in 0..11024,
     * and band centers are position * sampleRate in the same units.
     */
    public static int sampleRate = 11025;

    /**
     * Chosen by band index: eight-band views use bandColors and four-band views use
     * bandColorsFour, so each array needs at least as many entries as there are bands.
     */
    public static int bandColors[] = new int[] {
        0xFFFF0000, 0xFF00FFFF, 0xFFFFFF00, 0xFFFF4100,
        0xFF800080, 0xFF8C4614, 0xFF008000, 0xFF2064F0
    };
    public static int bandColorsFour[] = new int[] {
        0xFFFF0000, 0xFF00FFFF, 0xFF008000, 0xFF2064F0
    };

    /**
     * Design units, multiplied by scaleX when drawn; the touch hit radius is handleRadius * 1.5.
     */
    public static float handleRadius = 16.5f;
    public static int handleAlpha = 127;
    public static float handleRingRadius = 15.5f;
    public static float curveStrokeWidth = 1;

    public static float bandLabelTextSize = 17;
    public static float bandLabelOffsetX = -8.25f;
    public static float bandLabelOffsetY = -20.625f;

    /**
     * Every coordinate in onDraw and onTouchEvent is given in this design space and multiplied by
     * width / 696 or height / 414.
     */
    public static int DESIGN_WIDTH = (int) 696f;
    public static int DESIGN_HEIGHT = (int) 414f;

    public final boolean eightBands;
    public final BandListener listener;

    public Path path = new Path();
    public Paint centerLabelPaint;
    public Paint rightLabelPaint;
    public Paint gridPaint;
    public Paint framePaint;
    public Paint selectedCurvePaint;
    public Paint curvePaint;
    public Paint handlePaint;
    public Paint bandLabelPaint;

    /**
     * Segment buffer for the summed curve, four floats per plot column; it stays null until
     * onSizeChanged, so onDraw skips the curves before the first layout.
     */
    public float curvePoints[];
    public Band bands[];
    /**
     * onDraw reads bands[selectedBand] without a bounds check, so this must stay below
     * bands.length.
     */
    public int selectedBand;

    /**
     * Set only by an ACTION_DOWN that hits a handle and cleared on up or cancel; ACTION_MOVE
     * ignores the pointer while it is false.
     */
    public boolean dragging = false;

    public EqualizerView(Context context, boolean eightBands, BandListener listener) {
        super(context);

        this.eightBands = eightBands;
        this.listener = listener;

        centerLabelPaint = createPaint(R.color.eq_scale_label);
        centerLabelPaint.setTextSize(labelTextSize);
        centerLabelPaint.setTextAlign(Paint.Align.CENTER);
        centerLabelPaint.setTypeface(ApplicationRcf.helveticaNeue);

        rightLabelPaint = createPaint(R.color.eq_scale_label);
        rightLabelPaint.setTextSize(labelTextSize);
        rightLabelPaint.setTextAlign(Paint.Align.RIGHT);
        rightLabelPaint.setTypeface(ApplicationRcf.helveticaNeue);

        framePaint = createPaint(R.color.eq_scale_frame);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(frameStrokeWidth);

        gridPaint = createPaint(R.color.eq_scale_grid);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(frameStrokeWidth);

        // First band is a low shelf, last a high shelf, the rest peaks; start frequencies come
        // from the DeviceController tables, turned into Hz by frequencyScale.denormalize.
        bands = new Band[eightBands ? 8 : 4];
        for (int i = 0; i < bands.length; i++) {
            FilterType type;
            if (i == 0) {
                type = FilterType.LowShelf;
            } else if (i == bands.length - 1) {
                type = FilterType.HighShelf;
            } else {
                type = FilterType.Peak;
            }
            int c = eightBands ? bandColors[i] : bandColorsFour[i];
            float position = frequencyScale.denormalize(eightBands ? DeviceController.stepLevels[i] : DeviceController.levelTable[i]);
            // Through Band's constructor and updateBand this gives gainDb 0, q 1, frequency 0, and
            // a position equal to the clamped Hz value normalized again.
            bands[i] = new Band(0, position, 1, 0, type, c);
        }
        setSelectedBand(0);

        selectedCurvePaint = new Paint();
        selectedCurvePaint.setColor(0xFFFFFFFF);
        selectedCurvePaint.setStrokeWidth(3);
        selectedCurvePaint.setAntiAlias(true);

        curvePaint = new Paint();
        curvePaint.setColor(0xFF00FF00);
        curvePaint.setStrokeWidth(3);
        curvePaint.setAntiAlias(true);

        handlePaint = new Paint();
        handlePaint.setColor(0xFF000000);
        handlePaint.setStrokeWidth(curveStrokeWidth);
        handlePaint.setAntiAlias(true);

        bandLabelPaint = createPaint(R.color.eq_band_label);
        bandLabelPaint.setTextSize(bandLabelTextSize);
        bandLabelPaint.setTextAlign(Paint.Align.RIGHT);
        bandLabelPaint.setTypeface(ApplicationRcf.helveticaNeue);
    }

    /**
     * Declared final, so subclasses cannot override it while the constructor is still calling it.
     */
    public final Paint createPaint(int colorId) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), colorId));
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Design size plus padding; onMeasure uses it when the parent does not fix the size.
     */
    public int getPreferredHeigth() {
        return DESIGN_HEIGHT + getPaddingTop() + getPaddingBottom();
    }

    public int getPreferredWidth() {
        return DESIGN_WIDTH + getPaddingLeft() + getPaddingRight();
    }

    @Override
    public void applyScale(float scale) {
        // Only paints and the background follow this argument; handle radii and band label offsets
        // are scaled in onDraw from the view size.
        setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.equalizer_graph_background, scale));
        centerLabelPaint.setTextSize(labelTextSize * scale);
        rightLabelPaint.setTextSize(labelTextSize * scale);
        framePaint.setStrokeWidth(frameStrokeWidth * scale);
        gridPaint.setStrokeWidth(frameStrokeWidth * scale);
        selectedCurvePaint.setStrokeWidth(3 * scale);
        curvePaint.setStrokeWidth(3 * scale);
        handlePaint.setStrokeWidth(curveStrokeWidth * scale);
        bandLabelPaint.setTextSize(bandLabelTextSize * scale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Example: a 1392-pixel-wide view gives scaleX 2, so drawWidth is 1266 and drawX is 80.
        float scaleX = (float) getWidth() / DESIGN_WIDTH;
        float scaleY = (float) getHeight() / DESIGN_HEIGHT;

        if (curvePoints != null) {
            // Plot area in design units: 633 x 363 at (40, 18)
            int drawWidth = (int) ((633f * scaleX) + 0.5f);
            int drawHeight = (int) ((363f * scaleY) + 0.5f);
            int drawX = (int) ((40f * scaleX) + 0.5f);
            int drawY = (int) ((18f * scaleY) + 0.5f);

            // The clip cuts off curve segments and handles outside the plot area until the restore
            // below.
            canvas.save();
            canvas.clipRect(drawX, drawY, drawX + drawWidth, drawY + drawHeight);

            // Column 0 writes no segment and replaces every lastY with its own y, so these
            // starting values only seed the loop.
            float prevY = drawHeight / 2f;
            for (Band band : bands) {
                if (band != null) {
                    band.lastY = prevY;
                }
            }
            // offset is always 4 * x; each enabled band adds its gain to allGain and writes its
            // own segment from the previous column, and the sum writes into curvePoints.
            for (int x = 0, offset = 0; x < drawWidth; x++) {
                float normalizedX = (float) x / drawWidth;
                float frequency = frequencyScale.denormalize(normalizedX);
                float currentX = (int) ((sampleRate - 1) * normalizedX);
                float allGain = 0;
                for (Band band : bands) {
                    if (band != null && band.enabled) {
                        float gain;
                        if (band.filter != null) {
                            if (band.filter.type == FilterType.Peak) {
                                float q = band.q;
                                // Bell width narrows as Q grows
                                double width = Math.pow((21.0 - (Math.pow((q - 19f) / 18.0, 7.0) * 18.0 + 19.0)) * 20.0, 2.5);
                                // Gaussian bell: gain falls off as exp(-d² / width). With q 1,
                                // width = (20 * 20)^2.5 = 3,200,000, so at d ≈ 1789 units gain is
                                // about e^-1 ≈ 37% of gainDb; q 19 gives (2 * 20)^2.5 ≈ 10,119, a
                                // much narrower bell.
                                float distance = currentX - band.position * sampleRate;
                                gain = (float) (band.gainDb * Math.exp(-distance * distance / width));
                            } else if (band.filter.type == FilterType.LowShelf) {
                                // At currentX equal to the corner c = position * sampleRate the
                                // ratio is 1, giving gainDb * sqrt(1/2) ≈ 0.71 gainDb; below c it
                                // tends to full gain and above it toward 0, more steeply for
                                // larger c because the exponent is c / 400.
                                gain = (float) (band.gainDb * Math.sqrt(1 / (1 + Math.pow(currentX / (band.position * sampleRate), band.position * sampleRate / 400.0))));
                            } else if (band.filter.type == FilterType.HighShelf) {
                                // The complement of the low shelf: 0 at currentX 0, about 0.29
                                // gainDb at the corner, and approaching full gainDb above it.
                                gain = (float) (band.gainDb * (1 - Math.sqrt(1 / (1 + Math.pow(currentX / (band.position * sampleRate), band.position * sampleRate / 400.0)))));
                            } else if (band.filter.type == FilterType.LowPass) {
                                // Scales the log of the same roll-off factor by band.frequency;
                                // the log of a value in (0, 1] is at most 0.
                                float cutoff = (float) (band.position * sampleRate * 0.95);
                                gain = (float) (band.frequency * Math.log(Math.sqrt(1 / (1 + Math.pow(currentX / cutoff, cutoff / 400.0)))));
                            } else if (band.filter.type == FilterType.HighPass) {
                                // A negative exponent puts the roll-off below the cutoff, here 1.1
                                // times the band position in x-units.
                                float cutoff = (float) (band.position * sampleRate * 1.1);
                                gain = (float) (band.frequency * Math.log(Math.sqrt(1 / (1 + Math.pow(currentX / cutoff, -cutoff / 400)))));
                            } else {
                                gain = 0;
                            }
                        } else {
                            gain = 0;
                        }
                        // Infinite gains, such as from log(0), are capped at ±120 before they join
                        // the sum.
                        if (Float.isInfinite(gain)) {
                            gain = gain > 0 ? 120 : -120;
                        }
                        allGain += gain;
                        // A normalized gain of 1 maps to y 0 (top) and 0 maps to drawHeight
                        // (bottom); y is relative to drawY.
                        float y = drawHeight - ((float) gainScale.normalize(gain)) * drawHeight;
                        if (x > 0) {
                            // Disabled bands skip this and keep the segments from an earlier
                            // frame.
                            float curvePoints[] = band.curvePoints;
                            curvePoints[offset + 0] = drawX + x - 1;
                            curvePoints[offset + 1] = drawY + band.lastY;
                            curvePoints[offset + 2] = drawX + x;
                            curvePoints[offset + 3] = drawY + y;
                        }
                        band.lastY = y;
                    }
                }
                float y = drawHeight - ((float) gainScale.normalize(allGain)) * drawHeight;
                if (x > 0) {
                    curvePoints[offset + 0] = drawX + x - 1;
                    curvePoints[offset + 1] = drawY + prevY;
                    curvePoints[offset + 2] = drawX + x;
                    curvePoints[offset + 3] = drawY + y;
                }
                prevY = y;
                offset += 4;
            }

            // The selected band's own curve is drawn in white over the summed curve.
            canvas.drawLines(curvePoints, curvePaint);
            canvas.drawLines(bands[selectedBand].curvePoints, selectedCurvePaint);

            for (int idx = 0; idx < bands.length; idx++) {
                final Band band = bands[idx];
                if (band.enabled) {
                    float x = drawX + band.position * drawWidth;
                    float y = drawY + drawHeight - ((float) gainScale.normalize(band.gainDb)) * drawHeight;
                    boolean selected = idx == selectedBand;
                    handlePaint.setColor(band.color);
                    // The selected handle is one solid circle; others get a fill at alpha 127 plus
                    // a full-alpha ring of the smaller handleRingRadius.
                    if (selected) {
                        handlePaint.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(x, y, handleRadius * scaleX, handlePaint);
                    } else {
                        handlePaint.setStyle(Paint.Style.FILL);
                        handlePaint.setAlpha(handleAlpha);
                        canvas.drawCircle(x, y, handleRadius * scaleX, handlePaint);
                        handlePaint.setAlpha(255);
                        handlePaint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(x, y, handleRingRadius * scaleX, handlePaint);
                    }
                    canvas.drawText(String.valueOf(idx + 1), x + bandLabelOffsetX * scaleX, y + bandLabelOffsetY * scaleY, bandLabelPaint);
                }
            }
            canvas.restore();

            for (int idx = 0; idx < bands.length; idx++) {
                final Band band = bands[idx];
                if (band.enabled) {
                    float x = drawX + band.position * drawWidth;
                    float y = drawY + drawHeight - ((float) gainScale.normalize(band.gainDb)) * drawHeight;
                    // After the restore the band numbers are drawn again with no clip, so numbers
                    // offset above the handle near the plot edge still show.
                    canvas.drawText(String.valueOf(idx + 1), x + bandLabelOffsetX * scaleX, y + bandLabelOffsetY * scaleY, bandLabelPaint);
                }
            }
        }

        // Same rectangle as the plot area: 40..673 by 18..381 design units.
        float rectangleLeft = 40f * scaleX;
        float rectangleTop = 18f * scaleY;
        float rectangleRight = 673f * scaleX;
        float rectangleBottom = 381f * scaleY;
        canvas.drawRect(rectangleLeft, rectangleTop, rectangleRight, rectangleBottom, framePaint);
        float strokeWidth = framePaint.getStrokeWidth();
        // Six horizontal lines, the sixth on the frame's bottom edge.
        for (int i = 1; i <= gridRows; i++) {
            float gridY = (18f + gridRowSpacing * i) * scaleY;
            Paint paint = gridPaint;
            path.reset();
            path.moveTo(rectangleLeft + strokeWidth, gridY + strokeWidth);
            path.lineTo(rectangleRight - strokeWidth, gridY - strokeWidth);
            canvas.drawPath(path, paint);
        }
        for (float nf : gridFrequencies) {
            float gridX = (40f + nf * 633f) * scaleX;
            Paint paint = gridPaint;
            path.reset();
            path.moveTo(gridX + strokeWidth, rectangleTop + strokeWidth);
            path.lineTo(gridX - strokeWidth, rectangleBottom - strokeWidth);
            canvas.drawPath(path, paint);
        }

        float nextLabelX = gainLabelX;
        float nextLabelY = gainLabelY;
        // 363 / 6 = 60.5 design units between gain labels.
        float rowPadding = 363f / (gainLabels.length - 1);
        for (String label : gainLabels) {
            canvas.drawText(label, nextLabelX * scaleX, nextLabelY * scaleY, rightLabelPaint);
            nextLabelY += rowPadding;
        }
        for (int i = 0; i < labelFrequencyPositions.length; i++) {
            float pos = labelFrequencyPositions[i];
            canvas.drawText(labelTexts[i], (labelLeft + pos * 633f) * scaleX, labelTop * scaleY, centerLabelPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // EXACTLY keeps the given size, AT_MOST takes the smaller of the limit and the preferred
        // size, and UNSPECIFIED takes the preferred size; e.g. an AT_MOST limit of 500 under a 696
        // preference gives 500.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            int preferredWidth = getPreferredWidth();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                widthSpecSize = Math.min(preferredWidth, widthSpecSize);
            } else {
                widthSpecSize = preferredWidth;
            }

        }
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int preferredHeight = getPreferredHeigth();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                heightSpecSize = Math.min(preferredHeight, heightSpecSize);
            } else {
                heightSpecSize = preferredHeight;
            }
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        float scaleX = (float) w / DESIGN_WIDTH;
        // Rounds like onDraw's drawWidth, so the buffers hold exactly four floats per drawn
        // column; a 696-pixel width gives 633 columns and 2532 floats.
        int drawWidth = (int) ((633f * scaleX) + 0.5f);
        // Four coordinates (one line segment) per horizontal pixel
        int points = 4 * drawWidth;
        for (Band band : bands) {
            band.curvePoints = new float[points];
        }
        curvePoints = new float[points];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Repeats onDraw's plot geometry so touch positions map onto the drawn handles.
        int w = getWidth();
        int h = getHeight();
        int oh = DESIGN_HEIGHT;
        int ow = DESIGN_WIDTH;
        float scaleX = (float) w / ow;
        float scaleY = (float) h / oh;
        int drawWidth = (int) ((633f * scaleX) + 0.5f);
        int drawHeight = (int) ((363f * scaleY) + 0.5f);
        int drawX = (int) ((40f * scaleX) + 0.5f);
        int drawY = (int) ((18f * scaleY) + 0.5f);

        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            dragging = false;
            // Topmost handle wins, so search from the last band
            for (int i = bands.length - 1; i >= 0; i--) {
                Band band = bands[i];
                if (band.enabled) {
                    float bx = drawX + band.position * drawWidth;
                    float by = drawY + drawHeight - ((float) gainScale.normalize(band.gainDb)) * drawHeight;
                    float dx = x - bx;
                    float dy = y - by;
                    // The hit radius is 1.5 * 16.5 = 24.75 design units times scaleX.
                    if ((float) Math.sqrt(dy * dy + dx * dx) <= handleRadius * 1.5 * scaleX) {
                        dragging = true;
                        if (listener != null) {
                            // The listener must be an EqualizerView2 for this cast to succeed;
                            // selection goes through its selectedBand and graph, then refresh.
                            EqualizerView2 view = (EqualizerView2) listener;
                            view.selectedBand = i;
                            view.graph.setSelectedBand(i);
                            view.refresh();
                        }
                        break;
                    }
                }
            }
            // Returning true for ACTION_DOWN is what makes Android send the later move and up
            // events of the gesture to this view.
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            dragging = false;
            performClick();
            return true;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                float y = event.getY();
                // Measured upward from the plot bottom; a pointer at mid-height gives 0.5 of
                // drawHeight.
                float gainPixels = drawY + drawHeight - y;
                float gain = gainScale.denormalize(gainPixels / drawHeight);
                float x = event.getX();
                float framePixels = x - drawX;
                float freq = frequencyScale.denormalize(framePixels / drawWidth);
                if (listener != null) {
                    EqualizerView2 view = ((EqualizerView2) listener);
                    // Uses the listener's selectedBand, not this view's field.
                    int mode = view.model.getMode(view.selectedBand);
                    if (mode == 0 || mode == 1) {
                        // Only modes 0 and 1 keep a gain; other modes force it to zero
                        float nominalGain = BaseEqualizerView.gainRange.scale.min;
                        if (gain < nominalGain) {
                            gain = nominalGain;
                        } else {
                            nominalGain = BaseEqualizerView.gainRange.scale.max;
                            if (gain > nominalGain) {
                                gain = nominalGain;
                            }
                        }
                    } else {
                        gain = 0;
                    }
                    // Clamps the frequency to freqRange's wrapped min and max, whatever the mode.
                    float mFreq = BaseEqualizerView.freqRange.wrapped.min;
                    if (freq < mFreq) {
                        freq = mFreq;
                    } else {
                        mFreq = BaseEqualizerView.freqRange.wrapped.max;
                        if (freq > mFreq) {
                            freq = mFreq;
                        }
                    }
                    // Gain goes to the model as a 0..1 fraction of low..high. Frequency
                    // is normalized by freqRange and sent as the second value.
                    float level = (gain - BaseEqualizerView.gainRange.scale.low) / (BaseEqualizerView.gainRange.scale.high - BaseEqualizerView.gainRange.scale.low);
                    view.model.setLevelAndNotify(view.selectedBand, level);
                    view.model.setGainAndNotify(view.selectedBand, BaseEqualizerView.freqRange.wrapped.normalize(freq));
                }
            }
            return true;
        } else {
            return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * invalidate schedules onDraw to redraw with the new highlighted curve and handle.
     */
    public void setSelectedBand(int band) {
        selectedBand = band;
        invalidate();
    }

    /**
     * Per-band settings plus drawing state: lastY and curvePoints belong to onDraw, and
     * onSizeChanged reallocates curvePoints.
     */
    public static class Band {
        public BiquadFilter filter;
        public float frequency;
        public float gainDb;
        public float q;
        public float position;
        public float lastY;
        public float[] curvePoints;
        public final int color;
        public boolean enabled;

        /**
         * Passes its arguments through in order, so q lands in gainDb, frequency is the Hz target,
         * f becomes the q field and gainDb becomes the frequency field.
         */
        public Band(float q, float frequency, float f, float gainDb, FilterType type, int color) {
            this.color = color;
            this.enabled = true;
            updateBand(q, frequency, f, gainDb, type);
        }

        public void updateBand(float centeredGain, float targetFrequency, float gainDb, float amount, FilterType type) {
            // Gain is clamped to -12..12 and the target frequency to 20..20000 Hz before anything
            // is stored.
            if (centeredGain < -12.0f) {
                centeredGain = -12.0f;
            } else if (centeredGain > 12.0f) {
                centeredGain = 12.0f;
            }
            if (targetFrequency < 20.0f) {
                targetFrequency = 20.0f;
            } else if (targetFrequency > 20000.0f) {
                targetFrequency = 20000.0f;
            }
            this.gainDb = centeredGain;
            this.q = gainDb;
            this.frequency = amount;
            this.position = frequencyScale.normalize(targetFrequency);
            // onDraw reads only filter.type; the shape itself comes from gainDb, q, frequency and
            // position.
            this.filter = new BiquadFilter(type, targetFrequency, 44100.0, gainDb, centeredGain);
        }
    }

    /**
     * Has no methods; onTouchEvent casts any listener to EqualizerView2.
     */
    public interface BandListener {
    }
}
