/*
 * Moves left. With no strip open in the editor, it pages the strip scroller left; otherwise it
 * opens the previous editable, visible strip, if there is one.
 */
package app.mixer.edit;

import android.view.View;

public class PrevStripClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public PrevStripClickListener(StripEditPanel actualStripEdit) {
        this.panel = actualStripEdit;
    }

    @Override
    public void onClick(View v) {
        if (panel.editStrip == null)
            panel.stripScroller.pageScroll(View.FOCUS_LEFT);
        else {
            StripEditPanel.selectPrevious(panel);
        }
    }
}
