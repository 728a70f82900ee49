package app.mixer.remote.channel;

/**
 * Steps to the next strip while a strip is being edited; otherwise scrolls
 * the strip row one page to the right.
 */
public class NextPageListener implements android.view.View.OnClickListener {

    public final EditStripView owner;

    public NextPageListener(EditStripView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(android.view.View view) {
        EditStripView editor = owner;
        // Editing takes priority: while an edit strip is set, the row is not scrolled.
        if (editor.editStrip != null) {
            EditStripView.showNextStrip(editor);
        } else {
            // pageScroll moves the strip row one page right.
            editor.stripPanel.pageScroll(android.view.View.FOCUS_RIGHT);
        }
    }
}
