/*
 * Relays a change on any scroller strip to the scroller's editListener as onStripSelected with
 * that strip. The button and input flag are ignored, and nothing happens when no callback was
 * given.
 */
package app.mixer.remote.channel;

import app.mixer.widget.ToggleImageButton;
import app.ui.knob.ChannelStrip;

/**
 * Forwards changes of a scroller strip to the scroller's strip callback.
 */
public class StripStateForwarder extends ChannelStrip.StripChangeListener {

    public final StripScroller owner;

    public StripStateForwarder(StripScroller owner) {
        this.owner = owner;
    }

    @Override
    public void onStripChanged(ChannelStrip strip, ToggleImageButton button, boolean inputSelected) {
        ChannelStrip.ChannelStripCallback cb = owner.editListener;
        if (cb != null) {
            cb.onStripSelected(strip);
        }
    }
}
