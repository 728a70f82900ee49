/*
 * Adjusts a mixer strip's fader from tap gestures and passes fader movement on to the strip's
 * linked column. It acts only while the strip has a listener.
 */
package app.ui.knob;

import app.mixer.model.MixerState;
import app.mixer.widget.VolumeFader;

public class ControllerStepperListener implements VolumeFader.FaderListener {

	public final MiniStrip strip;

	public ControllerStepperListener(MiniStrip controller) {
		this.strip = controller;
	}

	@Override
	public void onTopTap(VolumeFader fader) {
		// Steps up by one and then rounds, so 3.4 becomes 4 and 3.6 becomes 5.
		if (this.strip.listener != null)
			fader.setValue((float)Math.round(fader.getValue() + 1.0));
	}

	@Override
	public void onDoubleTap(VolumeFader fader) {
		// Reset to zero needs both MixerState's dirty2 flag and a strip listener.
		if (MixerState.getInstance().dirty2 && this.strip.listener != null)
			fader.setValue(0.0f);
	}

	@Override
	public void onProgressChanged(VolumeFader fader, float progress) {		
		final MiniStrip controller = this.strip;
		if (controller.listener != null) {
			final MixerState.Column c = controller.channelLink;
			if (c != null) {
				// Binds the progress read back from the strip's own fader.
				c.bindValue(controller.manager, controller, controller.fader.getProgress());
			}
		}
	}

	@Override
	public void onBottomTap(VolumeFader fader) {
		if (this.strip.listener != null)
			fader.setValue((float)Math.round(fader.getValue() - 1.0));
	}
}
