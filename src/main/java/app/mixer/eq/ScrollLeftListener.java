/*
 * Pages the 2x panel left by one view width through HorizontalScrollView.pageScroll; this arrow is
 * visible only in 2x mode.
 */
package app.mixer.eq;

import android.view.View;

public class ScrollLeftListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public ScrollLeftListener(EqualizerPanel context) {
        panel = context;
    }

    @Override
    public void onClick(View v) {
        panel.scrollPanel.pageScroll(View.FOCUS_LEFT);
    }
}
