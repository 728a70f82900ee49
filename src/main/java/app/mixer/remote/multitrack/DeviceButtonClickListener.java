/*
 * Shows the panel's recording devices in a dropdown under a button; picking one stores the index
 * in the panel, sends the resulting device to the model and closes the popup. The list and popup
 * are rebuilt on each click.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.SelectionList;
import app.ui.knob.ItemSelectionListener;

public class DeviceButtonClickListener implements View.OnClickListener {
	public final RecorderPanel panel;
	public final Button anchorButton;

	public DeviceButtonClickListener(RecorderPanel panel, Button anchorButton) {
		this.panel = panel;
		this.anchorButton = anchorButton;
	}

	@Override
	public void onClick(View v) {
		// The panel's context must implement Measurable, or this cast throws.
		final float scale = ((Measurable) panel.getContext()).measure();
		Context context = panel.getContext();
		String[] values = RecorderPanel.deviceValuesOf(this.panel);
		int selectedDevice = RecorderPanel.selectedDeviceOf(this.panel);
		int noSelection = SelectionList.NO_SELECTION;

		final SelectionList list = new SelectionList(context, scale, values, selectedDevice, 15, 191, null);
		final DropdownPopup popup = new DropdownPopup(list, scale, -2, -2);
		list.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index) {
				// The index is stored before the device is read back, so the request sent to the
				// model carries the new choice.
				RecorderPanel.setSelectedDeviceOf(panel, index);
				int device = RecorderPanel.currentDeviceOf(panel);
				panel.model.selectRecordDevice(panel.getManager(), device, panel);
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(this.anchorButton, -8, 45, list.density);
	}
}
