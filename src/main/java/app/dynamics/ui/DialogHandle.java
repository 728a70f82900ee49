package app.dynamics.ui;

import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PasteDataDialog;

/**
 * Answers the paste dialog of a ChannelStripView: OK pastes the selected sections (bit 0 PEQ 8,
 * bit 1 compressor/limiter) of the copied channel into this one. OK and CANCEL both close the
 * popup.
 */
public class DialogHandle implements PasteDataDialog.PasteListener {
    public final ChannelStripView owner;
    public final DropdownPopup dialog;

    public DialogHandle(ChannelStripView view, DropdownPopup dialog) {
        this.owner = view;
        this.dialog = dialog;
    }

    @Override
    public void onPaste(int selected) {
        MixerState.Bar state = this.owner.state;
        if (state != null) {
            // Paste follows copy (parameter 84) on the same channel index.
            this.owner.manager.sendParam(106, state.getIndexCount(), 85, selected);
        }
        this.dialog.dismiss();
    }
}
