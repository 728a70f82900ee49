/*
 * Compact channel strip with a pre/post toggle, an on/solo toggle, a vertical fader and a channel
 * label at fixed positions. Clicks and fader moves go out through the Controller listeners
 * attached in the constructor. The constructor also looks up the MixerState cell for its page and
 * channel and registers itself as a listener, so the model pushes changes back. Enable changes set
 * the pre/post toggle, blend values move the fader, and blink values set the on toggle; the other
 * callbacks do nothing. detach repeats the cell lookup and removes the strip from that cell's
 * listeners.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.VolumeFader;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class MiniStrip extends RelativeLayout implements MixerState.CellChangeListener {

	public static final int NO_PAGE = 0;
	
	public int identifierColor;

	public VolumeFader fader;

	public ToggleButton prePostButton;

	public ToggleButton soloButton;

	public int backgroundRes;

	public Bitmap thumbBitmap;

	public int page;

	public int channel;

	public MixerState.Column channelLink;

	public boolean linked;

	public MiniStripListener listener = null;

	public TextView channelText;

	public final DeviceController manager;

	public MiniStrip(Context context, DeviceController manager, int page, int channel, boolean linked, int backgroundRes,
			Bitmap thumbBitmap, int identifierColor) {
		super(context);
		this.manager = manager;
		this.page = page;
		this.channel = channel;
		this.linked = linked;
		this.backgroundRes = backgroundRes;
		this.thumbBitmap = thumbBitmap;
		this.identifierColor = identifierColor;
		this.channelLink = null;
		setBackgroundResource(backgroundRes);
		// Both toggles are 54 by 48 at left 10: pre/post at top 9 with "POST", and the other at
		// top 429 with "ON".
		prePostButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_mini_off,
				R.drawable.toggle_button_mini_on, ApplicationRcf.arial, 13.0f, -1, 54, 48, 10, 9, "POST");
		prePostButton.setOnClickListener(new ControllerToggleListener(this, prePostButton));
		soloButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_mini_off, R.drawable.toggle_button_mini_on,
				ApplicationRcf.arial, 13.0f, -1, 54, 48, 10, 429, "ON");
		soloButton.setOnClickListener(new ControllerSwitchListener(this, soloButton));
		VolumeFader fader = new VolumeFader(getContext());
		fader.setTrack(ApplicationRcf.dataManager.faderTrack);
		fader.setThumb(thumbBitmap);
		// The fader is 62 by 390 at left 16, top 57, directly under the pre/post toggle (9 + 48 =
		// 57).
		android.widget.RelativeLayout.LayoutParams faderLayoutParams = new android.widget.RelativeLayout.LayoutParams(62, 390);
		faderLayoutParams.leftMargin = 16;
		faderLayoutParams.topMargin = 57;
		fader.setLayoutParams(faderLayoutParams);
		addView(fader);
		this.fader = fader;
		this.fader.setOnFaderChangeListener(new ControllerStepperListener(this));
		channelText = ViewFactory.addTextView(this, 22.0f, this.identifierColor, 75, 0, 470);
		// Registration comes last, after every widget exists, and uses NO_PAGE (0) as the third
		// lookup argument.
		channelLink = MixerState.getInstance().getCell(this.page, this.channel, NO_PAGE);
		channelLink.addListener(this);
	}

	public int getBackgroundResource() {
		return backgroundRes;
	}

	public int getChannel() {
		return channel;
	}

	public CharSequence getChannelText() {
		return channelText.getText();
	}

	public VolumeFader getFader() {
		return fader;
	}

	public int getIdentifierColor() {
		return identifierColor;
	}

	public boolean getLinked() {
		return linked;
	}

	public int getPage() {
		return page;
	}

	public ToggleButton getPrePostButton() {
		return prePostButton;
	}

	public ToggleButton getSoloButton() {
		return soloButton;
	}

	public void detach() {
		// page and channel are public and writable, so detach must run while they still hold the
		// values used at registration, or it looks up a different cell.
		channelLink = MixerState.getInstance().getCell(page, channel, NO_PAGE);
		channelLink.cellListeners.remove(this);
	}

	public static int getFadersBackgroundResource() {
		return R.drawable.input_ministrip_back;
	}

	@Override
	public void onBypassSet(boolean entry) {
	}

	@Override
	public void onFxNamed(int threshold, String date) {
	}

	@Override
	public void onEnableChanged(boolean mute) {
		if (prePostButton != null) {
			prePostButton.setToggleState(mute);
		}
	}

	@Override
	public void onClip(boolean bypass) {
	}

	@Override
	public void onCountSet2(int fileLength) {
	}

	@Override
	public void onBlend(float k) {
		if (fader != null) {
			fader.applyProgress(k, false);
		}
	}

	@Override
	public void onBlink(boolean countBack) {
		if (soloButton != null) {
			soloButton.setToggleState(countBack);
		}
	}

	@Override
	public void onFxK(float startKnee) {
	}

	@Override
	public void onBeatSet(int recording) {
	}

	public void setChannelText(CharSequence text) {
		channelText.setText(text);
	}

	public void setLinked(boolean linked) {
		this.linked = linked;
	}

	public void setOnMiniStripChangeListener(MiniStripListener l) {
		listener = l;
	}

	public static class MiniStripListener {
	}
}
