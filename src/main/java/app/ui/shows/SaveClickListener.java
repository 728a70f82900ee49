/*
 * Forwards a click on the save button to the panel's onSave.
 */
package app.ui.shows;

import android.view.View;

public class SaveClickListener implements View.OnClickListener {

    public final BaseShowsPanel panel;

    public SaveClickListener(BaseShowsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onSave();
    }
}
