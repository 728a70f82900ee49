/*
 * Opens a dropdown list of all presets at the preset button, with the current row passed in as the
 * selection. The chosen row is then applied in three places: the panel's button text, the row's
 * shape, and a parameter 31 send to the device. The hosting context must implement Measurable,
 * which supplies the scale for the menu and the popup.
 */
package app.mixer.eq;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class PresetPickerListener implements View.OnClickListener {
    public final EqualizerPanel panel;

    public PresetPickerListener(EqualizerPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // The cast throws ClassCastException if the panel was created in a context that does not
        // implement Measurable.
        Measurable metrics = (Measurable) panel.getContext();
        float scale = metrics.measure();

        // Create a dropdown selection menu of preset options.
        SelectionList menu = new SelectionList(panel.getContext(), scale, panel.getPresets(),
                panel.presetIndex, 10, 299, null);
        final DropdownPopup popup = new DropdownPopup(menu, scale,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int index) {
                // setPreset runs first because getPresetId reads the newly stored row.
                panel.setPreset(index);
                MixerState.Bar session = panel.session;
                if (session != null) {
                    DeviceController manager = panel.manager;
                    int presetId = panel.getPresetId();
                    session.setShape(presetId, panel);
                    manager.sendParam(40, session.getIndexCount(), 31, presetId);
                }
                // The popup is dismissed whether or not a session is bound.
                popup.dismiss();
            }
        });

        // Display the menu attached to the preset selection button.
        popup.showAtScaledOffset(panel.presetButton, -8, 45, menu.density);
    }
}
