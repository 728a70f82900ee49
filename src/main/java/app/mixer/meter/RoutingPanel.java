/*
 * Builds a routing view: a spectrum-style meter on top and four rows of small text labels below,
 * each label recolored when the MixerState reports a change for its group and id. The labels are
 * placed on a grid sized by static values, registered through addNoteListener, and recolored by
 * LedListener. The panel also receives frame callbacks: onBufferFilled keeps a peak per bin,
 * onBufferStart makes those peaks decay over time, and both push the result to the meter through
 * refreshMeter, which also records the time the next decay is measured from.
 */
package app.mixer.meter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;
import app.mixer.widget.ViewFactory;

import java.util.Locale;

public class RoutingPanel extends RelativeLayout implements MixerState.FrameListener {
    public RtaScaleView meter;
    public final MixerState routingBus;

    /**
     * Recolors one label when its armed state changes: a fixed non-zero color when lit, 0
     * (transparent) when not.
     */
    public class LedListener implements MixerState.BoolListener {
        public final TextView indicator;

        public LedListener(TextView indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onArmChanged(boolean lit) {
            this.indicator.setBackgroundColor(lit ? -2448096 : 0);
        }
    }

    public static int rowHeight;
    public static int labelTextSize;
    public static int outputSpacing;
    public static int sectionBottom;
    public static int sectionTop;
    public static int panelWidth;
    public static int panelCenter;
    public static int labelWidth;
    public static int gridOffset;
    public final DeviceController manager;
    /**
     * Centers the grid in an 816-wide area: with panelWidth 783 this is (816 - 783) / 2 = 16.
     * Static fields are set before any instance exists, so the value is already known here.
     */
    public int leftX = (816 - panelWidth) / 2;
    public long lastUpdateTime = System.nanoTime();
    /**
     * Held per-bin peaks. This is null until the first frame arrives, and both callbacks skip
     * their decay or merge step while it is null.
     */
    public float[] levels = null;

    static {
        LinearScaleAdapter scale = ChannelStrip.FADER_RANGE;
        // Grid sizes, worked out: rowHeight 40, outputSpacing 80, panelWidth 40 * 19 + 23 = 783,
        // panelCenter 80 + 40 * 14 + 63 = 703, so gridOffset = (783 - 703) / 2 = 40.
        labelWidth = 23;
        rowHeight = 23 + 17;
        labelTextSize = 63;
        outputSpacing = 63 + 17;
        sectionTop = 477;
        sectionBottom = 477 + 68;
        panelWidth = rowHeight * 19 + labelWidth;
        panelCenter = outputSpacing * 1 + rowHeight * 14 + labelTextSize;
        gridOffset = (panelWidth - panelCenter) / 2;
    }

    public DeviceController getManager() {
        return this.manager;
    }

    public RoutingPanel(Context context, DeviceController manager) {
        super(context);
        this.manager = manager;
        this.routingBus = MixerState.getInstance();
        LinearScaleAdapter scale = ChannelStrip.FADER_RANGE;
        this.meter = new RtaScaleView(getContext());
        // Centers the meter horizontally over the label grid, 26 pixels from the top.
        ViewFactory.placeInLayout(this, this.meter, RtaScaleView.PREFERRED_WIDTH, RtaScaleView.PREFERRED_HEIGHT, this.leftX + ((panelWidth - RtaScaleView.PREFERRED_WIDTH) / 2), 26);
        int l = this.leftX;
        int t = sectionTop;
        // First row: 20 labels spaced 40 apart, using group 1 and ids 1 to 20, under a divider 783
        // wide.
        int v = (rowHeight * 19) + labelWidth;
        addDivider(v, l, t);
        int x = l;
        for (int i = 0; i < 20; i++) {
            addOutputLabel(x, t, 1, i + 1, String.format(Locale.getDefault(), "%02d", Integer.valueOf(i + 1)));
            x += rowHeight;
        }
        // The caption is placed at l + (v - 66) / 2, which here is (783 - 66) / 2 + 16 = 374.
        addSectionLabel((v - 66) / 2 + l, t, "INPUTS");
        l = this.leftX;
        t = sectionBottom;
        v = (rowHeight * 3) + labelWidth;
        addDivider(v, l, t);
        x = l;
        for (int i2 = 0; i2 < 4; i2++) {
            // Ids continue at 21 to 24 in group 1, while the text shown on the labels restarts at
            // 01.
            addInputLabel(x, t, 1, i2 + 21, String.format(Locale.getDefault(), "%02d", Integer.valueOf(i2 + 1)));
            x += rowHeight;
        }
        addSectionLabel((v - 116) / 2 + l, t, "FX RETURNS");
        // The third block starts after the four return columns plus one gridOffset gap: 16 + 160 +
        // 40 = 216.
        l = this.leftX + (rowHeight * 4) + gridOffset;
        t = sectionBottom;
        v = (rowHeight * 9) + labelWidth;
        addDivider(v, l, t);
        x = l;
        for (int i3 = 0; i3 < 10; i3++) {
            addOutputLabel(x, t, 26, i3 + 1, String.format(Locale.getDefault(), "%02d", Integer.valueOf(i3 + 1)));
            x += rowHeight;
        }
        addSectionLabel((v - 88) / 2 + l, t, "MIX OUTS");
        // Main out block: 16 + 560 + 80 = 656, with LEFT at 656 and RIGHT at 656 + 80 = 736. Both
        // labels register under group 0, id 0.
        l = (this.leftX + (rowHeight * 14)) + (gridOffset * 2);
        t = sectionBottom;
        v = (outputSpacing * 1) + labelTextSize;
        addDivider(v, l, t);
        addNamedOutputLabel(l, t, 0, 0, "LEFT");
        addNamedOutputLabel(l + outputSpacing, t, 0, 0, "RIGHT");
        addSectionLabel((v - 90) / 2 + l, t, "MAIN OUT");
        // Registration comes last, after meter exists, because the frame callbacks call
        // refreshMeter, which uses meter.
        this.routingBus.arrayObservers.add(this);
    }

    // Decays the held levels according to the time elapsed since the last update.
    @Override
    public void onBufferStart() {
        if (this.levels != null) {
            // Time since the last refresh, in milliseconds. The nanosecond difference is narrowed
            // to float first.
            double elapsed = ((float) (System.nanoTime() - this.lastUpdateTime)) / 1000000.0f;
            // The factor is 0.95 per 25 ms. For example, after 50 ms it is 0.95^(50 / 50 * 2) =
            // 0.9025.
            double factor = Math.pow(0.95d, elapsed / 50.0d * 2.0d);
            if (elapsed > 0.0d) {
                for (int i = 0; i < this.levels.length; i++) {
                    if (this.levels[i] > 0.0f) {
                        // Levels at or below 1e-6 are set to zero, so the decay ends instead of
                        // shrinking forever. Zero and negative levels are left unchanged.
                        this.levels[i] = (float) (this.levels[i] > 1.0E-6d ? ((double) this.levels[i]) * factor : 0.0d);
                    }
                }
                refreshMeter();
            }
        }
    }

    /**
     * Merges a new frame into the held levels by keeping the larger value for each bin, so
     * magnitudes must be at least as long as levels. The first frame's array is stored itself
     * rather than copied, so later decay and merges write into that array.
     */
    @Override
    public void onBufferFilled(float[] magnitudes) {
        if (this.levels != null) {
            for (int i = 0; i < this.levels.length; i++) {
                if (magnitudes[i] > this.levels[i]) {
                    this.levels[i] = magnitudes[i];
                }
            }
            refreshMeter();
            return;
        }
        this.levels = magnitudes;
        refreshMeter();
    }

    public void addSectionLabel(int l, int t, String text) {
        TextView label = ViewFactory.addTextView(this, 17.0f, -7829368, -2, l, t + 39);
        label.setBackgroundColor(-16777216);
        label.setText(text);
    }

    public void addDivider(int v, int x, int t) {
        ImageView divider = new ImageView(getContext());
        divider.setBackgroundColor(-7829368);
        ViewFactory.placeInLayout(this, divider, v, 2, x, t + 36);
    }

    public TextView createLabel(int x, int y, String text) {
        // Places the label around x + 10. With labelWidth 23, its left edge is x + 10 - 11 = x -
        // 1.
        TextView label = ViewFactory.addTextView(this, 16.0f, -1, labelWidth, (x + 10) - (labelWidth / 2), y + 8);
        label.setText(text);
        return label;
    }

    public final void addOutputLabel(int x, int y, int group, int inputId, String text) {
        this.routingBus.addNoteListener(new LedListener(createLabel(x, y, text)), group, inputId, 0);
    }

    public final void addNamedOutputLabel(int x, int y, int group, int id, String text) {
        // Uses a wider label (63) for LEFT and RIGHT. Its left edge is x + 30 - 31 = x - 1.
        TextView label = ViewFactory.addTextView(this, 16.0f, -1, labelTextSize, (x + 30) - (labelTextSize / 2), y + 8);
        label.setText(text);
        this.routingBus.addNoteListener(new LedListener(label), group, id, 0);
    }

    public final void addInputLabel(int x, int y, int group, int inputId, String text) {
        this.routingBus.addNoteListener(new LedListener(createLabel(x, y, text)), group, inputId, 0);
    }

    /**
     * Resets lastUpdateTime on every push, so each decay step is timed from the previous refresh
     * or merge.
     */
    public final void refreshMeter() {
        this.lastUpdateTime = System.nanoTime();
        this.meter.setValues(this.levels);
    }
}
