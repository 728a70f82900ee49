/*
 * Click handler for the player's auto toggle: it flips the toggle, records the new state as the
 * player data's linked flag, and sends it to the device as 1 or 0.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class EffectToggleClick
implements View.OnClickListener {
    public final PlayerView playerView;

    public EffectToggleClick(PlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void onClick(View view) {
        this.playerView.autoToggle.toggle();
        // Read after toggle() so the new state, not the old one, is both stored and sent.
        boolean auto = this.playerView.autoToggle.checked;
        this.playerView.playerData.setLinked(auto, this.playerView);
        this.playerView.getManager().sendParam(70, 0, 17, auto ? 1 : 0);
    }
}
