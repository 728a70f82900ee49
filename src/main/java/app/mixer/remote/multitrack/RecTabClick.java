/*
 * Click handler for the REC tab: when the tab is not already checked, a new RecorderPage replaces
 * the current page and is refreshed; otherwise nothing happens.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class RecTabClick
implements View.OnClickListener {
    public final TabContainerView tabContainer;

    public RecTabClick(TabContainerView tabContainerView) {
        this.tabContainer = tabContainerView;
    }

    @Override
    public void onClick(View view) {
        TabContainerView tabContainerView = this.tabContainer;
        if (!tabContainerView.recTab.checked) {
            tabContainerView.showChildView(new RecorderPage(this.tabContainer.getContext(), this.tabContainer.getManager()), tabContainerView.recTab, true);
        }
    }
}
