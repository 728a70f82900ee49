/*
 * Flips a DelayPanel's phase toggle and then calls refreshPhase; this listener makes no Bar or
 * device call itself.
 */
package app.dynamics.ui;

import android.view.View;

public class PhaseToggleClickListener   implements View.OnClickListener {
    public final DelayPanel owner;

    public PhaseToggleClickListener(DelayPanel panel) {
        this.owner = panel;
    }

    @Override
    public void onClick(View v) {
        DelayPanel delayPanel = this.owner;
        delayPanel.setPhase(!delayPanel.phaseRow.toggle.checked);
        this.owner.refreshPhase();
    }
}
