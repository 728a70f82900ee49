/*
 * Preset button handler: shows a dropdown list of the strip's presets with the current one marked.
 * On a pick, it applies the preset to the strip, gives the attached bank the new preset id and
 * closes the list.
 */
package app.equalizer.ui;

import android.view.View;
import android.view.ViewGroup;

import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class PresetMenuListener implements View.OnClickListener {

    public final PresetStripView equalizer;

    public PresetMenuListener(PresetStripView equalizer) {
        this.equalizer = equalizer;
    }

    @Override
    public void onClick(View v) {
        float density = ((Measurable)equalizer.getContext()).measure();
        SelectionList selection = new SelectionList(equalizer.getContext(), density,
                equalizer.getPresets(), equalizer.presetIndex, 10, 299, null);
        DropdownPopup popup = new DropdownPopup(selection, density,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        selection.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int index) {
                equalizer.setPreset(index);
                MixerState.Bar bank = equalizer.currentBank;
                // With no bank attached, the preset is still applied locally and the popup still
                // closes.
                if (bank != null)
                    bank.setAlpha(equalizer.manager, equalizer, equalizer.getPresetId());
                popup.dismiss();
            }
        });

        // The list is shown at an offset of (-8, 45) from the preset button, scaled by the list's
        // density.
        popup.showAtScaledOffset(equalizer.presetButton, -8, 45, selection.density);
    }
}
