package app.dynamics.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ConfirmPopup;
import app.mixer.widget.Measurable;
import app.mixer.widget.MessageDialog;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobDisplay;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;

/**
 * Preamp of an input channel: gain, low cut (frequency and on/off), phantom power, phase, source,
 * delay, player trim, stereo link and the option rows. Each control sends its own parameter; the
 * EffectListener callbacks show the row's values as the mixer reports them.
 */
public class DelayPanel extends ChannelStripBase implements MixerState.EffectListener, MixerState.ToggleListener {

	/**
	 * 60 * 2 + 436 = 556: the panel has no preset header, so its host pads the remaining 50.
	 */
	public static int headerHeight = 60 * 2 + 436;

	public static final int OPTION_ROWS = 3;

	/**
	 * The input channels' row of MixerState, which setMute keeps the pair links for.
	 */
	public int busType = 1;

	public RelativeLayout bodyLayout;
	public KnobView2 gain010Knob;
	public KnobView gain31Knob;
	public KnobDisplay labelView;
	public float gain31Levels;
	public KnobView2 freqKnob;
	public LabeledToggleRow onOffRow;
	public LabeledToggleRow phantomRow;
	public LabeledToggleRow phaseRow;
	public ToggleButton linkToggle;
	public ToggleButton[] sourceButtons;
	public int source;
	public KnobView2 delayKnob;
	public KnobView2 playerTrimKnob;
	public String[] optionLabels;
	public Button[] firstButtons;
	public Button[] secondButtons;
	public Button[] thirdButtons;
	public int[] firstValues;
	public int[] secondValues;
	public int[] thirdValues;

	public DelayPanel(Context context, DeviceController manager) {
		super(context, manager);
	}

	@Override
	public void initOrientation() {
		int[] frameSet = Knob.frameSetB;
		setOrientation(LinearLayout.VERTICAL);
		addLayout(R.drawable.effect_plain_spacer, 60);
		bodyLayout = addLayout(R.drawable.effect_blu_big, 436);
		addLayout(R.drawable.effect_plain_spacer, 60);

		gain010Knob = new KnobView2(getContext(), frameSet, 0, 1, "Gain", new KnobView.InterpolatedFormatter(0, 60, "dB", "%.0f"),
				new Gain010Listener(this), 14, -1, ApplicationRcf.helveticaNeueBold, 1);
		gain010Knob.setDoubleTapEnabled(false);
		addKnob(bodyLayout, gain010Knob, 16, 20);

		freqKnob = new KnobView2(getContext(), frameSet, 0, 1, "Low Cut", new KnobView.CubicFormatter(20, 400, "Hz", "%.0f"),
				new FreqChangeListener(this), 14, -1, ApplicationRcf.helveticaNeueBold, 1);
		freqKnob.setDoubleTapEnabled(false);
		addKnob(bodyLayout, freqKnob, 144, 20);

		onOffRow = new LabeledToggleRow(getContext(), "LOW CUT", null, null, new OnOffToggleClickListener(this));
		ViewFactory.placeInLayout(bodyLayout, onOffRow, 75, LayoutParams.WRAP_CONTENT, 272, 20);
		phantomRow = new LabeledToggleRow(getContext(), "+48V", null, null, new PhantomToggleClickListener(this));
		ViewFactory.placeInLayout(bodyLayout, phantomRow, 75, LayoutParams.WRAP_CONTENT, 347, 20);
		phaseRow = new LabeledToggleRow(getContext(), "PHASE", null, null, new PhaseToggleClickListener(this));
		ViewFactory.placeInLayout(bodyLayout, phaseRow, 75, LayoutParams.WRAP_CONTENT, 422, 20);

		linkToggle = addWideGreenToggle(bodyLayout, null, 540, 60);
		linkToggle.setOnClickListener(new LinkStereoClickListener2(this));

		delayKnob = new KnobView2(getContext(), frameSet, 0, 1, "Delay", new KnobView.InterpolatedFormatter(0, 250, "ms", "%.0f"),
				new DelayChangeListener(this), 14, -1, ApplicationRcf.helveticaNeueBold, 1);
		delayKnob.setDoubleTapEnabled(false);
		addKnob(bodyLayout, delayKnob, 16, 200);

		playerTrimKnob = new KnobView2(getContext(), frameSet, 0, 1, "Player Trim", new KnobView.InterpolatedFormatter(-20, 20, "dB", "%.0f"),
				new PlayerTrimListener(this), 14, -1, ApplicationRcf.helveticaNeueBold, 1);
		addKnob(bodyLayout, playerTrimKnob, 144, 200);

		// One button per source, 49 apart; SourceChangeClickListener asks before it switches.
		sourceButtons = new ToggleButton[DeviceController.sourceNames.length];
		for (int i = 0; i < sourceButtons.length; i++) {
			sourceButtons[i] = addWideBlueToggle(bodyLayout, DeviceController.sourceNames[i], 272, 190 + 49 * i);
			sourceButtons[i].setOnClickListener(new SourceChangeClickListener(this, i));
		}
		setSource(0);

		// The option values are numbers from 1; a value v is listed as "%02d" at position v - 1.
		optionLabels = new String[20];
		for (int i = 0; i < optionLabels.length; i++) {
			optionLabels[i] = DeviceController.twoDigits(i + 1);
		}
		firstValues = new int[OPTION_ROWS];
		secondValues = new int[OPTION_ROWS];
		thirdValues = new int[OPTION_ROWS];
		firstButtons = new Button[OPTION_ROWS];
		secondButtons = new Button[OPTION_ROWS];
		thirdButtons = new Button[OPTION_ROWS];
		for (int row = 0; row < OPTION_ROWS; row++) {
			int y = 200 + 60 * row;
			firstButtons[row] = addDropShortButton(bodyLayout, 420, y);
			firstButtons[row].setOnClickListener(new FirstOptionPickerListener(this, row, firstButtons[row]));
			secondButtons[row] = addDropShortButton(bodyLayout, 505, y);
			secondButtons[row].setOnClickListener(new SecondOptionPickerListener(this, row, secondButtons[row]));
			thirdButtons[row] = addDropShortButton(bodyLayout, 590, y);
			thirdButtons[row].setOnClickListener(new ThirdOptionPickerListener(this, row, thirdButtons[row]));
			refreshRow(row);
		}
	}

	/**
	 * Registers for the row's changes and replays its stored values, then registers for the pair
	 * links, which addToggleListener replays. saveState undoes the registrations.
	 */
	@Override
	public void onStateLoaded() {
		MixerState.Bar state = this.state;
		state.effectListeners.add(this);
		onQChanged(state.level2);
		onFreqChanged(state.ratio2);
		onFlagChanged(state.active);
		onAuxEnabled(state.selected);
		onBypassChanged(state.editable);
		onCursor(state.sizeValue);
		onEnd(state.alpha);
		onRatioChanged(state.spread);
		for (int row = 0; row < OPTION_ROWS; row++) {
			onParamSet(row, state.sourceCounts[row]);
		}
		console.addToggleListener(this);
		// Example: group 3 gives "LINK 03-04".
		linkToggle.setText(String.format(Locale.getDefault(), "LINK %02d-%02d", group, group + 1));
	}

	@Override
	public void saveState() {
		super.saveState();
		state.effectListeners.remove(this);
		console.boolListeners.remove(this);
	}

	@Override
	public void onAuxEnabled(boolean enabled) {
		setPhantom(enabled);
	}

	@Override
	public void onFlagChanged(boolean flag) {
		setOnOff(flag);
	}

	@Override
	public void onFreqChanged(float v) {
		setFreq(v);
	}

	@Override
	public void onQChanged(float v) {
		setGain010Range(v);
	}

	@Override
	public void onEnd(float v) {
		setDelay(v);
	}

	@Override
	public void onCursor(int cursor) {
		setSource(cursor);
	}

	@Override
	public void onBypassChanged(boolean b) {
		setPhase(b);
	}

	/**
	 * The mixer keeps only the third value of each option row.
	 */
	@Override
	public void onParamSet(int row, int value) {
		thirdValues[row] = value;
		refreshRow(row);
	}

	@Override
	public void onRatioChanged(float v) {
		setPlayerTrim(v);
	}

	/**
	 * Only the pair this channel belongs to changes the link toggle.
	 */
	@Override
	public void onFlag(int index, boolean linked) {
		if (index == group) {
			setLinkStereoChannels(linked);
		}
	}

	public float getGain010Range() {
		return gain010Knob.getProgress();
	}

	public void setGain010Range(float value) {
		gain010Knob.setProgress(value);
	}

	public float getGain31Levels() {
		return gain31Levels;
	}

	public void setGain31Levels(float value) {
		gain31Levels = value;
	}

	public float getFreq() {
		return freqKnob.getProgress();
	}

	public void setFreq(float value) {
		freqKnob.setProgress(value);
	}

	public boolean getOnOff() {
		return onOffRow.toggle.checked;
	}

	public void setOnOff(boolean value) {
		onOffRow.setToggleState(value);
	}

	public boolean getPhantom() {
		return phantomRow.toggle.checked;
	}

	public void setPhantom(boolean value) {
		phantomRow.setToggleState(value);
	}

	/**
	 * Stores the shown phantom state in the row and sends it; nothing happens without a row.
	 */
	public void refreshPhantom() {
		MixerState.Bar state = this.state;
		if (state != null) {
			boolean phantom = getPhantom();
			state.setLinked(phantom, this);
			manager.sendParam(0, state.getLastSlot(), 1, phantom ? 1.0f : 0.0f);
		}
	}

	public boolean getPhase() {
		return phaseRow.toggle.checked;
	}

	public void setPhase(boolean value) {
		phaseRow.setToggleState(value);
	}

	public void refreshPhase() {
		MixerState.Bar state = this.state;
		if (state != null) {
			boolean phase = getPhase();
			state.setInverted(phase, this);
			manager.sendParam(0, state.getLastSlot(), 2, phase ? 1.0f : 0.0f);
		}
	}

	public int getSource() {
		return source;
	}

	/**
	 * Exactly one source button ends up checked when value is a valid index.
	 */
	public void setSource(int value) {
		source = value;
		for (int i = 0; i < sourceButtons.length; i++) {
			sourceButtons[i].setToggleState(i == value);
		}
	}

	public void refreshSource() {
		MixerState.Bar state = this.state;
		if (state != null) {
			state.setCount(source, this);
			manager.sendParam(6, state.getLastSlot(), 33, source);
		}
	}

	public float getDelay() {
		return delayKnob.getProgress();
	}

	public void setDelay(float value) {
		delayKnob.setProgress(value);
	}

	public float getPlayerTrim() {
		return playerTrimKnob.getProgress();
	}

	public void setPlayerTrim(float value) {
		playerTrimKnob.setProgress(value);
	}

	public boolean getLinkStereoChannels() {
		return linkToggle.checked;
	}

	public void setLinkStereoChannels(boolean value) {
		linkToggle.setToggleState(value);
	}

	public Object[] firstLabels() {
		return optionLabels;
	}

	public Object[] secondLabels() {
		return optionLabels;
	}

	public Object[] thirdLabels() {
		return optionLabels;
	}

	/**
	 * List position of an option value; 0, the value of an unset option, gives -1.
	 */
	public int indexOf(int value) {
		return value - 1;
	}

	public void setFirstValue(int row, int position) {
		firstValues[row] = position + 1;
		refreshRow(row);
	}

	public void setSecondValue(int row, int position) {
		secondValues[row] = position + 1;
		refreshRow(row);
	}

	public void setThirdValue(int row, int position) {
		thirdValues[row] = position + 1;
		refreshRow(row);
	}

	public void refreshRow(int row) {
		firstButtons[row].setText(DeviceController.twoDigits(firstValues[row]));
		secondButtons[row].setText(DeviceController.twoDigits(secondValues[row]));
		thirdButtons[row].setText(DeviceController.twoDigits(thirdValues[row]));
	}

	/**
	 * Confirmation popup whose OK applies the change through onConfirm and closes it. Closing it
	 * any other way changes nothing. The "message" argument is the text shown; panel must be set
	 * before it is shown, and a popup that the fragment manager restores without it only closes.
	 */
	public abstract static class ConfirmDialog extends DialogFragment {
		public DelayPanel panel;

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			float scaleFactor = ((Measurable) getActivity()).measure();
			ConfirmPopup confirmPopup = new ConfirmPopup(getActivity(), getArguments().getString("message"));
			ViewFactory.scaleViewTree(confirmPopup, scaleFactor, true);
			confirmPopup.okButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (panel != null) {
						onConfirm();
					}
					dismiss();
				}
			});
			return new MessageDialog(confirmPopup);
		}

		public abstract void onConfirm();
	}

	/**
	 * Asked before phantom power is turned on; OK turns it on and sends it.
	 */
	public static class PhantomConfirmDialog extends ConfirmDialog {
		@Override
		public void onConfirm() {
			panel.setPhantom(true);
			panel.refreshPhantom();
		}
	}

	/**
	 * Asked before the source changes to the "source" argument; OK selects it and sends it.
	 */
	public static class SourceChangeDialog extends ConfirmDialog {
		@Override
		public void onConfirm() {
			panel.setSource(getArguments().getInt("source"));
			panel.refreshSource();
		}
	}
}
