/*
 * Click handler that opens a scaled PresetSaveView in a dropdown popup anchored below the strip's
 * preset button. The view lists the user presets and pre-selects the current name and user index.
 * On save, the user index is mapped through the strip's preset table to a preset id. With a bound
 * row and a non-negative id, the handler sends the name, updates the model's preset label, assigns
 * the preset to the row and sends the selection. It then selects the entry in the strip and closes
 * the popup.
 */
package app.dynamics.ui;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;

public class PresetClickListener implements View.OnClickListener {

	public final ChannelStripView strip;

	public PresetClickListener(ChannelStripView strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View view) {
		final float scale = ((Measurable) strip.getContext()).measure();
		final PresetSaveView preset = new PresetSaveView(strip.getContext(), strip.getUserPresets(),
				strip.getSelectedPresetName(), strip.getSelectedUserIndex());
		ViewFactory.scaleViewTree(preset, scale, true);
		final DropdownPopup popup = new DropdownPopup(preset, scale, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		preset.setListener(new PresetSaveView.PresetSaveListener() {
			@Override
			public void onSave(String name, int userIndex) {
				// A user index of -1 returns early, so the popup stays open.
				if (userIndex == -1) {
					return;
				}
				final int selected = strip.presetTable.positionOf(userIndex);
				int presetId = strip.presetTable.valueAt(selected);
				MixerState.Bar state = strip.state;
				if (state != null) {
					DeviceController manager = strip.manager;
					if (presetId >= 0) {
						// A null name is sent and stored as an empty string.
						if (name == null) {
							name = "";
						}
						manager.sendStringParam(106, presetId, 86, name);
						MixerState.getInstance().outputChannelPresets.setLabelForValue(presetId, name);
						int indexCount = state.getIndexCount();
						float value = presetId;
						// The id is sent twice: as parameter 106, sub-index 81, and after the row
						// update as parameter 43, sub-index 40.
						manager.sendParam(106, indexCount, 81, value);
						state.setLayer(presetId, strip);
						manager.sendParam(43, state.getIndexCount(), 40, value);
					}
				}
				// The strip selection and dismissal run even when no row is bound or the id is
				// negative.
				strip.setPreset(selected);
				popup.dismiss();
			}
		});
		popup.showAtScaledOffset(preset.anchorView = strip.presetButton, -8, 45, scale);
	}
}
