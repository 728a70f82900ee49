/*
 * Writes frequency slider movement into the model for the selected band through setGainAndNotify;
 * double taps are ignored.
 */
package app.equalizer.ui;

import app.ui.knob.Slider;

public class FreqSliderListener extends Slider.SliderListener {

    public final EqualizerView2 view;

    public FreqSliderListener(EqualizerView2 view) {
        this.view = view;
    }

    @Override
    public void onDoubleTap(Slider widget) {

    }

    @Override
    public void onProgressChanged(Slider widget, float value) {
        view.model.setGainAndNotify(view.selectedBand, value);
    }
}
