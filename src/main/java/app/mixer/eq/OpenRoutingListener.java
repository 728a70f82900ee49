package app.mixer.eq;

import android.view.View;

import app.dynamics.ui.CompressorPanelView;

public class OpenRoutingListener implements View.OnClickListener {
    public final SimpleStripPanel panel;

    public OpenRoutingListener(SimpleStripPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Builds a new CompressorPanelView on every click and hands it to showChild with
        // dynamicsButton.
        panel.showChild(new CompressorPanelView(panel.getContext(), panel.manager),
                panel.dynamicsButton);
    }
}
