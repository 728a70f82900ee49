/*
 * Opens a newly built CompressorPanelView in the owning StripPanel on each click, with DYNAMICS as
 * the selected button.
 */
package app.mixer.remote.channel;

import app.dynamics.ui.CompressorPanelView;

public class DynamicsSelectListener implements android.view.View.OnClickListener {

    public final StripPanel owner;

    public DynamicsSelectListener(StripPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        StripPanel panel = owner;
        panel.showChild(new CompressorPanelView(panel.getContext(), panel.manager),
                        panel.dynamicsButton);
    }
}
