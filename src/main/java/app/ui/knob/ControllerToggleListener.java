/*
 * Handles a click by flipping a toggle button and then sending the strip's pre/post button state
 * to its linked column through bindSelected. It acts only while the strip has a listener.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;

public class ControllerToggleListener implements View.OnClickListener {

	public final MiniStrip controller;
	public final ToggleButton button;

	public ControllerToggleListener(MiniStrip strip, ToggleButton button) {
		this.controller = strip;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		final MiniStrip strip = this.controller;
		final MiniStrip.MiniStripListener listener = strip.listener;
		if (listener != null) {
			final ToggleButton button = this.button;
			final boolean prevState = button.checked;
			button.toggle();
			final MixerState.Column c = strip.channelLink;
			if (c != null) {
				// Passes null as the third argument and the prePostButton state last; this is
				// skipped when channelLink is null.
				c.bindSelected(strip.manager, strip, null, strip.prePostButton.checked);
			}
		}
	}
}
