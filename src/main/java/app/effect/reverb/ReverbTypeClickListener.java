/*
 * Opens a dropdown of the four reverb type names below the panel's type button; picking one
 * switches the panel to that type's first subtype, notifies the host and closes the popup.
 */
package app.effect.reverb;

import android.view.View;
import android.view.ViewGroup;

import app.ui.knob.DropdownPopup;
import app.ui.knob.SelectionList;
import app.ui.knob.ItemSelectionListener;
import app.mixer.widget.Measurable;

public class ReverbTypeClickListener implements View.OnClickListener {
	public final ReverbPanel panel;

	public ReverbTypeClickListener(ReverbPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onClick(View view) {
		// The panel's context must implement Measurable, or this cast throws.
		float scale = ((Measurable)panel.getContext()).measure();
		SelectionList selectionList = new SelectionList(panel.getContext(), scale,
				panel.getReverbTypes(), panel.getReverbType(), 15, 191,
				null);
		final DropdownPopup popup = new DropdownPopup(selectionList,
				scale, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
				
		selectionList.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int id) {
				// Always subtype 0 of the chosen type; for example id 2 gives overall index 8.
				panel.setReverbMode(id, 0);
				panel.notifyTypeChanged();
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(panel.typeButton2, -8, 45, selectionList.density);
	}
}
