/*
 * Forwards a click on the dialog's OK control to the owning DialogView's listener, and does
 * nothing while no listener is set.
 */
package app.ui.knob;

import android.view.View;

public class OkClickListener implements View.OnClickListener {
    public final DialogView owner;

    public OkClickListener(DialogView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        DialogView.DialogListener listener = owner.listener;
        if (listener != null) {
            listener.onOk();
        }
    }
}
