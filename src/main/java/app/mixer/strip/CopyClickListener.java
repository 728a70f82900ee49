/*
 * Handles a tap on COPY: with a row selected, it sends message 106 with parameter 44 and value
 * 1.0f to the row's last slot, then stores the row's index in MixerState.referenceDepth, which
 * PasteClickListener reads later.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.MixerState;

public class CopyClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public CopyClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
        {
            strip.manager.sendParam(106, track.getLastSlot(),
                    44, 1.0f);
            MixerState.getInstance().referenceDepth = track.index;
        }
    }

}
