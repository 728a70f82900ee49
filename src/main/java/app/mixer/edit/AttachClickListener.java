/*
 * On each click, mutes the shared mixer state when the panel's attach toggle is unchecked and
 * unmutes it when the toggle is checked.
 */
package app.mixer.edit;

import android.view.View;

public class AttachClickListener implements View.OnClickListener {
    public final StripEditPanel panel;

    public AttachClickListener(StripEditPanel actualReverbFragment) {
        this.panel = actualReverbFragment;
    }

    @Override
    public void onClick(View v) {
        panel.console.setMuted(!panel.attachButton.checked);
    }
}
