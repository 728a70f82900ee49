/*
 * Flips a DelayPanel's on/off toggle. When a Bar is bound, it hands the manager, the panel and the
 * new value to Bar.setFocus.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.MixerState.Bar;

public class OnOffToggleClickListener   implements View.OnClickListener {
    public final DelayPanel owner;

    public OnOffToggleClickListener(DelayPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        DelayPanel delayPanel = this.owner;
        // Set before reading getOnOff, so the state receives the new value.
        delayPanel.setOnOff(!delayPanel.onOffRow.toggle.checked);
        Bar state = delayPanel.state;
        if (state != null) {
            state.setFocus(delayPanel.manager, delayPanel, null, delayPanel.getOnOff());
        }
    }
}
