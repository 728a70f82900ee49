/*
 * Opens a PresetSaveView under the CompressorPanel's preset button, filled with the panel's
 * placeholder presets, current user index and preset name. On save it turns the chosen placeholder
 * into a table position and preset value. For values of 100 and up, with a state attached, it
 * sends the name, updates the shared label table, sends the value and applies it as the blend
 * mode. The panel then selects the saved position and the popup closes.
 */
package app.dynamics.ui;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;

/**
 * Listens to Save Preset Button clicks and shows the user presets in a
 * popup.
 * 
 */
public class UserPresetSaveClickListener implements View.OnClickListener {
	public final CompressorPanel owner;

	public UserPresetSaveClickListener(CompressorPanel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {

		final float scale = ((Measurable) owner.getContext()).measure();
		NumberedEntry[] items = owner.getUserPresets();
		int index = owner.getSelectedUserIndex();
		String presetName = owner.getSelectedPresetName();
		PresetSaveView saveView = new PresetSaveView(owner.getContext(), items,
				presetName, index);
		ViewFactory.scaleViewTree(saveView, scale, true);
		final DropdownPopup popup = new DropdownPopup(saveView, scale,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		saveView.setListener(new PresetSaveView.PresetSaveListener() {

			@Override
			public void onSave(String name, int selectedIndex) {
				// A selectedIndex of -1 returns before anything else, so the popup stays open and
				// the selection is unchanged.
				if (selectedIndex == -1)
					return;
				int position = owner.presetBank
						.positionOfPlaceholder(selectedIndex);
				int value = owner.presetBank.valueAt(position);

				MixerState.Bar bar = owner.state;

				if (bar != null) {
					DeviceController manager = owner.manager;
					// The name slot is the value minus 100: value 103 writes name slot 3, while
					// values below 100 skip all sending.
					int index = value - 100;
					if (index >= 0) {
						// A null name is sent and stored as an empty string.
						if (name == null)
							name = "";
						manager.sendStringParam(106, index,
								66, name);
						MixerState engine = MixerState.getInstance();
						// The shared outputDynamicsPresets table gets the same name, so lists
						// built from it later show the new label.
						engine.outputDynamicsPresets.setLabelForValue(value, name);
						manager.sendParam(106, bar.getIndexCount(), 61,
								value);
						bar.setBlendMode(value, owner);
						manager.sendParam(42, bar.getIndexCount(),
								31, value);
					}
				}

				// This runs even when no state is attached or the value is below 100, so the
				// selection still changes locally in those cases.
				owner.setPreset(position);
				popup.dismiss();

			}

		});
		// The anchor is set before showing because the popup is positioned from
		// saveView.anchorView.
		saveView.anchorView = owner.presetButton;

		popup.showAtScaledOffset(saveView.anchorView, -8,
				45, scale);
	}
}
