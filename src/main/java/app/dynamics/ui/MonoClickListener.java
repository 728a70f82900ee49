/*
 * Click listener that inverts the strip's mono flag from the toggle and, when a row is bound,
 * stores it as the row's hold flag and sends 1 or 0 as parameter 43, sub-index 34.
 */
package app.dynamics.ui;

import android.view.View;

public class MonoClickListener implements View.OnClickListener {

	public final ChannelStripView strip;

	public MonoClickListener(ChannelStripView strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View arg0) {
		strip.setMono(!strip.monoToggle.checked);
		if (strip.state != null) {
			strip.state.setHold(strip.getMono(), strip);
			final float value = strip.getMono() ? 1.0f : 0.0f;
			strip.manager.sendParam(43, strip.state.getIndexCount(), 34, value);
		}
	}
}
