/*
 * Clicking switches the edit panel back to strip page 1, lights the INPUTS toggle, clears the
 * title and hides the single strip.
 */
package app.mixer.edit;

import android.view.View;

public class InputsClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public InputsClickListener(StripEditPanel actualReverbFragment) {
        this.panel = actualReverbFragment;
    }

    @Override
    public void onClick(View v) {
        panel.selectPage(panel.inputsButton, null, 1, null);
    }
}
