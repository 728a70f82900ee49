/*
 * On click, reports cancel to the paste dialog's listener when one is set.
 */
package app.ui.knob;

import android.view.View;

public class PasteCancelClickListener implements View.OnClickListener
{
	public final PasteDataDialog2 owner;
	
	public PasteCancelClickListener(PasteDataDialog2 owner) { this.owner = owner; }

	@Override
	public void onClick(View v)
	{
		if (owner.listener != null)
			owner.listener.onCancel();
	}
}
