/*
 * Handles a click on a band-type toggle by making the toggle's index the filter mode of the
 * selected band. The model is updated first, and the editor and its graph are redrawn. Then, if a
 * bank is attached and the band lies within its slots, the mode is stored in the bank and sent to
 * the device as a float.
 */
package app.equalizer.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class BandTypeListener implements View.OnClickListener {

    /**
     * Index of the toggle, used directly as the mode value.
     */
    public final int band;
    public final EqualizerView2 view;

    public BandTypeListener(EqualizerView2 view, int band) {
        this.view = view;
        this.band = band;
    }

    @Override
    public void onClick(View v) {
        PresetStripView model = view.model;
        int index = view.selectedBand;
        int mode = band;

        model.channelValues[index].mode = mode;
        if (model.childView != null) {
            ((EqualizerView2) model.childView).refresh();
            ((EqualizerView2)model.childView).updateBandFilter(index);
        }

        MixerState.Bar bank = model.currentBank;
        if (bank != null) {
            DeviceController manager = model.manager;
            float parameter = model.channelValues[index].mode;
            if (index >= 0 && index < bank.slots.length) {
                bank.setSlotA(index, (int) parameter, model);
                int paramIdx = bank.clampIndex(0, 0, index);
                manager.sendParam(bank.getSize(), bank.getIndex(), paramIdx, parameter);
            }
        }
    }
}
