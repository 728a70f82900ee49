package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

import com.daldevik.m20mixremote.views.MainActivity;

public class LinkStereoClickListener implements View.OnClickListener {

	public final ChannelStripView strip;

	public LinkStereoClickListener(ChannelStripView strip) {
		this.strip = strip;
	}

	@Override
	public void onClick(View arg0) {
		// The toggle's current checked state is inverted first, so the getters below already
		// return the new value.
		strip.setLinkStereoChannels(!strip.linkToggle.checked);
		// Only strips with a group above zero propagate the link.
		if (strip.group > 0) {
			boolean linkStereoChannels = strip.getLinkStereoChannels();
			MixerState console = strip.console;
			DeviceController manager = strip.getManager();
			int channel = strip.channel;
			int bus = strip.bus;
			int group = strip.group;
			// Only channel 26 writes the link into the console state and sends it to the device.
			if (channel == 26) {
				console.setSolo(channel, group, linkStereoChannels, strip);
				manager.sendParam(43, DeviceController.offsetIndex(channel, group), 35, linkStereoChannels ? 1.0f : 0.0f);
			}
			// When this strip is on the bus right after the group and linking was turned on, the
			// outputs page moves its editor off that bus, which the link hides; the context must be
			// the MainActivity.
			if (strip.bus == strip.group + 1 && strip.getLinkStereoChannels()) {
				MainActivity mainActivity = (MainActivity) strip.getContext();
				mainActivity.groupPanel.onChannelRemoved(strip.bus);
			}
		}
	}
}
