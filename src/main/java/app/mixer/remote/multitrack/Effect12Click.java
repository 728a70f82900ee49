/*
 * Click handler that sends one fixed message through the player view's device controller; among
 * the sibling handlers, only the third argument, 12, differs.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class Effect12Click
implements View.OnClickListener {
    public final PlayerView playerView;

    public Effect12Click(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        this.playerView.getManager().sendParam(70, 0, 12, 1.0f);
    }
}
