package app.mixer.remote.channel;

/**
 * Steps to the previous strip while a strip is being edited; otherwise
 * scrolls the strip row one page to the left.
 */
public class PrevPageListener implements android.view.View.OnClickListener {

    public final EditStripView owner;

    public PrevPageListener(EditStripView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        EditStripView editor = owner;
        // Editing takes priority: while an edit strip is set, the row is not scrolled.
        if (editor.editStrip != null) {
            EditStripView.showPreviousStrip(editor);
        } else {
            // pageScroll moves the strip row one page left.
            editor.stripPanel.pageScroll(android.view.View.FOCUS_LEFT);
        }
    }
}
