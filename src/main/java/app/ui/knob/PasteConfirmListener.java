/*
 * OK handler for PasteDataDialog that packs the two switches into a bit mask: bit 0 for PEQ 8 and
 * bit 1 for the compressor, so both on gives 3.
 */
package app.ui.knob;

import android.view.View;

public class PasteConfirmListener implements View.OnClickListener {

	public final PasteDataDialog dialog;
	
	public PasteConfirmListener(PasteDataDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// With no listener set the click does nothing, and the dialog is not closed here.
		if (this.dialog.listener != null) {
			int selected;
			selected = dialog.peq8Toggle.checked ? 1 : 0;
			selected |= dialog.compToggle.checked ? 2 : 0;
			this.dialog.listener.onPaste(selected);
		}
	}

}
