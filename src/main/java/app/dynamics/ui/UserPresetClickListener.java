/*
 * Opens a save view for gate user presets, anchored at the preset button. Saving to a chosen slot
 * renames that preset on the device and in MixerState.gatePresets, assigns it to the Bar's slot,
 * and records it as the stage index. It then selects the preset in the GateView and closes the
 * popup.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.model.MixerState.Bar;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;

public class UserPresetClickListener implements View.OnClickListener {

    public final GateView owner;

    public UserPresetClickListener(GateView view) {
        this.owner = view;
    }

    @Override
    public void onClick(View v) {
        float scale = ((Measurable) this.owner.getContext()).measure();
        GateView view = this.owner;
        // The view receives the placeholder entries, the current preset name, and the current
        // selection's placeholder index from getSelectedUserIndex, which is 0 when none applies.
        PresetSaveView displayOptionsView = new PresetSaveView(view.getContext(), view.getUserPresets(), view.getSelectedPresetName(), view.getSelectedUserIndex());
        ViewFactory.scaleViewTree(displayOptionsView, scale, true);
        final DropdownPopup popup = new DropdownPopup(displayOptionsView, scale, -2, -2);
        displayOptionsView.setListener(new PresetSaveView.PresetSaveListener() {
            @Override
            public void onSave(String name, int position) {
                // Position -1 means no slot was chosen; then nothing runs, not even the dismiss,
                // so the popup stays open.
                if (position != -1) {
                    // position counts placeholder entries only; positionOfPlaceholder turns it
                    // into a full store position, whose value is the preset id.
                    int number = UserPresetClickListener.this.owner.presetStore.positionOfPlaceholder(position);
                    GateView gate = UserPresetClickListener.this.owner;
                    int target = gate.presetStore.valueAt(number);
                    Bar state = gate.state;
                    if (state != null) {
                        DeviceController manager = gate.manager;
                        // Ids below 100 give a negative index and skip all sending and renaming;
                        // id 103, for example, sends its name with index 3.
                        int index = target - 100;
                        if (index >= 0) {
                            // A null name is sent and stored as an empty string.
                            if (name == null) {
                                name = "";
                            }
                            // In order: the name goes to the device, the local label is updated,
                            // then the id is assigned to the slot, stored as the stage index and
                            // sent as parameter 31.
                            manager.sendStringParam((int) 106, index, (int) 16, name);
                            MixerState.getInstance().gatePresets.setLabelForValue(target, name);
                            manager.sendParam(106, state.getLastSlot(), 11, target);
                            state.setStageIndex(target, gate);
                            manager.sendParam(2, state.getLastSlot(), 31, target);
                        }
                    }
                    // Runs even when state is unbound or the id is below 100, so the button shows
                    // the chosen slot either way.
                    UserPresetClickListener.this.owner.setPreset(number);
                    popup.dismiss();
                }
            }
        });
        // The anchor is kept on the view and also used to place the popup at offset -8, 45.
        displayOptionsView.anchorView = this.owner.presetButton;
        popup.showAtScaledOffset(displayOptionsView.anchorView, -8, 45, scale);
    }
}
