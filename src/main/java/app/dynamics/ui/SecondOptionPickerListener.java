/*
 * Opens a dropdown of the delay panel's second-option labels for one row, with the row's current
 * entry preselected. Picking an entry writes it into the row, refreshes the row's display and
 * closes the popup. Unlike the third picker, it sends nothing to the device.
 */
package app.dynamics.ui;

import android.view.View;
import android.widget.Button;

import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;

public class SecondOptionPickerListener implements View.OnClickListener {

	public final Button button;
	public final int index;
	public final DelayPanel channel;

	public SecondOptionPickerListener(DelayPanel channel, int index, Button button) {
		this.channel = channel;
		this.index = index;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		float density = ((Measurable) channel.getContext()).measure();
		// The preselected item is the panel's indexOf result for the row's stored second value.
		SelectionList listView = new SelectionList(channel.getContext(), density, channel.secondLabels(), channel.indexOf(channel.secondValues[index]), 5, 83, null);
		final DropdownPopup popup = new DropdownPopup(listView, density, -2, -2);
		listView.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index) {
				// The parameter named index shadows the field; the outer instance's index names
				// the row, and the parameter is the chosen position.
				channel.setSecondValue(SecondOptionPickerListener.this.index, index);
				channel.refreshRow(SecondOptionPickerListener.this.index);
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(button, -8, 45, listView.density);
	}
}
