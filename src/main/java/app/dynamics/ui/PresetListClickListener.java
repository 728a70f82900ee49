/*
 * Opens a PasteDataDialog in a dropdown anchored at the strip's paste button, seeded with the bank
 * stored in the strip's console. A DialogHandle built with the strip and the popup receives the
 * dialog's events.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PasteDataDialog;

public class PresetListClickListener   implements View.OnClickListener {
    public final ChannelStripView  owner;

    public PresetListClickListener(ChannelStripView view)  {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        // The context must implement Measurable; the scale sizes the dialog tree, the popup and
        // its offset.
        float scale = ((Measurable) this.owner.getContext()).measure();
        int bank = this.owner.console.bank;
        PasteDataDialog pasteDataDialog = new PasteDataDialog(this.owner.getContext(), bank);
        // Scales the dialog's whole view tree before it is wrapped in the popup.
        ViewFactory.scaleViewTree(pasteDataDialog, scale, true);
        final DropdownPopup popup = new DropdownPopup(pasteDataDialog, scale, -2, -2);
        pasteDataDialog.setListener(new DialogHandle(this.owner, popup));
        popup.showAtScaledOffset(this.owner.pasteButton, -278, 45, scale);
    }
}
