/*
 * Click handler that opens a dropdown of the view's presets with the current one selected, then
 * applies the entry the user picks. The list sits in a wrap-content popup; choosing an item sets
 * the preset on the view and dismisses that popup.
 */
package app.ui.knob;

import android.content.Context;
import android.view.View;

import app.mixer.widget.Measurable;
import app.mixer.NumberedEntry;

public class PresetPickerListener implements View.OnClickListener {
    public final PresetSaveView strip;
    public final int index;

    public PresetPickerListener(PresetSaveView strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The view's context must implement Measurable, or this cast throws a ClassCastException.
        float scale = ((Measurable) strip.getContext()).measure();
        Context ctx = strip.getContext();
        NumberedEntry[] presets = strip.getPresets();
        int selected = strip.presetIndex;
        int i = SelectionList.NO_SELECTION;
        final SelectionList picker = new SelectionList(ctx, scale, presets, selected, 5, 299, null);
        final DropdownPopup popup = new DropdownPopup(picker, scale, -2, -2);
        picker.setListener(new ItemSelectionListener() {
            @Override
            public void onItemSelected(int idx) {
                strip.setPreset(idx);
                popup.dismiss();
            }
        });
        View anchor = strip.anchorView;
        int i2 = PresetSaveView.labelX;
        // The offsets are 117 and index + 99, scaled like the list, so each listener opens at its
        // own height; index 40 gives 139.
        popup.showAtScaledOffset(anchor, 117, index + 99, scale);
    }
}
