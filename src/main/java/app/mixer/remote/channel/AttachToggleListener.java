/*
 * Sets the mixer's mute state from the ATTACH button by passing the negation of the button's
 * checked flag to setMuted, so a checked button means unmuted.
 */
package app.mixer.remote.channel;

public class AttachToggleListener implements android.view.View.OnClickListener {

    public final StripPanel owner;

    public AttachToggleListener(StripPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        StripPanel panel = owner;
        panel.mixer.setMuted(!panel.attachButton.checked);
    }
}
