/*
 * Opens a SelectionList of all presets in a popup under the preset button, with the current
 * presetIndex preselected. Picking an entry first updates the strip's selection; then, if a row is
 * selected, the matching preset value is applied to the row locally through setLevel and sent as
 * message 6 with parameter 40 to the row's last slot.
 */
package app.mixer.strip;

import android.content.Context;
import android.view.View;

import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.ItemSelectionListener;
import app.ui.knob.SelectionList;
import app.mixer.widget.Measurable;

public class PresetClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public PresetClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        float scale = ((Measurable) this.strip.getContext()).measure();
        Context context = this.strip.getContext();
        NumberedEntry[] presets = this.strip.getPresets();
        int index = this.strip.presetIndex;
        final SelectionList list =
                new SelectionList(context, scale, presets, index, 10, 299, null);
        DropdownPopup popup = new DropdownPopup(list, scale, -2, -2);
        list.setListener(new ItemSelectionListener()
        {

            @Override
            public void onItemSelected(int position)
            {
                // setPreset must run before getPresetId, which reads the new presetIndex; for
                // example, picking position 3 sends presetBank.valueAt(3).
                PresetClickListener.this.strip.setPreset(position);
                ChannelStripView strip = PresetClickListener.this.strip;
                MixerState.Bar track = strip.track;
                if (track != null)
                {
                    DeviceController manager = strip.manager;
                    int value = strip.getPresetId();
                    track.setLevel(value, strip);
                    manager.sendParam(6, track.getLastSlot(), 40, value);
                }
                popup.dismiss();
            }

        });
        // This popup scales its offset by the list's density, while the other popups here use the
        // measured scale.
        popup.showAtScaledOffset(this.strip.presetButton, -8, 45, list.density);
    }

}
