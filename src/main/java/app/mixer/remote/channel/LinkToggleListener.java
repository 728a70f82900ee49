/*
 * Sets the editor's engine mute state from its ATTACH button by passing the negation of the
 * checked flag, so a checked button means unmuted.
 */
package app.mixer.remote.channel;

public class LinkToggleListener implements android.view.View.OnClickListener {

    public final EditStripView owner;

    public LinkToggleListener(EditStripView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        EditStripView editor = owner;
        editor.engine.setMuted(!editor.attachButton.checked);
    }
}
