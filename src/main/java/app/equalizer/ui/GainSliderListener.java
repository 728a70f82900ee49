/*
 * Stores gain slider movement as the selected band's level via setLevelAndNotify, reading the band
 * when the event fires.
 */
package app.equalizer.ui;

import app.ui.knob.Slider;

public class GainSliderListener extends Slider.SliderListener {

    public final EqualizerView2 view;

    public GainSliderListener(EqualizerView2 view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(Slider widget, float value) {
        view.model.setLevelAndNotify(view.selectedBand, value);
    }
}
