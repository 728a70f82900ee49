/*
 * Click handler that flips the player's showRemainingTime flag and reapplies the stored position,
 * so the time display follows without waiting for a new position.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class FlagToggleClick
implements View.OnClickListener {
    public final PlayerView playerView;

    public FlagToggleClick(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        this.playerView.showRemainingTime = !this.playerView.showRemainingTime;
        PlayerView.applyTime(this.playerView, this.playerView.position);
    }
}
