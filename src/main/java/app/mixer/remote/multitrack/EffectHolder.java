/*
 * Keeps a player view as a file-list listener and declares no methods of its own.
 */
package app.mixer.remote.multitrack;

import app.ui.knob.FileListView;

public class EffectHolder
implements FileListView.FileListListener {
    public final PlayerView playerView;

    public EffectHolder(PlayerView playerView) {
        this.playerView = playerView;
    }
}
