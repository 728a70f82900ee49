/*
 * Opens a PasteDataDialog2 popup under the PASTE button, built with the row index stored by the
 * last copy and a flag that is true for channels up to 16. On OK it sends message 106 with
 * parameter 45 and the chosen options to the selected row's last slot and then closes; Cancel only
 * closes the popup.
 */
package app.mixer.strip;

import android.content.Context;
import android.view.View;

import app.mixer.Preset;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.DropdownPopup;
import app.ui.knob.PasteDataDialog2;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class PasteClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public PasteClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        // The activity context is cast to Measurable to get the scale, which sizes both the
        // dialog's view tree and the popup offset.
        float scale = ((Measurable) this.strip.getContext()).measure();
        int depth = this.strip.engine.referenceDepth;
        Context context = this.strip.getContext();
        int channel = this.strip.channel;
        Preset[] presets = DeviceController.effectTypes;
        PasteDataDialog2 dialog = new PasteDataDialog2(context, depth, channel <= 16);
        ViewFactory.scaleViewTree(dialog, scale, true);
        DropdownPopup popup =
                new DropdownPopup(dialog, scale, -2, -2);
        dialog.setListener(new PasteDataDialog2.PasteListener()
        {

            @Override
            public void onOk(int options)
            {
                // Paste follows copy (parameter 44) on the same slot; options is the section mask.
                MixerState.Bar track = PasteClickListener.this.strip.track;
                // The row is read when OK is pressed, not when the dialog opened, so if the
                // channel changes in between, the paste goes to the new row.
                if (track != null)
                    PasteClickListener.this.strip.manager.sendParam(106, track.getLastSlot(), 45, options);
                popup.dismiss();
            }

            @Override
            public void onCancel()
            {
                popup.dismiss();
            }

        });
        popup.showAtScaledOffset(this.strip.pasteButton, -278, 45, scale);
    }

}
