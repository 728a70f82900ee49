/*
 * Stores Q slider movement as the selected band's pan. Then, if a bank is attached and the band
 * lies within its slots, it records the value in the bank and sends it to the device.
 */
package app.equalizer.ui;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Slider;

public class QSliderListener extends Slider.SliderListener {

    public final EqualizerView2 view;

    public QSliderListener(EqualizerView2 view) {
        this.view = view;
    }

    @Override
    public void onDoubleTap(Slider widget) {

    }

    @Override
    public void onProgressChanged(Slider widget, float value) {
        view.model.setPan(view.selectedBand, value);
        MixerState.Bar bank = view.model.currentBank;
        if (bank != null) {
            DeviceController manager = view.model.manager;
            // The value sent is the one read back from the model after setPan, not the raw slider
            // value.
            float parameter = view.model.channelValues[view.selectedBand].pan;
            if (view.selectedBand >= 0 && view.selectedBand < bank.slots.length) {
                bank.setStageCurve(view.selectedBand, parameter, view.model);
                manager.sendParam(bank.getSize(), bank.getIndex(), bank.clampIndex(3, 3, view.selectedBand), parameter);
            }
        }
    }
}
