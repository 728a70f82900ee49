/*
 * Handles clicks on a CompressorView's de-esser toggle. It flips the toggle, then, if a Bar is
 * bound, records the new state through setEngaged and sends it as 1 or 0 with code 3, the Bar's
 * getLastSlot index and sub-index 32.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class DeEsserToggleListener implements View.OnClickListener {
    public final CompressorView owner;

    public DeEsserToggleListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onClick(View v) {
        // The flip happens first, so getDeEsser below returns the new state.
        this.owner.setDeEsser(!this.owner.deEsserToggle.checked);
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            float ratio;
            boolean deEsser = compressorView.getDeEsser();
            // The device receives a float, so on maps to 1.0 and off to 0.0.
            if(deEsser) ratio = 1.0f;
            else ratio = 0.0f;

            bar.setEngaged(deEsser, compressorView);
            manager.sendParam(3, bar.getLastSlot(), 32, ratio);
        }
    }
}
