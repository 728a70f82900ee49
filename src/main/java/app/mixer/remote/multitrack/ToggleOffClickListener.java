/*
 * Stops recording through the panel's model, then turns the record toggle off only if it is still
 * checked.
 */
package app.mixer.remote.multitrack;

import android.view.View;

public class ToggleOffClickListener implements View.OnClickListener {
	public final RecorderPanel panel;

	public ToggleOffClickListener(RecorderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		this.panel.model.stopRecording(panel.getManager());
		if (this.panel.recordToggle.checked) {
			this.panel.recordToggle.setToggleState(false);
		}
	}
}
