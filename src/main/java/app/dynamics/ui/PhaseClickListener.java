package app.dynamics.ui;

import android.view.View;

public class PhaseClickListener implements View.OnClickListener {

	public final DelayPanel strip;

	public PhaseClickListener(DelayPanel strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View arg0) {
		// Inverts the toggle's checked state, then refreshPhase applies it.
		strip.setPhase(!strip.phaseRow.toggle.checked);
		strip.refreshPhase();
	}
}
