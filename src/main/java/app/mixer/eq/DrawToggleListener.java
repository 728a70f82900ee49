/*
 * Flips the DRAW toggle, then passes its new checked state to EqualizerPanel.setDraw, which
 * switches both band panels.
 */
package app.mixer.eq;

import android.view.View;

public class DrawToggleListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public DrawToggleListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.drawToggle.toggle();
        panel.setDraw(panel.drawToggle.checked);
    }
}
