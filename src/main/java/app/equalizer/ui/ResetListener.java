/*
 * Reset button handler: when a bank is attached, it rebuilds the bank's slots, calls bank.refresh
 * with the strip and then sends one parameter to the device; with no bank, nothing happens.
 */
package app.equalizer.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class ResetListener implements View.OnClickListener {

    public final PresetStripView equalizer;

    public ResetListener(PresetStripView equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(View v) {
        MixerState.Bar bank = equalizer.currentBank;
        if (bank != null) {
            DeviceController manager = equalizer.manager;
            bank.rebuildSlots();
            bank.refresh(equalizer);
            int paramIdx = bank.compareStep(31, 41);
            manager.sendParam(bank.getSize(), bank.getIndex(), paramIdx, 240f);
        }
    }
}
