/*
 * Builds the band editor for the EqualizerView graph it creates: a row of band-number buttons,
 * filter-type toggles for the two edge bands, and gain, frequency and Q units. Each unit is an
 * image button, a value label and a slider. Listener objects made in the constructor read
 * selectedBand when they fire and write into the shared PresetStripView model, and refresh rereads
 * the selected band's values into every widget. updateBandFilter turns one band's stored values
 * into a filter shape on the graph. updateBandEnabled greys out the band beside an edge band set
 * to mode 3, the type labelled 24 dB.
 */
package app.equalizer.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.ui.knob.BiquadFilter;
import app.ui.knob.DataManager;
import app.ui.knob.Slider;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class EqualizerView2 extends BaseEqualizerView implements EqualizerView.BandListener {

    /**
     * Type labels for the first band (A arrays) and the last band (B arrays), indexed by mode; the
     * short arrays drop the fourth, 24 dB entry and are used when not stereo.
     */
    public final String[] hpTypes = {"Low Shelf", "Peak", "HP 12dB", "HP 24dB"};
    public final String[] lpTypes = {"High Shelf", "Peak", "LP 12dB", "LP 24dB"};
    public final String[] hpShortTypes = {"Low Shelf", "Peak", "HP 12dB"};
    public final String[] lpShortTypes = {"High Shelf", "Peak", "LP 12dB"};

    public final String[] bandTypesA;
    public final String[] bandTypesB;
    public final boolean stereo;
    /**
     * 8 in stereo and 4 otherwise; sets the number of band-select buttons and which index counts
     * as the last band in refresh.
     */
    public final int bandCount;

    /**
     * Zero-based band that all widgets and listeners act on; selectBand changes it, and so does
     * updateBandEnabled when the selected band becomes disabled.
     */
    public int selectedBand;

    // widgets
    public int rowY = 454;
    public EqualizerView graph;
    /**
     * One toggle per type label, where toggle i stands for mode i.
     */
    public ToggleButton[] bandToggles;
    public ToggleButton[] bandButtons;

    public View gainButton;
    public View freqButton;
    public View qButton;

    public TextView gainText;
    public TextView freqText;
    public TextView qText;

    public Slider gainSlider;
    public Slider freqSlider;
    public Slider qSlider;

    public EqualizerView2(Context context, PresetStripView model, boolean stereo) {
        super(context, model);
        this.stereo = stereo;
        this.bandCount = stereo ? 8 : 4;
        this.bandTypesA = stereo ? hpTypes : hpShortTypes;
        this.bandTypesB = stereo ? lpTypes : lpShortTypes;

        this.graph = new EqualizerView(this.getContext(), this.stereo, this);
        ViewFactory.placeWithMargins(this, graph, EqualizerView.DESIGN_WIDTH, EqualizerView.DESIGN_HEIGHT,
                9, 2, 714, 558);

        // creating button/label/slider units
        gainButton = createButton(155, rowY, R.drawable.equalizer_gain_display);
        gainButton.setOnClickListener(new GainButtonListener(this));
        gainText = createLabel(155, rowY);
        gainSlider = createSlider(155, rowY);
        gainSlider.setOnSliderChangeListener(new GainSliderListener(this));

        freqButton = createButton(334, rowY, R.drawable.equalizer_freq_display);
        freqButton.setOnClickListener(new FreqButtonListener(this));
        freqText = createLabel(334, rowY);
        freqSlider = createSlider(334, rowY);
        freqSlider.setOnSliderChangeListener(new FreqSliderListener(this));

        qButton = createButton(513, rowY, R.drawable.equalizer_q_display);
        qButton.setOnClickListener(new QButtonListener(this));
        qText = createLabel(513, rowY);
        qSlider = createSlider(513, rowY);
        qSlider.setOnSliderChangeListener(new QSliderListener(this));

        // Band-type toggles
        bandToggles = new ToggleButton[bandTypesA.length];
        // Type toggles stack downward from 41 above the row, 33 apart: y = 413, 446, 479 and, in
        // stereo, 512.
        int by = rowY - 41;
        for (int i = 0; i < bandToggles.length; i++) {
            ToggleButton button = ToggleButton.createToggleButton(this,
                    R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
                    ApplicationRcf.arial, 12, Color.WHITE, 110, 48, 30, by, null);
            button.setOnClickListener(new BandTypeListener(this, i));
            bandToggles[i] = button;
            by += 33;
        }

        // Band select toggles
        bandButtons = new ToggleButton[bandCount];
        // Band buttons run left to right from x = 162 in steps of 64 and are labelled 1 to
        // bandCount.
        int tx = 162;
        for (int i = 0; i < bandButtons.length; i++) {
            ToggleButton button = ToggleButton.createToggleButton(this,
                    R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
                    ApplicationRcf.arial, 13, Color.WHITE, 69, 48, tx, rowY + 52, String.valueOf(i + 1));
            button.setOnClickListener(new BandSelectListener(this, i));
            bandButtons[i] = button;
            tx += 64;
        }

        // Only the selection is set here; toggle states, labels and slider positions are filled in
        // by refresh.
        selectedBand = 0;
        graph.setSelectedBand(0);
    }

    /**
     * A unit's image, label and slider are all offset from the same anchor (x, y), so the three
     * units at x = 155, 334 and 513 lay out identically, 179 apart.
     */
    public View createButton(int x, int y, int resource) {
        return ViewFactory.addImageView(this, resource, 155, 36, x + 10, y - 31);
    }

    public TextView createLabel(int x, int y) {
        int color = ContextCompat.getColor(getContext(), R.color.strip_level);
        return ViewFactory.addTextView(this, 14, color, 77, x + 73, y - 24);
    }

    /**
     * Slider progress is the model's stored value as is; conversion to dB, Hz or Q happens only
     * for the label text.
     */
    public Slider createSlider(int x, int y) {
        DataManager dm = ApplicationRcf.dataManager;
        Slider slider = new Slider(getContext(), dm.sliderTrack,
                dm.sliderThumb, 0f, 1f);
        ViewFactory.placeWithMargins(this, slider, 179, 41, x - 3, y + 6,
                714, 558);
        return slider;
    }

    public void selectBand(int index) {
        selectedBand = index;
        graph.setSelectedBand(selectedBand);
        refresh();
    }

    /**
     * The frequency slider and label are driven by the model's getGain value, which freqRange
     * converts for the label.
     */
    public void updateFreq() {
        freqSlider.setProgress(model.getGain(selectedBand));
        freqText.setText(BaseEqualizerView.freqFormatter.format(BaseEqualizerView.freqRange.toValue(model.getGain(selectedBand))));
    }

    public void updateGain() {
        int mode = model.getMode(selectedBand);
        // Gain is shown only for modes 0 and 1, the shelf and peak labels; the pass types hide the
        // whole gain unit, though its values are still updated.
        boolean gainDisplay = mode == 0 || mode == 1;
        gainSlider.setVisibility(gainDisplay ? View.VISIBLE : View.INVISIBLE);
        gainText.setVisibility(gainDisplay ? View.VISIBLE : View.INVISIBLE);
        gainButton.setVisibility(gainDisplay ? View.VISIBLE : View.INVISIBLE);

        gainSlider.setProgress(model.getLevel(selectedBand));
        gainText.setText(BaseEqualizerView.gainFormatter.format(BaseEqualizerView.gainRange.toValue(model.getLevel(selectedBand))));
    }

    public void updateQ() {
        // Q is shown only for mode 1, the peak type.
        boolean qDisplay = model.getMode(selectedBand) == 1;
        qSlider.setVisibility(qDisplay ? View.VISIBLE : View.INVISIBLE);
        qText.setVisibility(qDisplay ? View.VISIBLE : View.INVISIBLE);
        qButton.setVisibility(qDisplay ? View.VISIBLE : View.INVISIBLE);

        qSlider.setProgress(model.getPan(selectedBand));
        // Q follows the cube of the normalized parameter across its range
        float pan = model.getPan(selectedBand);
        // Example: a stored value of 0.5 cubes to 0.125, one eighth of the way from range.x to
        // range.y.
        qText.setText(qFormatter.format((qRange.range.y - qRange.range.x) * (pan * pan * pan) + qRange.range.x));
    }

    public void refresh() {
        // Type toggles appear only when the first or last band is selected; only those two cases
        // relabel them, and otherwise they stay hidden with old text.
        boolean bandSelected = selectedBand == 0 || selectedBand == bandCount - 1;
        int selectedType = model.getMode(selectedBand);
        for (int i = 0; i < bandToggles.length; i++) {
            ToggleButton toggle = bandToggles[i];
            toggle.setVisibility(bandSelected ? View.VISIBLE : View.INVISIBLE);
            toggle.setToggleState(selectedType == i);
        }
        if (selectedBand == 0) {
            for (int i = 0; i < bandToggles.length; i++) {
                bandToggles[i].setText(bandTypesA[i]);
            }
        } else if (selectedBand == bandCount - 1) {
            for (int i = 0; i < bandToggles.length; i++) {
                bandToggles[i].setText(bandTypesB[i]);
            }
        }

        updateGain();
        updateFreq();
        updateQ();

        for (int i = 0; i < bandButtons.length; i++) {
            bandButtons[i].setToggleState(selectedBand == i);
        }

        // This runs last because it may move the selection and call refresh again; on that second
        // pass selectedBand equals origin, not panel, so the recursion stops there.
        updateBandEnabled(1, 0);
        updateBandEnabled(bandCount - 2, bandCount - 1);
    }

    /**
     * Derives one band's graph filter from the model: level goes through gainRange, the gain field
     * through freqRange, and Q from the cube of pan. Edge bands in modes 0, 2 and 3 override the
     * type and force Q to 1. Every other case, including mode 0 on a middle band, draws a peak
     * with the computed Q.
     */
    public void updateBandFilter(int index) {
        EqualizerView graph = this.graph;
        float rvL = BaseEqualizerView.gainRange.toValue(model.channelValues[index].level);
        float rvF = BaseEqualizerView.freqRange.toValue(model.channelValues[index].gain);
        float pan = model.channelValues[index].pan;
        float rvQ = (qRange.range.y - qRange.range.x) * (pan * pan * pan) + qRange.range.x;
        int mode = model.channelValues[index].mode;

        BiquadFilter.FilterType type = BiquadFilter.FilterType.Peak;
        float gain = 0;
        // The last band is found from graph.bands.length; the pass types also zero the level and
        // pass 5 (mode 2) or 10 (mode 3) as the fourth updateBand argument.
        if (mode == 0 && index == 0)  {
            type = BiquadFilter.FilterType.LowShelf;
            rvQ = 1;
            gain = 0;
        } else if (mode == 0 && index == graph.bands.length - 1) {
            type = BiquadFilter.FilterType.HighShelf;
            rvQ = 1;
            gain = 0;
        } else if (mode == 2 && index == 0) {
            type = BiquadFilter.FilterType.HighPass;
            rvQ = 1;
            gain = 5;
            rvL = 0;
        } else if (mode == 2 && index == graph.bands.length - 1) {
            type = BiquadFilter.FilterType.LowPass;
            rvQ = 1;
            gain = 5;
            rvL = 0;
        } else if (mode == 3 && index == 0) {
            type = BiquadFilter.FilterType.HighPass;
            rvQ = 1;
            gain = 10;
            rvL = 0;
        } else if (mode == 3 && index == graph.bands.length - 1) {
            type = BiquadFilter.FilterType.LowPass;
            rvQ = 1;
            gain = 10;
            rvL = 0;
        }

        EqualizerView.Band band = graph.bands[index];
        band.updateBand(rvL, rvF, rvQ, gain, type);
        graph.invalidate();
    }

    /**
     * Enables band panel only while band origin is not in mode 3; refresh calls it for band 1 from
     * band 0 and for the second-to-last band from the last.
     */
    public void updateBandEnabled(int panel, int origin) {
        boolean enabled = model.channelValues[origin].mode != 3;

        Button button = bandButtons[panel];
        button.setEnabled(enabled);
        button.setTextColor(enabled ? Color.WHITE : Color.DKGRAY);

        EqualizerView graph = this.graph;
        EqualizerView.Band band = graph.bands[panel];
        if (band.enabled != enabled) {
            band.enabled = enabled;
            graph.invalidate();
        }

        // If the band that was just disabled is selected, the selection falls back to the edge
        // band that disabled it, and refresh redraws everything.
        if (!enabled && selectedBand == panel) {
            selectedBand = origin;
            graph.setSelectedBand(origin);
            refresh();
        }
    }
}
