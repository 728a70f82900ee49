/*
 * Sends the typed name and the current preset index to the view's save listener; an empty field is
 * sent as null, and nothing happens without a listener.
 */
package app.ui.knob;

import android.view.View;

public class RecordNameConfirmListener implements View.OnClickListener {
    public final PresetSaveView nameView;

    public RecordNameConfirmListener(PresetSaveView nameView) {
        this.nameView = nameView;
    }

    @Override
    public void onClick(View v) {
        if (nameView.listener != null) {
            String newName = nameView.nameInput.getText() == null || nameView.nameInput.getText().length() == 0 ? null : nameView.nameInput.getText().toString();
            nameView.listener.onSave(newName, nameView.presetIndex);
        }
    }
}
