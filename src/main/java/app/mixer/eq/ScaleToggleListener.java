/*
 * Flips the 2x toggle, then lets updateVisibility swap the normal and scrolling panels and show or
 * hide the arrows.
 */
package app.mixer.eq;

import android.view.View;

public class ScaleToggleListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public ScaleToggleListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.twoXToggle.toggle();
        panel.updateVisibility();
    }
}
