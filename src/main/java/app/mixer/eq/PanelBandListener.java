/*
 * Forwards fader changes from the normal band panel to EqualizerPanel.setBandGain, which also
 * updates the 2x panel.
 */
package app.mixer.eq;

public class PanelBandListener implements BandPanel.BandListener {
    public final EqualizerPanel panel;

    public PanelBandListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onBandChanged(int band, float gain) {
        panel.setBandGain(band, gain);
    }
}
