/*
 * Holds the scale objects, text formatters and popup configurations that the equalizer editors
 * share, plus the PresetStripView model that each subclass reads and writes. Each parameter has a
 * range that turns a stored value into a display value and a ValueFormatter2 that prints it. It
 * also has a label pattern numbered by band and a ValueFormatter that is handed to the slider
 * editor popup.
 */
package app.equalizer.ui;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ui.knob.CubicScale;
import app.ui.knob.LinearScaleAdapter;
import app.ui.knob.ValueFormatter;
import app.ui.knob.ValueFormatter2;
import app.ui.knob.WrappedCurve;

import java.util.Locale;

/**
 * Adds shared attributes used by many of the various views.
 */
public abstract class BaseEqualizerView extends RelativeLayout {

    // RangeAdapters

    public static LinearScaleAdapter gainRange =
            new LinearScaleAdapter(-12, 12);
    public static ValueFormatter2 gainFormatter = new ValueFormatter2() {
        @Override
        public String format(float value) {
            return String.format(Locale.US, "%.1f dB", value);
        }
    };
    /**
     * The %1$d slot takes a one-based band number; the button listeners pass selectedBand + 1, so
     * band 0 shows as "Gain 1:".
     */
    public static String gainLabelFormat = "Gain %1$d:";

    public static ValueFormatter gainSliderConfig = new ValueFormatter() {

        @Override
        public String formatValue(float progress) {
            // Unit suffix shown by the slider editor, while formatLabel gives the number itself to
            // two decimals.
            return "dB";
        }

        @Override
        public String formatLabel(float progress) {
            return String.format(Locale.US, "%.2f", progress);
        }

        @Override
        public int getPrecision() {
            return 12290;
        }
    };

    public static WrappedCurve freqRange =
            new WrappedCurve(20f, 20000f);
    public static ValueFormatter2 freqFormatter = new ValueFormatter2() {
        @Override
        public String format(float value) {
            // Values that round below 1000 are truncated toward zero and shown in Hz, and the rest
            // in kHz with one decimal: 999.4 prints "999 Hz", while 999.6 rounds to 1000 and
            // prints "1.0 kHz".
            if (Math.round(value) < 1000) {
                value = value < 0
                        ? (float)Math.ceil(value)
                        : (float)Math.floor(value);
                return String.format(Locale.US, "%.0f Hz", value);
            }
            return String.format(Locale.US, "%.1f kHz", (float) value / 1000);
        }
    };
    public static String freqLabelFormat = "Freq %1$d:";
    public static ValueFormatter freqSliderConfig = new ValueFormatter() {

        @Override
        public String formatValue(float progress) {
            return "Hz";
        }

        @Override
        public String formatLabel(float progress) {
            return String.format(Locale.US, "%.0f", progress);
        }

        @Override
        public int getPrecision() {
            return 2;
        }
    };

    public static CubicScale qRange = new CubicScale(1f, 20f);
    public static String qLabelFormat = "Q %1$d:";
    public static ValueFormatter2 qFormatter = new ValueFormatter2() {
        @Override
        public String format(float value) {
            return String.format(Locale.US, "%.2f", value);
        }
    };
    public static ValueFormatter qSliderConfig = new ValueFormatter() {

        @Override
        public String formatValue(float progress) {
            // Q has no unit suffix.
            return null;
        }

        @Override
        public String formatLabel(float progress) {
            return String.format(Locale.US, "%.2f", progress);
        }

        @Override
        public int getPrecision() {
            return 8194;
        }
    };

    static {
        Math.sqrt(2.0);
    }

    /**
     * Views and listeners read the band values, the device bank and the controller from this
     * object.
     */
    public PresetStripView model;

    public BaseEqualizerView(Context context, PresetStripView model) {
        super(context);
        this.model = model;
    }

}
