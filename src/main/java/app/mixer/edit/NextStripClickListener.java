/*
 * Moves right. With no strip open in the editor, it pages the strip scroller right; otherwise it
 * opens the next editable, visible strip, if there is one.
 */
package app.mixer.edit;

import android.view.View;

public class NextStripClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public NextStripClickListener(StripEditPanel actualStripEdit) {
        this.panel = actualStripEdit;
    }

    @Override
    public void onClick(View v) {
        if (panel.editStrip == null)
            panel.stripScroller.pageScroll(View.FOCUS_RIGHT);
        else {
            StripEditPanel.selectNext(panel);
        }
    }
}
