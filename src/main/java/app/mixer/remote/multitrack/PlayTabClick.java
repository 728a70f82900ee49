/*
 * Click handler for the PLAY tab; showPlayer itself ignores the click when the player tab is
 * already checked.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class PlayTabClick
implements View.OnClickListener {
    public final TabContainerView tabContainer;

    public PlayTabClick(TabContainerView tabContainerView) {
        this.tabContainer = tabContainerView;
    }

    @Override
    public void onClick(View view) {
        this.tabContainer.showPlayer(true);
    }
}
