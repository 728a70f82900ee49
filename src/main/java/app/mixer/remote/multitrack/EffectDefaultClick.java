/*
 * Click handler that sends one fixed message through the player view's device controller; it
 * matches the numbered effect handlers except for the third argument, 13.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class EffectDefaultClick
implements View.OnClickListener {
    public final PlayerView playerView;

    public EffectDefaultClick(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        this.playerView.getManager().sendParam(70, 0, 13, 1.0f);
    }
}
