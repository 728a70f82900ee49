/*
 * Asks for confirmation before a delay panel switches source. Clicking the source that is already
 * active does nothing. Otherwise it builds a SourceChangeDialog that carries the message and the
 * target source index, gives it the panel, and shows it through the hosting MainActivity.
 */
package app.dynamics.ui;

import android.os.Bundle;
import android.view.View;

import app.mixer.model.DeviceController;

import com.daldevik.m20mixremote.views.MainActivity;

public class SourceChangeClickListener implements View.OnClickListener {

	public final DelayPanel panel;
	public final int sourceIndex;

	public SourceChangeClickListener(DelayPanel panel, int sourceIndex) {
		this.panel = panel;
		this.sourceIndex = sourceIndex;
	}

	@Override
	public void onClick(View view) {
		if (panel.getSource() == sourceIndex)
			return;
		DelayPanel.SourceChangeDialog dialog = new DelayPanel.SourceChangeDialog();
		Bundle args = new Bundle();
		// The channel name comes from rangeLabel for the panel's bus and whether the console flags
		// that bus.
		String message = String.format("Changing source on Channel %s.\nAre you sure?", DeviceController.rangeLabel(panel.bus, panel.console.isFlagged(panel.bus)));
		args.putString("message", message);
		args.putInt("source", sourceIndex);
		dialog.setArguments(args);
		// The panel is set on the dialog directly, not passed in the arguments Bundle.
		dialog.panel = panel;
		((MainActivity) panel.getContext()).deliver(dialog, "changing_source");
	}
}
