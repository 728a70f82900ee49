/*
 * Click handler for the SETUP tab: unless that tab is already checked, it builds a fresh
 * RecorderSettingsView and shows it with a refresh. Clicking the open tab again keeps the existing
 * view.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class ModeTabClick
implements View.OnClickListener {
    public final TabContainerView tabContainer;

    public ModeTabClick(TabContainerView tabContainerView) {
        this.tabContainer = tabContainerView;
    }

    @Override
    public void onClick(View view) {
        TabContainerView tabContainerView = this.tabContainer;
        if (!tabContainerView.setupTab.checked) {
            tabContainerView.showChildView(new RecorderSettingsView(this.tabContainer.getContext(), this.tabContainer.getManager()), tabContainerView.setupTab, true);
        }
    }
}
