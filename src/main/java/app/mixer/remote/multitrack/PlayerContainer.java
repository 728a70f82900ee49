/*
 * Hosts a single PlayerView that fills the layout and passes bind and unbind on to it. Refresh
 * asks the model's track at fixed index 35 to send its page requests through the device
 * controller.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.widget.RelativeLayout;

import app.mixer.Refreshable;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.LinearScaleAdapter;

public class PlayerContainer extends RelativeLayout implements Refreshable, Bindable {
	// Read so that ChannelStrip is initialized together with this class.
	private static final LinearScaleAdapter FADER_RANGE = ChannelStrip.FADER_RANGE;
	public static int playerHeight = 606;
	public static int playerWidth = 612;
	public final DeviceController manager;
	public final MixerState playerData;
	public PlayerView playerView;
	public MixerState.ChannelStrip playerController;

	public PlayerContainer(Context context, DeviceController manager) {
		super(context);
		this.manager = manager;
		// Uses the shared MixerState instance, the same one PlayerView listens to.
		playerData = MixerState.getInstance();
		playerController = playerData.getTrackAt(35);
		playerView = new PlayerView(getContext(), getManager());
		// Placed at the origin using PlayerView's own static size, not this class's fields.
		ViewFactory.placeInLayout(this, playerView, PlayerView.playerWidth, PlayerView.playerHeight, 0, 0);
	}

	@Override
	public void refresh() {
		// If no track was returned for index 35, refresh sends nothing.
		if (playerController != null) {
			playerController.sendPageRequests(manager);
		}
	}

	public DeviceController getManager() {
		return manager;
	}

	@Override
	public void unbind() {
		playerView.unbind();
	}

	@Override
	public void bind() {
		playerView.bind();
	}
}
