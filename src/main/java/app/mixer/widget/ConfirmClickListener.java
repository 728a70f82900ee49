package app.mixer.widget;

import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmPopup owner;

    public ConfirmClickListener(ConfirmPopup owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Any listener that is not a ViewFactory.MessageDialogFragment.DismissOnConfirm fails the
        // cast below with a ClassCastException.
        ConfirmPopup.ConfirmListener listener = this.owner.listener;
        if (listener != null) {
            // the listener installed by ViewFactory closes the dialog that shows this popup
            ((ViewFactory.MessageDialogFragment.DismissOnConfirm) listener).dialog.dismiss();
        }
    }
}
