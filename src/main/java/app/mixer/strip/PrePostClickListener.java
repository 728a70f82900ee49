/*
 * Handles a tap on the pre/post toggle: it flips the toggle and, if a row is selected, passes the
 * new state to bindSelected on the row's child 0, the same child whose selected flag onToggle
 * reads into this toggle.
 */
package app.mixer.strip;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class PrePostClickListener implements View.OnClickListener
{

    /** {@link ChannelStripView} view. */
    public final ChannelStripView strip;


    public PrePostClickListener(ChannelStripView strip)
    {
        this.strip = strip;
    }


    @Override
    public void onClick(View view)
    {
        this.strip.prePostToggle.toggle();
        ChannelStripView strip = this.strip;
        MixerState.Bar track = strip.track;
        if (track != null)
        {
            DeviceController manager = strip.manager;
            boolean prePost = strip.getPrePost();
            track.getChild(0).bindSelected(manager, null, strip, prePost);
        }
    }

}
