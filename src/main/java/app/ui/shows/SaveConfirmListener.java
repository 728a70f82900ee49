/*
 * Handles the SAVE button of the save dialog. It sends the store request for the selected slot,
 * renames the slot if a name was entered, marks it active and closes the popup.
 */
package app.ui.shows;

import android.view.View;
import android.widget.EditText;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class SaveConfirmListener implements View.OnClickListener {

    public final SaveDialog dialog;

    public SaveConfirmListener(SaveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Does nothing until a listener has been set, and that listener must be a
        // SaveDialogHandler.
        SaveDialog.SaveDialogListener listener = this.dialog.listener;
        if (listener != null) {
            EditText nameField = this.dialog.nameField;
            String valueName = null;
            // An empty field means the current name is kept.
            if (nameField.getText() == null || nameField.getText().length() == 0) {
                valueName = null;
            } else {
                valueName = nameField.getText().toString();
            }
            SaveDialogHandler handler = (SaveDialogHandler) listener;
            ShowsPanel show = handler.show;
            MixerState status = show.resources;
            DeviceController manager = show.getManager();
            int valueId = show.getValueId();
            // Slot numbers are sent 0-based, so id 3 goes out as 2.
            manager.sendParam(106, 0, 1, valueId - 1);
            if (valueName != null) {
                status.setNumberChoice(valueId, valueName);
                manager.sendStringParam(106, valueId - 1, 6, valueName);
            }
            status.setActiveMode(valueId, show);
            handler.window.dismiss();
        }
    }
}
