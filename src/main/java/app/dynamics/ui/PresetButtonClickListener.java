/*
 * Opens a dropdown list of gate presets under the preset button. Choosing an entry selects it in
 * the GateView, stores its id in the bound Bar, sends it to the device and closes the popup.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState.Bar;
import app.mixer.widget.Measurable;
import app.ui.knob.DropdownPopup;
import app.ui.knob.SelectionList;
import app.ui.knob.ItemSelectionListener;

public class PresetButtonClickListener  implements View.OnClickListener
{
    public final GateView owner;

    public PresetButtonClickListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        // The context must implement Measurable; its measure() result scales the list and the
        // popup.
        float scale = ((Measurable) this.owner.getContext()).measure();
        GateView view = this.owner;
        // The current presetIndex is passed so the list starts from the current selection, which
        // is -1 when none is chosen.
        SelectionList sliderCursorView = new SelectionList(view.getContext(), scale, view.getPresets(), view.presetIndex, 10, 299, null);
        final DropdownPopup dropdownPopup = new DropdownPopup(sliderCursorView, scale, -2, -2);
        sliderCursorView.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int position) {
                PresetButtonClickListener.this.owner.setPreset(position);
                GateView gate = PresetButtonClickListener.this.owner;
                Bar state = gate.state;
                if (state != null) {
                    DeviceController manager = gate.manager;
                    // Read after setPreset, so it reflects the new position rather than the old
                    // one.
                    int preset = gate.getPresetId();
                    state.setStageIndex(preset, gate);
                    // Sent as parameter 31 on the Bar's last slot in group 2.
                    manager.sendParam(2, state.getLastSlot(), 31, preset);
                }
                // The popup closes whether or not a state is bound.
                dropdownPopup.dismiss();
            }
        });
        // Placed at offset -8, 45 from the preset button, scaled by the list's density.
        dropdownPopup.showAtScaledOffset(this.owner.presetButton, -8, 45, sliderCursorView.density);
    }
}
