/*
 * Opens a newly built EffectPanelView in the owning StripPanel on each click, with CHANNEL as the
 * selected button.
 */
package app.mixer.remote.channel;

import app.dynamics.ui.EffectPanelView;

public class ChannelSelectListener implements android.view.View.OnClickListener {

    public final StripPanel owner;

    public ChannelSelectListener(StripPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        StripPanel panel = owner;
        panel.showChild(new EffectPanelView(panel.getContext(), panel.manager),
                        panel.channelButton);
    }
}
