/*
 * Wraps a Knob in a layout and turns its 0..1 progress into displayed text through a pluggable
 * formatter. Each knob change reports the raw progress and then the formatted text and label to
 * one ValueListener. Formatters map progress to a value cubically, linearly through ParamWriter,
 * by exact choice lookup or to a 1..20 scale. setup must run before any getter, because it
 * installs the knob, the formatter and the listener.
 */
package app.ui.knob;

import android.content.Context;
import android.widget.RelativeLayout;

import app.mixer.widget.ViewFactory;
import app.util.text.input.ParamWriter;

import java.util.Locale;

public class KnobView extends RelativeLayout implements Knob.KnobHolder {

    public Knob knob;
    public ValueFormatter formatter;
    public ValueListener valueListener;
    /**
     * When true, setProgress reports the new label as well as moving the knob.
     */
    public boolean notifyWhileDragging = false;
    public int knobWidth;
    public int knobHeight;
    public boolean doubleTapEnabled = true;


    public KnobView(Context context, int width, int height, int[] imageRes, float[] values, ValueFormatter formatter, ValueListener listener) {
        super(context);
        setup(width, height, new Knob(getContext(), imageRes, values), formatter, listener);
    }

    public KnobView(Context context, int width, int height, int[] imageRes, float min, float max, ValueFormatter formatter, ValueListener listener) {
        super(context);
        setup(width, height, new Knob(getContext(), imageRes, min, max), formatter, listener);
    }

    public abstract static class ValueFormatter {
        /**
         * Rounds toward zero, so 2.7 becomes 2 and -2.7 becomes -2.
         */
        public static float truncate(float val) {
            return (float) (val >= 0 ? Math.floor(val) : Math.ceil(val));
        }

        public abstract String getLabel(float progress);

        public abstract String format(float progress);

        /**
         * The default treats progress as the value itself; subclasses override it to scale.
         */
        public float toValue(float progress) {
            return progress;
        }
    }

    public interface ValueListener {
        void onLabelChanged(KnobView view, String text, String label);

        void onProgressChanged(KnobView view, float progress);
    }

    /**
     * A listener set without a formatter makes this throw, since the formatter is dereferenced
     * unguarded.
     */
    public void notifyValueListener() {
        if (valueListener != null)
            valueListener.onLabelChanged(this, formatter.format(knob.getProgress()), formatter.getLabel(knob.getProgress()));
    }

    public static class CubicFormatter extends ValueFormatter {
        public final float minValue, maxValue;
        public final String label, pattern;
        public final boolean decimal;

        public CubicFormatter(float minValue, float maxValue, String label, String pattern) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.label = label;
            this.pattern = pattern;
            // A pattern such as "%.0f" sets this, so the value is truncated rather than rounded:
            // 12.5 shows as "12", not "13".
            this.decimal = pattern.endsWith(".0f");
        }

        @Override
        public String getLabel(float progress) {
            return label;
        }

        @Override
        public String format(float progress) {
            return String.format(Locale.US, pattern, decimal ? ValueFormatter.truncate(toValue(progress)) : toValue(progress));
        }

        @Override
        public float toValue(float progress) {
            // With min 0 and max 100, progress 0.5 gives 0.125 × 100 = 12.5. The curve gives fine
            // control near the minimum.
            return (float) (minValue + Math.pow(progress, 3) * (maxValue - minValue));
        }
    }

    /**
     * Maps progress cubically onto 1..20 and shows "inf" at full scale.
     */
    public static class InfinityFormatter extends ValueFormatter {
        @Override
        public String getLabel(float progress) {
            return "";
        }

        @Override
        public String format(float progress) {
            // At progress 0.5 this gives 1 + 0.125 × 19 = 3.375, shown as "3.38".
            return (progress == 1) ? "inf" : String.format(Locale.US, "%02.2f", (float) (1 + Math.pow(progress, 3) * 19));
        }

        @Override
        public float toValue(float progress) {
            return (float) (1 + Math.pow(progress, 3) * 19);
        }
    }

    public static class ChoiceFormatter extends ValueFormatter {
        public final float[] values;
        public final String[] labels;
        public final String label;

        public ChoiceFormatter(float[] values, String[] labels, String label) {
            this.values = values;
            this.labels = labels;
            this.label = label;
        }

        @Override
        public String getLabel(float progress) {
            return label;
        }

        @Override
        public String format(float progress) {
            // Matching uses exact float equality, so a progress between the listed values returns
            // null. The labels array must be at least as long as the values array.
            for (int i = 0; i < values.length; i++)
                if (progress == values[i])
                    return labels[i];
            return null;
        }

        @Override
        public float toValue(float progress) {
            return progress;
        }
    }

    public static class InterpolatedFormatter extends ValueFormatter {
        /**
         * These are not final, so the range can be changed after construction. Later calls to
         * format and toValue read the new values.
         */
        public float minValue, maxValue;
        public final String label, pattern;
        public final boolean decimal;

        public InterpolatedFormatter(float minValue, float maxValue, String label, String pattern) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.label = label;
            this.pattern = pattern;
            this.decimal = pattern.endsWith(".0f");
        }

        @Override
        public String getLabel(float progress) {
            return label;
        }

        @Override
        public String format(float progress) {
            return String.format(Locale.US, pattern, decimal ? ValueFormatter.truncate(toValue(progress)) : toValue(progress));
        }

        @Override
        public float toValue(float progress) {
            return ParamWriter.interpolate(maxValue, minValue, progress, minValue);
        }
    }

    /**
     * The knob's listener; Knob reads knobView from it on taps.
     */
    public static class KnobEditorAdapter extends Knob.OnKnobChangeListener {
        public KnobView knobView;

        public KnobEditorAdapter(KnobView knobView) {
            this.knobView = knobView;
        }
    }

    public void setup(int width, int height, Knob knob, ValueFormatter formatter, ValueListener valueListener) {
        knobWidth = width;
        knobHeight = height;
        this.formatter = formatter;
        this.valueListener = valueListener;

        this.knob = knob;
        // Raw progress is reported first and the formatted label second, so a listener sees both
        // for every knob change.
        knob.setOnKnobChangeListener(new KnobEditorAdapter(this) {
            @Override
            public void onKnobChanged(Knob knob, float progress) {
                if (KnobView.this.valueListener != null)
                    KnobView.this.valueListener.onProgressChanged(KnobView.this, progress);
                notifyValueListener();
            }
        });

        // The knob fills the requested size at the top-left corner of this layout.
        ViewFactory.placeInLayout(this, this.knob, getKnobWidth(), getKnobHeight(), 0, 0);
    }

    @Override
    public Knob getKnob() {
        return knob;
    }

    public int getKnobHeight() {
        return knobHeight;
    }

    public int getKnobWidth() {
        return knobWidth;
    }

    public float getProgress() {
        return knob.getProgress();
    }

    public float getValue() {
        return formatter.toValue(knob.getProgress());
    }

    public void setDoubleTapEnabled(boolean enabled) {
        doubleTapEnabled = enabled;
    }

    public void setProgress(float progress) {
        // The knob moves without reporting through its change listener. The label is reported here
        // only when notifyWhileDragging is true.
        knob.updateProgress(progress, false);
        if (notifyWhileDragging)
            notifyValueListener();
    }
}
