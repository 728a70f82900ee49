/*
 * Opens a dropdown of the owner's send groups under its select button. When the user picks one,
 * the owner updates its label and visibility first, and then the choice goes to the mixer row. The
 * row stores the new group as its mode and sends it as parameter 33. The row's position is then
 * reset to the group's default type id.
 */
package app.effect.reverb;

import android.view.View;

import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

/**
 * The base class installs this listener only on channel 4, which is the only channel where
 * selectButton is created.
 */
public class SelectClickListener implements View.OnClickListener {
	public final SendEffectView owner;

	public SelectClickListener(SendEffectView owner1) {
		owner = owner1;
	}

	public void onClick(View v) {
		final float s = ((Measurable) owner.getContext()).measure();
		SelectionList list = new SelectionList(owner.getContext(), s, owner.getSelects(), owner.selectIndex, 15, 191, null);

		final DropdownPopup menu = new DropdownPopup(list, s, -2, -2);
		list.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int itemIndex) {
				// setSelect must run first, because getSelectId and getSelectDefaultTypeId read
				// the newly set selectIndex.
				owner.setSelect(itemIndex);
				MixerState.Bar bar = owner.engine;
				if (bar != null) {
					int selectId = owner.getSelectId();
					bar.storeMode(selectId, owner);
					MixerState.Address address = bar.address;
					if (address != null) {
						owner.paramSink.sendParam(address.group, address.index, 33, selectId);
					}
					// A null source is passed here, while notifyTypeChanged passes the view
					// itself.
					owner.engine.setPosition(owner.paramSink, null, owner.getSelectDefaultTypeId());
				}
				menu.dismiss();
			}
		});
		// The popup opens 8 units left of and 45 units below the select button, scaled by the
		// list's density.
		menu.showAtScaledOffset(owner.selectButton, -8, 45, list.density);
	}
}
