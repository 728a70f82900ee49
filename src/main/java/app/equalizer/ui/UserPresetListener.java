/*
 * Save-preset button handler: opens a PresetSaveView listing the user presets with the current
 * name and user slot passed in. On save, the chosen slot is mapped through presetTable to a preset
 * number. If a bank is attached and that number is not negative, the name and number go to the
 * device and the mixer state. The strip then switches to that preset and the popup closes.
 */
package app.equalizer.ui;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class UserPresetListener implements View.OnClickListener {

    public final PresetStripView equalizer;

    public UserPresetListener(PresetStripView equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(View v) {
        float density = ((Measurable)equalizer.getContext()).measure();
        PresetSaveView selection = new PresetSaveView(equalizer.getContext(), equalizer.getUserPresets(), equalizer.getSelectedPresetName(), equalizer.getSelectedUserIndex());
        ViewFactory.scaleViewTree(selection, density, true);
        DropdownPopup popup = new DropdownPopup(selection, density,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        selection.setListener(new PresetSaveView.PresetSaveListener() {
            @Override
            public void onSave(String name, int preset) {
                // A preset of -1 returns at once, which leaves the popup open and sends nothing.
                if (preset == -1) {
                    return;
                }

                // Placeholder slot maps to a table position, which maps to a preset number;
                // setPreset below receives the position, not the number.
                int presetId = equalizer.presetTable.positionOfPlaceholder(preset);
                PresetStripView equalizerView = equalizer;
                int presetNumber = equalizerView.presetTable.valueAt(presetId);
                MixerState.Bar bank = equalizerView.currentBank;
                if (bank != null) {
                    DeviceController manager = equalizerView.manager;
                    if (presetNumber >= 0) {
                        // A null name is sent as an empty string.
                        String str = name != null
                                ? name
                                : "";
                        int paramIdx = bank.compareStep(36, 76);
                        manager.sendStringParam(106, presetNumber - 100, paramIdx, str);
                        MixerState.getInstance().sendText(bank.owner.index, presetNumber, str);
                        // The name goes out first, then the preset number as a numeric parameter,
                        // then bank.setAlpha with the same number.
                        paramIdx = bank.compareStep(31, 71);
                        manager.sendParam(106, bank.getIndex(), paramIdx, presetNumber);
                        bank.setAlpha(manager, equalizerView, presetNumber);
                    }
                }

                // This runs even without a bank or with a negative preset number, so the strip
                // still switches and the popup closes.
                equalizer.setPreset(presetId);
                popup.dismiss();
                
            }
        });

        selection.anchorView = equalizer.presetButton;
        popup.showAtScaledOffset(equalizer.presetButton, -8, 45, density);
    }
}
