/*
 * Click handler that lowers the tempo by one beat per minute, reading and writing the tempo
 * through the slider's progress and then notifying the tempo control.
 */
package app.ui.knob;

import android.view.View;

public class BpmDecrementListener implements View.OnClickListener {
    public final TempoControl tempoPanel;

    public BpmDecrementListener(TempoControl tempoPanel) {
        this.tempoPanel = tempoPanel;
    }

    @Override
    public void onClick(View v) {
        TempoControl tempoControl = tempoPanel;
        // current BPM minus one, converted back to milliseconds per beat below
        float current = (60000.0f / tempoControl.valueMapper.toValue(tempoControl.slider.getProgress())) - 1.0f;
        // From 500 ms per beat (120 BPM), 119 BPM becomes 60000 / 119 ≈ 504.2 ms before it is
        // mapped back to progress.
        tempoPanel.slider.setProgress(tempoPanel.valueMapper.toProgress(60000.0f / current));
        tempoPanel.onValueChanged();
    }
}
