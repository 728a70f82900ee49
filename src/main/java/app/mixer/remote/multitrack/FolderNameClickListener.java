/*
 * Opens a naming popup under the file-name label, prefilled with the label's text. Applying
 * creates a folder and shows a message for the file name, each only when that name is non-empty,
 * and both apply and cancel close the popup.
 */
package app.mixer.remote.multitrack;

import android.view.View;

import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.RecordNameView;

public class FolderNameClickListener implements View.OnClickListener {
	public final RecorderPanel panel;

	public FolderNameClickListener(RecorderPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View v) {
		// Requires a Measurable context.
		final float scale = ((Measurable) panel.getContext()).measure();
		String currentName = null;
		if (this.panel.fileNameLabel.getText() != null) {
			currentName = this.panel.fileNameLabel.getText().toString();
		}
		RecordNameView nameView = new RecordNameView(this.panel.getContext(), currentName);
		ViewFactory.scaleViewTree(nameView, scale, true);
		final DropdownPopup popup = new DropdownPopup(nameView, scale, -2, -2);
		nameView.setListener(new RecordNameDialogCallback(this, popup) {
			@Override
			public void onCancel() {
				popup.dismiss();
			}

			@Override
			public void onApply(String folderName, String fileName) {
				// A null or empty folder name skips folder creation; the file name is checked on
				// its own, so either can take effect without the other.
				if (folderName != null && !folderName.isEmpty()) {
					panel.model.createRecordingFolder(panel.getManager(), folderName);
				}
				if (fileName != null && !fileName.isEmpty()) {
					RecorderPanel.showRecordingMessage(panel, fileName);
				}
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(this.panel.fileNameLabel, -8, -153, scale);
	}
}
