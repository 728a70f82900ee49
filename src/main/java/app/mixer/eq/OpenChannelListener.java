/*
 * Builds a new EffectPanelView for the strip's controller on every click and hands it to showChild
 * together with the channel button.
 */
package app.mixer.eq;

import android.view.View;

import app.dynamics.ui.EffectPanelView;

public class OpenChannelListener implements View.OnClickListener {
    public final SimpleStripPanel panel;

    public OpenChannelListener(SimpleStripPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        panel.showChild(new EffectPanelView(panel.getContext(), panel.manager),
                panel.channelButton);
    }
}
