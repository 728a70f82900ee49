/*
 * Opens a preset popup for a CompressorView, seeded with its user presets, the selected name and
 * the selected user index. When the user saves, the chosen placeholder is mapped to a list
 * position and a preset value. If a Bar is bound and the value is at least 100, the label is sent,
 * stored in the shared compressor presets and applied to the Bar. The view then selects that
 * position and the popup closes. A userId of -1 leaves the popup open.
 */
package app.dynamics.ui;

import android.content.Context;
import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;

public class PresetClickListener2 implements View.OnClickListener {
    public final CompressorView owner;

    public PresetClickListener2(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onClick(View v) {
        Context context = this.owner.getContext();

        // The context must implement Measurable, otherwise this cast throws. The returned factor
        // scales both the popup content and its offset.
        float scale = ((Measurable) context).measure();
        PresetSaveView preset = new PresetSaveView(this.owner.getContext(), this.owner.getUserPresets(), this.owner.getSelectedPresetName(), this.owner.getSelectedUserIndex());
        ViewFactory.scaleViewTree(preset, scale, true);
        DropdownPopup popup = new DropdownPopup(preset, scale, -2, -2);
        preset.setListener(new PresetSaveView.PresetSaveListener() {
            @Override
            public void onSave(String label, int userId) {

                if (userId != -1) {
                    // userId is a placeholder index, so it is first turned into a list position
                    // and then into the preset value stored there.
                    int itemId = owner.presetBank.positionOfPlaceholder(userId);
                    int presetId = owner.presetBank.valueAt(itemId);
                    MixerState.Bar bar = owner.state;

                    if (bar != null) {
                        DeviceController manager = owner.manager;
                        // Only values of 100 and above are sent. The string goes to slot presetId
                        // minus 100; for example, 103 goes to slot 3.
                        if (presetId - 100 >= 0) {
                            if (label == null) {
                                // A null label is replaced by an empty string before it is sent or
                                // stored.
                                label = "";
                            }
                            float idx = (float) presetId;
                            manager.sendStringParam(106, presetId - 100, 26, label);
                            MixerState.getInstance().compressorPresets.setLabelForValue(presetId, label);

                            // The sends run in order: first code 106 sub 21, then the local
                            // setStep, then code 3 sub 31, all with the same value as a float.
                            manager.sendParam(106, bar.getLastSlot(), 21, idx);
                            bar.setStep(presetId, owner);
                            manager.sendParam(3, bar.getLastSlot(), 31, idx);
                        }
                    }
                    // This happens even when no Bar is bound or the value is below 100, so the
                    // button still shows the choice.
                    owner.setPreset(itemId);
                    popup.dismiss();
                }
            }
        });
        preset.anchorView = this.owner.presetButton;
        // The popup opens next to the preset button, with offsets -8 and 45 scaled by the same
        // factor.
        popup.showAtScaledOffset(preset.anchorView, -8, 45, scale);
    }
}
