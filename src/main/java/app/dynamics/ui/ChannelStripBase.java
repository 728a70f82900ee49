/*
 * Abstract vertical strip that follows a slider's channel and bus selection through the
 * SliderCallback interface. onValueChanged stores the new channel and bus, derives group with
 * DeviceController.oddIndexOf, fetches the matching MixerState row into state, and then calls the
 * onStateLoaded hook. onCancel unbinds it. Subclasses stack panels with addLayout and fill them
 * with the add helpers, which place fixed-size buttons, toggles, knobs and LEDs at pixel offsets
 * inside a RelativeLayout. Listeners read state, channel, bus, group, console and manager
 * directly.
 */
package app.dynamics.ui;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.KnobView2;
import app.ui.knob.SliderCallback;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public abstract class ChannelStripBase extends LinearLayout implements SliderCallback {

	/**
	 * Model row for the bound channel and bus; it is null while the strip is unbound.
	 */
	public MixerState.Bar state;

	public int channel;

	public int bus;

	public int group;

	public MixerState console;

	/**
	 * Height budget for a whole strip: 60 * 2 + (50 + 436) = 606.
	 */
	public static int preferredHeight = 60 * 2 + (50 + 436);
	
	public final DeviceController manager;

	public ChannelStripBase(Context context, DeviceController controllerView) {
		super(context);
		this.manager = controllerView;
		console = MixerState.getInstance();
		// Starts unbound, as after onCancel, so the first onValueChanged always loads a row.
		channel = -1;
		bus = 0;
		group = 0;
		state = null;
		// Runs from the constructor, before any subclass field initialisers, so an override must
		// not depend on subclass fields.
		initOrientation();
	}

	@Override
	public void onCancel() {
		if (state != null) {
			saveState();
		}
		// Channel −1 marks the strip as unbound. saveState, which unregisters, runs only while a
		// row is bound, and the next onValueChanged always counts as a change and reloads.
		channel = -1;
		bus = 0;
		group = 0;
		state = null;
	}

	@Override
	public void onValueChanged(int newChannel, int newBus, boolean master) {
		// Only a change of channel or bus reloads; the master flag is not read, and a repeat of
		// the same selection leaves state and group as they are.
		if (channel != newChannel || bus != newBus) {
			// The old row goes through saveState before channel and bus are overwritten, because
			// saveState looks the row up from the current fields.
			if (state != null) {
				saveState();
			}
			channel = newChannel;
			bus = newBus;
			// group is recomputed from the new bus on every reload, so it never lags behind bus.
			group = DeviceController.oddIndexOf(bus);
			loadState();
			// onStateLoaded runs after loadState, so subclasses see the new row when they refresh
			// their widgets.
			onStateLoaded();
		}
	}

	public Button addDropLongButton(RelativeLayout layout, int xOffset, int yOffset) {
		// Label-less drop button 296 by 48 at the given offset; addDropShortButton is the same at
		// 80 wide.
		return ViewFactory.addButton(layout, R.drawable.button_droplong, ApplicationRcf.helveticaNeue, 12.0f, -1, 296, 48, xOffset, yOffset, null);
	}

	public Button addDropShortButton(RelativeLayout layout, int xOffset, int yOffset) {
		return ViewFactory.addButton(layout, R.drawable.button_dropveryshort, ApplicationRcf.helveticaNeue,
				12.0f, -1, 80, 48, xOffset, yOffset, null);
	}

	public ToggleButton addBlueToggle(RelativeLayout layout, CharSequence text, int xOffset) {
		// Normal toggles are 89 by 48 with 13-point text and always sit at top offset 0; the wide
		// variants are 110 wide, use 12-point text and take a vertical offset.
		return ToggleButton.createToggleButton(layout, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
				ApplicationRcf.arial, 13.0f, -1, 89, 48, xOffset, 0, text);
	}

	public ToggleButton addGreenToggle(RelativeLayout layout, CharSequence text, int xOffset) {
		return ToggleButton.createToggleButton(layout, R.drawable.toggle_button_green_off, R.drawable.toggle_button_green_on,
				ApplicationRcf.arial, 13.0f, -1, 89, 48, xOffset, 0, text);
	}

	public void addKnob(RelativeLayout layout, KnobView2 knob, int xOffset, int yOffset) {
		ViewFactory.placeInLayout(layout, knob, knob.getKnobWidth(), knob.getKnobHeight(), xOffset, yOffset);
	}

	public void addLed(RelativeLayout layout, int xOffset, int yOffset) {
		ViewFactory.addImageView(layout, R.drawable.rcf_small_2x, 30, 30, xOffset, yOffset);
	}
	
	public ToggleButton addWideBlueToggle(RelativeLayout layout, CharSequence text, int xOffset, int yOffset) {
		return ToggleButton.createToggleButton(layout, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
				ApplicationRcf.arial, 12.0f, -1, 110, 48, xOffset, yOffset, text);
	}

	public ToggleButton addWideGreenToggle(RelativeLayout layout, CharSequence text, int xOffset, int yOffset) {
		return ToggleButton.createToggleButton(layout, R.drawable.toggle_button_green_off, R.drawable.toggle_button_green_on,
				ApplicationRcf.arial, 12.0f, -1, 110, 48, xOffset, yOffset, text);
	}

	/**
	 * Each panel is 713 pixels wide with the given height and is appended to this vertical strip,
	 * so panels stack top to bottom in creation order.
	 */
	public RelativeLayout addLayout(int background, int height) {
		RelativeLayout layout = new RelativeLayout(getContext());
		layout.setBackgroundResource(background);
		layout.setLayoutParams(new LinearLayout.LayoutParams(713, height));
		addView(layout);
		return layout;
	}

	public void initOrientation() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void loadState() {
		state = MixerState.getInstance().getRow(channel, bus);
	}

	public void onStateLoaded() {
	}

	public void saveState() {
		// With channel -1 (unbound) state is left untouched; otherwise the row is fetched again
		// for the current channel and bus.
		if (channel >= 0) {
			state = MixerState.getInstance().getRow(channel, bus);
		}
	}

	public DeviceController getManager() {
		return manager;
	}
}
