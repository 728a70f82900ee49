package app.mixer.remote.channel;

import app.mixer.widget.ToggleImageButton;
import app.ui.knob.ChannelStrip;

/**
 * Forwards changes of the panel's edit strip to the panel's control listener.
 */
public class PageStripListener extends ChannelStrip.StripChangeListener {

    public final StripPanel owner;

    public PageStripListener(StripPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onStripChanged(ChannelStrip strip, ToggleImageButton button, boolean inputSelected) {
        // Every change to the edit strip goes to stripView, whatever button or selection caused
        // it.
        owner.stripView.onControlChanged(strip);
    }
}
