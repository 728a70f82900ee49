/*
 * Slider listener that marks the player as seeking while the fader is dragged and, on release,
 * clears the flag and sends the position to the device scaled down by 100.
 */
package app.mixer.remote.multitrack;

import app.ui.knob.Slider;

public class FaderListener
extends Slider.SliderListener {
    public final PlayerView playerView;

    public FaderListener(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onDragEnd(Slider slider, float position) {
        this.playerView.isSeeking = false;
        // The position is truncated to an int before dividing, so 57.8 is sent as 0.57.
        this.playerView.getManager().sendParam(70, 0, 15, (int)position / 100.0f);
    }

    @Override
    public void onDragStart(Slider slider, float position) {
        this.playerView.isSeeking = true;
    }
}
