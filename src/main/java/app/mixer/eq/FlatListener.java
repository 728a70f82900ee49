/*
 * Sets all 30 bands to 0.5 through setBandGain, so one click updates both panels and sends one
 * device parameter per band.
 */
package app.mixer.eq;

import android.view.View;

public class FlatListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public FlatListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        for (int band = 0; band < 30; band++) {
            panel.setBandGain(band, 0.5f);
            panel.onGainChanged(band, 0.5f);
        }
    }
}
