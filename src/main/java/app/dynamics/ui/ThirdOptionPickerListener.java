/*
 * Row picker for the delay panel's third option. It lists the third-option labels with the row's
 * current value preselected, and a selection stores the new value in the row. Unlike the first and
 * second pickers, it also pushes the value to the device and to the bar's parent state at the
 * row's index, but only when both the bar and its parent exist. No row refresh is done here.
 */
package app.dynamics.ui;

import android.view.View;
import android.widget.Button;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;

public class ThirdOptionPickerListener implements View.OnClickListener {

	public final Button button;
	public final int index;
	public final DelayPanel channel;

	public ThirdOptionPickerListener(DelayPanel channel, int index, Button button) {
		this.channel = channel;
		this.index = index;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		float density = ((Measurable) channel.getContext()).measure();
		SelectionList listView = new SelectionList(channel.getContext(), density, channel.thirdLabels(), channel.indexOf(channel.thirdValues[index]), 5, 83, null);
		final DropdownPopup popup = new DropdownPopup(listView, density, -2, -2);
		listView.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index) {
				channel.setThirdValue(ThirdOptionPickerListener.this.index, index);
				DelayPanel c = channel;
				int i = ThirdOptionPickerListener.this.index;
				MixerState.Bar state  = channel.state;
				if (state != null) {
				MixerState.Bar parent = channel.state.parent;
				if (parent != null) {
					// The value is read back from thirdValues after setThirdValue instead of using
					// the list position directly, so the parent and the device get what the row
					// holds.
					int value = channel.thirdValues[i];
					DeviceController manager = c.manager;
					// The row index doubles as the slot in the parent state and as the parameter
					// index sent to the device.
					parent.setValueAt(i, value, c);
					manager.sendParam(44, parent.getLastSlot(), i, value);
				}
				}
					// The popup closes even when no bar or parent is bound.
					popup.dismiss();
			}
		});
		popup.showAtScaledOffset(button, -8, 45, listView.density);
	}
}
