/*
 * Handles the SET button of the recording-name view. The entered name, or null for an empty field,
 * is passed to the recorder panel's recording message, and the dialog is then dismissed.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.remote.multitrack.RecordNameDialogCallback;
import app.mixer.remote.multitrack.RecorderPanel;

public class RecordNameSubmitListener implements View.OnClickListener {
	public final RecordNameView recordView;

    public RecordNameSubmitListener(RecordNameView recordView) {
		this.recordView = recordView;
	}

    @Override
    public void onClick(View v) {
        RecordNameView.RecordNameCallback callback = recordView.listener;
        if (callback != null) {
            String name = recordView.nameField.getText() == null
                    || recordView.nameField.getText().length() == 0 ? null
                    : recordView.nameField.getText().toString();
            // The callback must be a RecordNameDialogCallback; any other implementation makes this
            // cast throw a ClassCastException.
            RecordNameDialogCallback callback2 = (RecordNameDialogCallback) callback;
            RecorderPanel.showRecordingMessage(callback2.outer.panel, name);
            callback2.dialog.dismiss();
        }
    }
}
