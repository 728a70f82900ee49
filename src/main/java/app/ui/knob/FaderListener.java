/*
 * Reacts to taps and progress changes on a strip's fader: taps adjust or reset the fader value,
 * and new progress is written to the strip's mixer cell.
 */
package app.ui.knob;

import app.mixer.model.MixerState;
import app.mixer.widget.VolumeFader;

public class FaderListener implements VolumeFader.FaderListener {
    public final ChannelStrip strip;

    public FaderListener(ChannelStrip strip) {
        this.strip = strip;
    }

    @Override
    public void onTopTap(VolumeFader fader) {
        if (this.strip.stripChangeListener != null) {
            // Steps up by one and rounds the result, so -3.4 becomes -2. Taps act only once the
            // strip has a change listener.
            fader.setValue((float) Math.round(fader.getValue() + 1.0));
        }
    }

    @Override
    public void onDoubleTap(VolumeFader fader) {
        if (MixerState.getInstance().dirty2 && this.strip.stripChangeListener != null) {
            // Resets the fader to 0, but only while the mixer's dirty2 flag is set.
            fader.setValue(0);
        }
    }

    @Override
    public void onProgressChanged(VolumeFader fader, float progress) {
        // The level text refreshes on every change, but the progress reaches the model only when a
        // listener is set and a cell is bound.
        this.strip.updateLevelText();

        if (this.strip.stripChangeListener != null) {
            if (this.strip.meterChannel != null) {
                this.strip.meterChannel.bindValue(this.strip.model, this.strip, this.strip.fader.getProgress());
            }
        }
    }

    @Override
    public void onBottomTap(VolumeFader fader) {
        if (this.strip.stripChangeListener != null) {
            // Steps down by one and rounds the result, so -3.4 becomes -4.
            fader.setValue((float) Math.round(fader.getValue() - 1.0));
        }
    }
}
