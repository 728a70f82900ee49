/*
 * Handles a tap on the EQ toggle: it flips the toggle and then, if a row is selected, passes the
 * new checked state to the row's setVisibleState with the manager and strip view; with no row,
 * only the button changes.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.MixerState;

public class EqualizerClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public EqualizerClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        this.strip.equalizerToggle.toggle();
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
        {
            track.setVisibleState(
                    strip.manager, null, strip, strip.getEqualizerOnOff());
        }
    }

}
