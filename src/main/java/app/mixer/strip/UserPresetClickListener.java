/*
 * Opens a PresetSaveView popup under the preset button that lists the placeholder user presets,
 * starting from the current preset name and user index. On save, the panel's placeholder index is
 * turned into a bank position and a preset value. If a row is selected and the value is
 * non-negative, the title is sent and stored as that preset's label, and the value is applied to
 * the row. Unless the index is -1, the strip's selection then moves to that position and the popup
 * closes.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PresetSaveView;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class UserPresetClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public UserPresetClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        float scale = ((Measurable) strip.getContext()).measure();
        NumberedEntry[] placeholders = strip.getUserPresets();
        String value = strip.getSelectedPresetName();
        PresetSaveView panel = new PresetSaveView(this.strip.getContext(),
                placeholders, value, this.strip.getSelectedUserIndex());
        ViewFactory.scaleViewTree(panel, scale, true);
        final DropdownPopup popup =
                new DropdownPopup(panel, scale, -2, -2);
        panel.setListener(new PresetSaveView.PresetSaveListener()
        {

            @Override
            public void onSave(String title, int index)
            {
                // -1 means no placeholder was chosen, so the save is ignored and the popup stays
                // open.
                if (index == -1)
                    return;
                // The panel works in placeholder indexes, so the index is mapped to a bank
                // position and then to that position's value, which is what getPresetId returns
                // once setPreset(position) runs below.
                int position = strip.presetBank.positionOfPlaceholder(index);
                int value = strip.presetBank.valueAt(position);
                ChannelStripView strip = UserPresetClickListener.this.strip;
                MixerState.Bar track = strip.track;
                if (track != null)
                {
                    DeviceController manager = strip.manager;
                    if (value >= 0)
                    {
                        // A null title is replaced with an empty string, so sendStringParam and
                        // setLabelForValue never get null.
                        if (title == null)
                            title = "";
                        // First the label is sent and stored in the shared inputChannelPresets,
                        // then the value goes to the track's last slot. Last come the same local update and
                        // message 40 that a preset list selection sends.
                        manager.sendStringParam(106, value, 46, title);
                        MixerState.getInstance().inputChannelPresets.setLabelForValue(value, title);
                        int slot = track.getLastSlot();
                        manager.sendParam(106, slot, 41, value);
                        track.setLevel(value, strip);
                        manager.sendParam(6, track.getLastSlot(), 40, value);
                    }
                }
                UserPresetClickListener.this.strip.setPreset(position);
                popup.dismiss();
            }

        });
        // The preset button is stored as the panel's anchorView and is also used as the popup's
        // anchor.
        popup.showAtScaledOffset(panel.anchorView = strip.presetButton, -8, 45, scale);
    }

}
