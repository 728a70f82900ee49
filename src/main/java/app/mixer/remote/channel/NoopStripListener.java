package app.mixer.remote.channel;

import app.mixer.widget.ToggleImageButton;
import app.ui.knob.ChannelStrip;

/**
 * Strip change listener that ignores all events.
 */
public class NoopStripListener extends ChannelStrip.StripChangeListener {

    @SuppressWarnings("unused")
    public NoopStripListener(EditStripView owner) {
        // no-op listener
    }

    /**
     * Installed on a strip, this keeps the strip's changes from reaching any panel or scroller.
     */
    @Override
    public void onStripChanged(ChannelStrip strip, ToggleImageButton button, boolean inputSelected) {
        // intentionally empty
    }
}
