/*
 * Opens a dropdown of the delay panel's first-option labels for one row, with that row's current
 * entry preselected. Picking an entry writes it into the row, refreshes the row's display and
 * closes the popup. Nothing is sent to the bar or the device.
 */
package app.dynamics.ui;

import android.view.View;
import android.widget.Button;

import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;

public class FirstOptionPickerListener implements View.OnClickListener {

	public final Button button;
	public final int index;
	public final DelayPanel channel;

	public FirstOptionPickerListener(DelayPanel channel, int index, Button button) {
		this.channel = channel;
		this.index = index;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		float density = ((Measurable) channel.getContext()).measure();
		// The preselected item comes from the panel's indexOf, which converts the row's stored
		// value into a list position.
		SelectionList listView = new SelectionList(channel.getContext(), density, channel.firstLabels(), channel.indexOf(channel.firstValues[index]), 5, 163, null);
		final DropdownPopup popup = new DropdownPopup(listView, density, -2, -2);
		listView.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index) {
				// The callback parameter named index shadows the field, so the row is reached
				// through the outer instance and the parameter is the chosen list position.
				channel.setFirstValue(FirstOptionPickerListener.this.index, index);
				channel.refreshRow(FirstOptionPickerListener.this.index);
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(button, -8, 45, listView.density);
	}
}
