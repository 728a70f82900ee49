/*
 * Pages the 2x panel right by one view width through HorizontalScrollView.pageScroll; this arrow
 * is visible only in 2x mode.
 */
package app.mixer.eq;

import android.view.View;

public class ScrollRightListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public ScrollRightListener(EqualizerPanel context) {
        panel = context;
    }

    @Override
    public void onClick(View view) {
        panel.scrollPanel.pageScroll(View.FOCUS_RIGHT);
    }
}
