/*
 * Callback handed the ChannelStrip whose control changed.
 */
package app.ui.knob;

public interface ControlListener {
    void onControlChanged(ChannelStrip channelStrip);
}
