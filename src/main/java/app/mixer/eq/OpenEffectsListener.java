package app.mixer.eq;

import android.view.View;

import app.equalizer.ui.PresetStripView;

public class OpenEffectsListener implements View.OnClickListener {
    public final SimpleStripPanel panel;

    public OpenEffectsListener(SimpleStripPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Builds a new PresetStripView (last argument true) on every click and hands it to
        // showChild with peqButton.
        panel.showChild(new PresetStripView(panel.getContext(), panel.manager, true),
                panel.peqButton);
    }
}
