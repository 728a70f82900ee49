/*
 * Forwards a click on the load button to the panel's onLoad.
 */
package app.ui.shows;

import android.view.View;

public class LoadClickListener implements View.OnClickListener {

    public final BaseShowsPanel panel;

    public LoadClickListener(BaseShowsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        this.panel.onLoad();
    }
}
