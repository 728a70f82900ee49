/*
 * Passes a list selection to the panel's setValue, which ignores out-of-range or unchanged
 * indexes.
 */
package app.ui.shows;

import app.ui.knob.ItemSelectionListener;

public class ValueChangeListener implements ItemSelectionListener {

    public final BaseShowsPanel panel;

    public ValueChangeListener(BaseShowsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemSelected(int itemIndex) {
        this.panel.setValue(itemIndex);
    }
}
