/*
 * Closes the dialog that owns a paste dialog's listener when its dismiss view is clicked.
 */
package app.ui.knob;

import android.view.View;

import app.dynamics.ui.DialogHandle;

/**
 * Used to dismiss the dialog.
 */
public class DismissClickListener implements View.OnClickListener {
    public final PasteDataDialog controller;

    public DismissClickListener(PasteDataDialog dlg) {
        controller = dlg;
    }

    @Override
    public void onClick(View v) {
        if (controller.listener != null) {
            PasteDataDialog.PasteListener listener = controller.listener;
            // The cast requires the listener to be a DialogHandle; any other implementation throws
            // ClassCastException here.
            DialogHandle dialog = (DialogHandle) listener;
            dialog.dialog.dismiss();
        }
    }
}
