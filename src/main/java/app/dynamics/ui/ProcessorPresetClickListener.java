/*
 * Shows the panel's presets in a dropdown anchored to its preset button, with the current preset
 * preselected. Choosing an entry selects it on the panel. If a bar is bound, the resulting preset
 * id is then stored in the bar's layer field and sent to the device. The popup closes in either
 * case.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;

public class ProcessorPresetClickListener implements View.OnClickListener {

	public final ChannelStripView panel;

	public ProcessorPresetClickListener(ChannelStripView panel) {
		this.panel = panel;
	}


	@Override
	public void onClick(View view) {
		float density = ((Measurable) panel.getContext()).measure();
		SelectionList listView = new SelectionList(panel.getContext(), density, panel.getPresets(), panel.presetIndex, 10, 299, null);
		final DropdownPopup popup = new DropdownPopup(listView, density, -2, -2);
		listView.setListener(new ItemSelectionListener() {
			@Override
			public void onItemSelected(int index) {
                panel.setPreset(index);
                MixerState.Bar state = panel.state;
                if (state != null) {
                    DeviceController manager = panel.manager;
                    // The id is read after setPreset, so it belongs to the new choice; the device
                    // gets this id, not the list position.
                    int presetId = panel.getPresetId();
                    state.setLayer(presetId, panel);
                    manager.sendParam(43, state.getIndexCount(), 40, presetId);
                }
                popup.dismiss();
			}
		});
		popup.showAtScaledOffset(panel.presetButton, -8, 45, listView.density);
	}
}
