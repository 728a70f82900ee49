/*
 * Opens a newly built PresetStripView, with its flag set to true, in the owning StripPanel on each
 * click, with EQ as the selected button.
 */
package app.mixer.remote.channel;

import app.equalizer.ui.PresetStripView;

public class EqSelectListener implements android.view.View.OnClickListener {

    public final StripPanel owner;

    public EqSelectListener(StripPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        StripPanel panel = owner;
        panel.showChild(new PresetStripView(panel.getContext(), panel.manager, true),
                        panel.eqButton);
    }
}
