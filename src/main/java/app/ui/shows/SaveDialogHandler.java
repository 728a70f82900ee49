/*
 * Holds the panel being saved and the popup to close, for SaveConfirmListener to read when the
 * save is confirmed.
 */
package app.ui.shows;

import app.ui.knob.DropdownPopup;

public class SaveDialogHandler implements SaveDialog.SaveDialogListener {
    public final ShowsPanel show;
    public final DropdownPopup window;

    public SaveDialogHandler(ShowsPanel show, DropdownPopup window) {
        this.show = show;
        this.window = window;
    }
}
