/*
 * Forwards a click on the dialog's cancel control to the owning DialogView's listener, and does
 * nothing while no listener is set.
 */
package app.ui.knob;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final DialogView owner;

    public CancelClickListener(DialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogView.DialogListener listener = owner.listener;
        if (listener != null) {
            listener.onCancel();
        }
    }
}
