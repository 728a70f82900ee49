/*
 * Handles a change on the MAIN LR strip as a page toggle. If the activity reports the channel
 * strip as shown, the mixer panel is reset. Otherwise the channel-strip page is given the edit
 * strip and shown, and the edit button image is refreshed.
 */
package app.ui.knob;

import app.mixer.widget.ToggleImageButton;
import com.daldevik.m20mixremote.views.MainActivity;

public class MainStripChangeListener extends ChannelStrip.StripChangeListener {
    public final MainActivity activity;

    public MainStripChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStripChanged(ChannelStrip strip, ToggleImageButton button, boolean expanded) {
        MainActivity activity1 = activity;
        if (activity1.isChannelStripShown()) {
            activity.resetMixerPanel();
        } else {
            activity1.channelStrip.setEditStrip(activity1.editStrip);
            activity1.showPage(activity1.channelStrip, null);
            activity1.editStrip.refreshEditButtonImage();
        }
    }
}
