/*
 * Opens the save dialog for user presets at the preset button, prefilled with the selected
 * preset's name and user slot. Saving to a slot sends the new name to both the device and the
 * local preset table. It then makes that preset the active curve on the row and the device, and
 * selects its row in the panel before closing the popup. The hosting context must implement
 * Measurable to supply the scale.
 */
package app.mixer.eq;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class UserPresetListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public UserPresetListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Measurable metrics = (Measurable) panel.getContext();
        float scale = metrics.measure();

        PresetSaveView saveMenu = new PresetSaveView(panel.getContext(), panel.getUserPresets(),
                panel.getSelectedPresetName(),
                panel.getSelectedUserIndex());
        // The dialog's views are scaled by the same factor that is handed to the popup.
        ViewFactory.scaleViewTree(saveMenu, scale, true);

        final DropdownPopup popup = new DropdownPopup(saveMenu, scale,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        saveMenu.setListener(new PresetSaveView.PresetSaveListener() {
            @Override
            public void onSave(String label, int index) {
                // A slot of -1 returns at once and leaves the popup open.
                if (index == -1) {
                    return;
                }

                // The dialog reports a placeholder position, which is turned into a store row; the
                // preset id is then read at that row.
                index = panel.presetStore.positionOfPlaceholder(index);
                int id = panel.presetStore.valueAt(index);

                MixerState.Bar session = panel.session;
                DeviceController manager = panel.manager;
                if (session != null) {
                    if (id >= 0) {
                        // Store the name of the user preset on the device and in the local table.
                        String safe = (label != null ? label : "");
                        // The device receives the id minus 100, so an id of 103 is sent as 3.
                        manager.sendStringParam(106, id - 100, 56, safe);
                        MixerState.getInstance().graphicEqPresets.setLabelForValue(id, safe);
                        // Then select the preset to be used as currently active curve.
                        manager.sendParam(106, session.getIndexCount(), 51, id);
                        session.setShape(id, panel);
                        manager.sendParam(40, session.getIndexCount(), 31, id);
                    }
                }

                // The row is selected after the relabel, even when no session is bound or the id
                // is negative.
                panel.setPreset(index);
                popup.dismiss();
            }
        });

        // Display the menu attached to the preset selection button.
        saveMenu.anchorView = panel.presetButton;
        popup.showAtScaledOffset(saveMenu.anchorView, -8, 45, scale);
    }
}
