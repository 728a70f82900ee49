/*
 * Click handler that raises the tempo by one beat per minute, pushes the result back through the
 * slider and then notifies the tempo control.
 */
package app.ui.knob;

import android.view.View;

public class BpmIncrementListener implements View.OnClickListener {
    public final TempoControl tempoPanel;

    public BpmIncrementListener(TempoControl tempoPanel) {
        this.tempoPanel = tempoPanel;
    }

    @Override
    public void onClick(View v) {
        TempoControl tempoControl = tempoPanel;
        // current BPM plus one, as milliseconds per beat
        float nextMs = 60000.0f / ((60000.0f / tempoControl.valueMapper.toValue(tempoControl.slider.getProgress())) + 1.0f);
        // From 500 ms per beat (120 BPM) this gives 60000 / 121 ≈ 495.9 ms before it is mapped to
        // progress.
        tempoPanel.slider.setProgress(tempoPanel.valueMapper.toProgress(nextMs));
        tempoPanel.onValueChanged();
    }
}
