/*
 * Starts recording through the panel's model, then turns the record toggle on only if it is not
 * already checked.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class ToggleOnClickListener implements View.OnClickListener {
	public final RecorderPanel panel;

	public ToggleOnClickListener(RecorderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		this.panel.model.startRecording(panel.getManager());
		if (!this.panel.recordToggle.checked) {
			this.panel.recordToggle.setToggleState(true);
		}
	}
}
