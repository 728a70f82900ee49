package app.mixer.remote.multitrack;

import app.ui.knob.DropdownPopup;
import app.ui.knob.RecordNameView;

/**
 * Callback of the record-name popup: SET sends the name through outer's panel and dismisses
 * dialog.
 */
public abstract class RecordNameDialogCallback implements RecordNameView.RecordNameCallback {
	public final FolderNameClickListener outer;
	public final DropdownPopup dialog;

	public RecordNameDialogCallback(FolderNameClickListener outer, DropdownPopup dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	public abstract void onCancel();

	public abstract void onApply(String folderName, String fileName);
}
