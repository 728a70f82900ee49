/*
 * Applies a tempo typed into the BPM field when the keyboard's Done action fires. The text is
 * turned into milliseconds per beat, the slider is moved, the tempo control is notified and its
 * popup is closed.
 */
package app.ui.knob;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

public class BpmEditorActionListener implements TextView.OnEditorActionListener {
    public final TempoControl tempoPanel;

    public BpmEditorActionListener(TempoControl tempoPanel) {
        this.tempoPanel = tempoPanel;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Every other action returns false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            TempoControl tempoControl = tempoPanel;
            tempoControl.getClass();
            // Text that does not parse ends in the empty catch, so handled stays false, the popup
            // stays open and false is returned.
            try {
                float bpm = Float.parseFloat(tempoControl.bpmEdit.getText().toString());
                // BPM is capped at 300 and converted to milliseconds per beat
                float msPerBeat = 60000.0f / (bpm > 300.0f ? 300.0f : bpm);
                float progress = tempoControl.valueMapper.toProgress(msPerBeat);
                tempoControl.slider.setProgress(progress);
                tempoControl.onValueChanged();
                handled = true;
            } catch (Exception e) {
            }
            // The popup closes only after a successful update.
            if (handled) {
                PopupWindow popup = tempoPanel.listener;
                if (popup != null) {
                    popup.dismiss();
                }
            }
        }
        return handled;
    }
}
