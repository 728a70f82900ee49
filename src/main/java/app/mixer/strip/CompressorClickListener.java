/*
 * Handles a tap on the dynamics toggle: it flips the toggle first and then, if a row is selected,
 * passes the new checked state to the row's setHover along with the manager and the strip view.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.MixerState;

public class CompressorClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public CompressorClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        this.strip.compressorToggle.toggle();
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
        {
            track.setHover(strip.manager, null,
                    strip, strip.getCompressorOnOff());
        }
    }

}
