/*
 * Handles a tap on the gate toggle: it flips the toggle, then, if a row is selected, sends the new
 * checked state through the row's setBorder with the manager and strip view.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.MixerState;

public class GateClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public GateClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        this.strip.gateToggle.toggle();
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
        {
            track.setBorder(
                    strip.manager, null, strip, strip.getGateOnOff());
        }
    }

}
