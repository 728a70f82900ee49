/*
 * Builds a new EqualizerPanel sized by the strip's width on every click; each one registers itself
 * with the mixer row when it is constructed.
 */
package app.mixer.eq;

import android.view.View;

public class OpenEqualizerListener implements View.OnClickListener {
    public final SimpleStripPanel panel;

    public OpenEqualizerListener(SimpleStripPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.showChild(new EqualizerPanel(panel.getContext(), panel.manager, panel.width),
                panel.eqButton);
    }
}
