/*
 * Handles a tap on the HPF toggle: it flips the toggle, then, if a row is selected, sends the new
 * checked state through the row's setFocus with the manager and strip view.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.MixerState;

public class PreFilterClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public PreFilterClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        this.strip.preFilterToggle.toggle();
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
            track.setFocus(strip.manager, null, strip,
                    strip.getPreOnOff());
    }

}
