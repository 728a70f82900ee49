/*
 * Two-tap tempo entry. The first click records the time and checks the tap button. The second
 * click measures the interval, uses it as the beat length and unchecks the button.
 */
package app.ui.knob;

import android.view.View;

public class TapTempoClickListener implements View.OnClickListener {
    public final TempoControl tempoPanel;

    public TapTempoClickListener(TempoControl tempoPanel) {
        this.tempoPanel = tempoPanel;
    }

    @Override
    public void onClick(View v) {
        if (tempoPanel.tapTempoButton.checked) {
            // second tap: the elapsed time in milliseconds becomes the beat length
            long jNanoTime = System.nanoTime();
            TempoControl tempoControl = tempoPanel;
            // Nanoseconds divided by 1e6 give milliseconds, so taps 0.5 s apart give 500 ms, which
            // is 120 BPM.
            float interval = (jNanoTime - tempoControl.lastTapTime) / 1.0E6f;
            tempoControl.slider.setProgress(tempoControl.valueMapper.toProgress(interval));
            tempoPanel.onValueChanged();
        } else {
            tempoPanel.lastTapTime = System.nanoTime();
        }
        tempoPanel.tapTempoButton.toggle();
    }
}
