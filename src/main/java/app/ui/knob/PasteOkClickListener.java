/*
 * On click, packs the paste dialog's checked option buttons into a bit mask and passes it to the
 * listener.
 */
package app.ui.knob;

import android.view.View;

public class PasteOkClickListener implements View.OnClickListener
{
	public final PasteDataDialog2 owner;
	
	public PasteOkClickListener(PasteDataDialog2 owner) { this.owner = owner; }

	@Override
	public void onClick(View v)
	{
		if (owner.listener != null)
		{
			// Each checked option adds its bit: high-pass and PEQ checked give 1 + 4 = 5.
			int options = 0;
			if (owner.hpfButton.checked)
				options |= 1;
			if (owner.gateButton.checked)
				options |= 2;
			if (owner.peqButton.checked)
				options |= 4;
			// The compressor button may be null, and then bit 8 is never set.
			if (owner.compressorButton != null && owner.compressorButton.checked)
				options |= 8;
			owner.listener.onOk(options);
		}
	}
}
