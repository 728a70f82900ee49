/*
 * Flips the ON toggle, then reads its new state back, so the row and the device receive the value
 * after the click: the row's muted state is set, and 1 or 0 is sent as parameter 30 under 40.
 */
package app.mixer.eq;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class OnOffListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public OnOffListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.onToggle.toggle();

        MixerState.Bar session = panel.session;
        if (session != null) {
            DeviceController manager = panel.manager;
            boolean checked = panel.getOnOff();
            session.setMuted(checked, panel);
            manager.sendParam(40, session.getIndexCount(),
                    30, (checked ? 1 : 0));
        }
    }
}
