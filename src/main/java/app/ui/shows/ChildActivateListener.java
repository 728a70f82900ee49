/*
 * Click handler for the switcher's tab: every click rebuilds and shows the switcher's child panel
 * through showChild.
 */
package app.ui.shows;

import android.view.View;

public class ChildActivateListener implements View.OnClickListener {

    public final ModeSwitcher switcher;

    public ChildActivateListener(ModeSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public void onClick(View view) {
        int padding = ModeSwitcher.childPadding;
        switcher.showChild();
    }
}
