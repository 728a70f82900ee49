/*
 * Opens a dropdown of the owner's effect types under its type button. When the user picks one, the
 * owner updates its type and display, and then notifyTypeChanged pushes the new type id to the
 * mixer row. The menu is dismissed last.
 */
package app.effect.reverb;

import android.view.View;

import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class TypeClickListener implements View.OnClickListener {
	public final SendEffectView owner;

	public TypeClickListener(SendEffectView owner1) {
		owner = owner1;
	}

	public void onClick(View v) {
		final float s = ((Measurable) owner.getContext()).measure();
		SelectionList list = new SelectionList(owner.getContext(), s, owner.getTypes(), owner.typeIndex, 15, 191, null);
		final DropdownPopup menu = new DropdownPopup(list, s, -2, -2);
		list.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int itemIndex) {
				// setType must come first, because notifyTypeChanged reads the new typeIndex
				// through getTypeId.
				owner.setType(itemIndex);
				owner.notifyTypeChanged();
				menu.dismiss();
			}
		});
		// The menu opens at the same scaled offset as the select and preset menus.
		menu.showAtScaledOffset(owner.typeButton, -8, 45, list.density);
	}
}
