package app.equalizer.ui;

import android.view.View;

import app.mixer.model.MixerState;

public class BypassListener implements View.OnClickListener {

    public final PresetStripView equalizer;

    public BypassListener(PresetStripView equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(View v) {
        // Toggled first, so getOnOff reports the new state. Without a bank, only the button
        // changes.
        equalizer.onButton.toggle();
        MixerState.Bar bank = equalizer.currentBank;
        if (bank != null) {
            bank.setVisibleState(equalizer.manager, equalizer, null, equalizer.getOnOff());
        }
    }
}
