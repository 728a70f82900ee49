/*
 * Decodes fixed-layout byte blobs sent by the device (global info and the input dynamics, gate,
 * parametric EQ and pre-amp views) with ByteReader, and keeps the results either in its own public
 * fields or in Bar rows fetched through getRow. Each decoder first checks a minimum length and, if
 * the data is short, only logs and returns. Setters such as setMuted and setStatus store a value
 * and then pass it to the listener lists that are registered; a null list is skipped. setStatus
 * also cancels or re-arms a delayed refresh task on the handler. The nested types supply the
 * listener interfaces, per-index strips of lazily created Bar rows with their page requests, and
 * conversion of a single meter byte into a level.
 */
package app.mixer.model;

import android.os.Handler;
import android.util.Log;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.effect.reverb.ReverbPanel;
import app.mixer.protocol.codec.ByteReader;

import java.util.ArrayList;

/**
 * Holds the mixer state decoded from device blob messages and passes changes on to the
 * registered listeners.
 */
public class MixerState implements DeviceController.ConnectionView {
	/**
	 * Receives onLabel from onGlobalInfo, but only when the version string differs from the one
	 * already stored in encoding.
	 */
	public ArrayList<ConnectionListener> changeListeners;
	public DeviceController.ConnectionState bankLink;
	public boolean busy;
	public DeviceController.OnlineState sourceLink;
	public String category;
	public DeviceController.DeviceModel channelListener;
	public int count;
	public int count2;
	public String comment;
	public ArrayList<String> history;
	public ArrayList<String> names;
	public ArrayList<String> labels2;
	public int bankIndex2;
	public String caption;
	/**
	 * Holds the last version string read from global info; comparing against it keeps listeners
	 * from being told the same version twice.
	 */
	public String encoding;
	public String label;
	public String title;
	public boolean active;
	public String comment2;
	public boolean autoPlay;
	public boolean initialized;
	/**
	 * Set to true only when parseBuildNumber gives a non-null value of at most 100; a null result
	 * sets it to false.
	 */
	public boolean autoSave;
	public String[] channelNames;

	/**
	 * Holds the user string from global info, except that the literal "0" is stored as "N/A".
	 */
	public String displayName;
	public int firstChannel;
	public ItemIndex inputEqPresets;
	public int bankIndex3;
	public int bankOffset;
	public boolean dirty;
	public ItemIndex graphicEqPresets;
	public ItemIndex outputEqPresets;
	/**
	 * setStatus uses this with refreshTask: a nonzero status posts the task 5000 ms later, and a
	 * zero status only cancels it.
	 */
	public Handler handler;
	public Runnable refreshTask;
	public ArrayList<Boolean> flags;
	public boolean locked;
	public int bankIndex;
	public ArrayList<Boolean> marks;
	public ArrayList<TripleListener> channelChangeListeners;
	public ArrayList<PairListener> pairListeners;
	public ArrayList<ControlsListener> trackListeners;
	public ArrayList<StateListener> detailListeners;
	public ArrayList<ControlListener> playerListeners;
	public ArrayList<EffectListener> effectListeners;
	public ArrayList<EntryListener> animationListeners = new ArrayList<>();
	public boolean animating;
	public ArrayList<Object> extras;
	public ArrayList<FrameListener> arrayObservers = new ArrayList<>();
	public ArrayList<SyncListener> syncListeners;
	public int gain;
	public ItemIndex outputDynamicsPresets;
	public ItemIndex outputChannelPresets;
	public NumberedEntry[] inputChoices;
	public NumberedEntry[] outputChoices;
	/**
	 * applyLabel indexes this by fxID minus 1, so fxID 1 writes slot 0.
	 */
	public String[] labels;
	public ArrayList<ToggleListener> boolListeners;
	public int[] indices;

	/**
	 * The flag goes into initialized and then to every trackListener through onChannelFlag.
	 */
	public void setMuted(boolean muted) {
		initialized = muted;
		if (trackListeners != null) {
			for (ControlsListener listener : trackListeners) {
				listener.onChannelFlag(initialized);
			}
		}
	}

	public void onGlobalInfo(byte[] data) {
		// 421 is one past the last byte read: the link string ends at offset 420, so shorter data
		// would run past the array.
		if (data.length < 421) {
			Log.d("onBlobMessage", String.format("Bad Global Info message data length:%1$d (expected %2$d)", data.length, 421));
			return;
		}
		ByteReader.readShort(data, 0);
		ByteReader.readShort(data, 2);
		String infoId = ByteReader.readString(data, 4, 16);
		String infoName = ByteReader.readString(data, 20, 128);
		ByteReader.readShort(data, 148);
		String infoUser = ByteReader.readString(data, 150, 16);
		String infoVersion = ByteReader.readString(data, 166, 16);
		String infoCopies = ByteReader.readString(data, 182, 16);
		String[] infoSelect = new String[3];
		// Running cursor that starts after the fixed fields. For example, the select strings fill
		// 198 to 245, the show strings 246 to 293, the wait string 294 to 309, the 18 single bytes
		// 310 to 327 (keep at 310, high at 317), vibe and gold 328 to 333, wood, clay and iron 334
		// to 336, axis 337 to 340, and the wrap strings 341 to 404.
		int __offset = 198;
		for (int i = 0; i < 3; ++i) {
			infoSelect[i] = ByteReader.readString(data, __offset, 16);
			__offset += 16;
		}
		String[] infoShow = new String[3];
		for (int i = 0; i < 3; ++i) {
			infoShow[i] = ByteReader.readString(data, __offset, 16);
			__offset += 16;
		}
		String infoWait = ByteReader.readString(data, __offset, 16);
		__offset += 16;
		byte infoKeep = data[__offset++];
		byte infoAble = data[__offset++];
		byte infoRoll = data[__offset++];
		byte infoList = data[__offset++];
		byte infoOpen = data[__offset++];
		byte infoMono = data[__offset++];
		byte infoLoop = data[__offset++];
		byte infoHigh = data[__offset++];
		byte infoNone = data[__offset++];
		byte infoThis = data[__offset++];
		byte infoMark = data[__offset++];
		byte infoLive = data[__offset++];
		byte infoCalc = data[__offset++];
		byte infoData = data[__offset++];
		byte infoFlag = data[__offset++];
		byte infoType = data[__offset++];
		byte infoFont = data[__offset++];
		byte infoEdge = data[__offset++];
		byte[] infoVibe = new byte[3];
		for (int i = 0; i < 3; ++i) {
			infoVibe[i] = data[__offset++];
		}
		byte[] infoGold = new byte[3];
		for (int i = 0; i < 3; ++i) {
			infoGold[i] = data[__offset++];
		}
		byte infoWood = data[__offset++];
		byte infoClay = data[__offset++];
		byte infoIron = data[__offset++];
		byte[] infoAxis = new byte[4];
		for (int i = 0; i < 4; ++i) {
			infoAxis[i] = data[__offset++];
		}
		String[] infoWrap = new String[4];
		for (int i = 0; i < 4; ++i) {
			infoWrap[i] = ByteReader.readString(data, __offset, 16);
			__offset += 16;
		}
		String infoLink = ByteReader.readString(data, __offset, 16);

		// autoSave and the listener notice are both skipped when the version string has not
		// changed, so a repeated global info message leaves them as they are.
		if (encoding == null || !encoding.equals(infoVersion)) {
			encoding = infoVersion;
			Integer buildNumber = parseBuildNumber(infoVersion);
			if (buildNumber != null && buildNumber <= 100) {
				autoSave = true;
			} else {
				autoSave = false;
			}
			if (changeListeners != null) {
				for (ConnectionListener listener : changeListeners) {
					if (listener != null) {
						listener.onLabel(infoVersion);
					}
				}
			}
		}
		if ("0".equals(infoUser)) {
			displayName = "N/A";
		} else {
			displayName = infoUser;
		}
		// The keep byte at 310 and the high byte at 317 are the only single bytes that are passed
		// on, each with a null sender.
		setSourceIndex(infoKeep, null);
		setOutputIndex(infoHigh, null);
	}

	/**
	 * fxID is 1-based, and a value outside 1 to labels.length changes nothing. A type of 33 takes
	 * its label from the reverb tables, and 34 takes it from the delay or modulation tables. For
	 * example, with fxID 3 and type 34, choice 0 looks up effectTypeIds[0] and stores that effect
	 * name plus " Delay" in labels[2].
	 */
	public void applyLabel(int intValue, int fxID, int skinId, int choiceValue) {
		if (fxID - 1 >= 0 && fxID - 1 < labels.length) {
			if (intValue == 33) {
				int algorithmIndex = ReverbPanel.modeOfSubtype[choiceValue];
				labels[fxID-
						1] = ReverbPanel.displayNames[algorithmIndex];
			} else if (intValue == 34) {
				// fxID 3 always takes the delay branch, whatever skinId is. A skinId that is
				// neither 1 nor 2 on any other slot leaves the label as it was.
				if ((fxID == 3) || (skinId == 1)) {
					Integer effectID = (choiceValue >= 0 && choiceValue < DeviceController.effectTypeIds.length? DeviceController.effectTypeIds[choiceValue]: null);
					// A choice outside the id table returns early and keeps the previous label.
					if (effectID == null) {	return; }
					String effectLabel = DeviceController.effectTypes[effectID].name + " Delay";
					labels[fxID-
							1] = effectLabel;
				} else if (skinId == 2) {
					Integer effectID = (choiceValue >= 0 && choiceValue < DeviceController.modulationTypeIds.length? DeviceController.modulationTypeIds[choiceValue]: null);
					if (effectID == null) {	return; }
					labels[fxID-
						   1] = DeviceController.modulationTypes[effectID].name;
				}
			}
		}
	}

	/**
	 * Needs 36 bytes because the last field read is the byte at 0x21. The row is column 1 and fxID
	 * plus 1.
	 */
	public void onInputDynView(int fxID, byte[] data) {
		if (data.length < 36) {
			Log.d("onBlobMessage", String.format("Bad Input Dyn View message data length:%1$d (expected %2$d)", data.length, 36));
			return;
		}
		boolean passive = data[0x00] !=0;
		int base = ByteReader.readInt(data, 0x4);
		float relax = ByteReader.readFloat(data, 0x08);
		float ceiling = ByteReader.readFloat(data, 0x0c);
		float depth = ByteReader.readFloat(data, 0x10);
		float sharp = ByteReader.readFloat(data, 0x14);
		float degrade = ByteReader.readFloat(data, 0x18);
		float balance = ByteReader.readFloat(data, 0x1c);
		boolean cool = data[0x20] !=0;
		byte phase = data[0x21];
		Bar row = getRow(1, fxID + 1);

		// Each setter gets the value at a fixed offset: 0x08 goes to setSustain, 0x0c to
		// setRelease, 0x10 to setDepth, 0x14 to setAttack, 0x18 to setDecay, 0x1c to setCutoff,
		// and the int at 0x04 to setStep.
		row.setGate(passive, null, null);
		row.setDepth(depth, null);
		row.setAttack(sharp, null);
		row.setSustain(relax, null);
		row.setRelease(ceiling, null);
		row.setDecay(degrade, null);
		row.setCutoff(balance, null);
		row.setEngaged(cool, null);
		row.setWave(phase, null);
		row.setStep(base, null);
	}

	/**
	 * The refresh timer is handled before the checks below, so even a repeated or ignored status
	 * re-arms it or cancels it.
	 */
	public void setStatus(int status, String desc, ControlsListener sender) {
		if (status == 0) {
			handler.removeCallbacks(refreshTask);
		} else {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 5000);
		}
		// A status and description equal to the stored pair return early, with two null strings
		// counting as equal.
		if (bankIndex2 == status && (caption == null && desc == null || caption != null && caption.equals(desc))) {
			return;
		}
		// A positive status lower than the current one is dropped, while 0 or a negative status is
		// always taken. For example, with bankIndex2 at 2, a status of 1 is ignored and a status
		// of 0 is applied.
		if (status > 0 && status < bankIndex2) {
			return;
		}
		bankIndex2 = status;
		caption = desc;
		if (trackListeners != null) {
			for (ControlsListener listener : trackListeners) {
				// The listener that caused the change is skipped, so it is not told about its own
				// update.
				if (listener != sender) {
					listener.onChannelPairNamed(bankIndex2, caption);
				}
			}
		}
		// Only status 2 counts as playing. The player and detail listeners hear of it only if that
		// flag or the title actually changes.
		boolean nowPlaying = (bankIndex2 == 2);
		if (active == nowPlaying && (title == null && desc == null || title != null && title.equals(desc))) {
			return;
		}
		active = nowPlaying;
		title = caption;
		if (playerListeners != null) {
			for (ControlListener listener : playerListeners) {
				listener.onInfoText(active, title);
			}
		}
		if (detailListeners != null) {
			for (StateListener listener : detailListeners) {
				listener.onInfoText(active, title);
			}
		}
	}

	/**
	 * 24 bytes covers the four floats that end at 0x17. The float at 0x10 goes to setPadding, 0x14
	 * to setPitch, 0x08 to setDetune, 0x0c to setMargin, and the int at 0x04 to setStageIndex.
	 */
	public void onInputGateView(int fxID, byte[] data) {
		if (data.length < 24) {
			Log.d("onBlobMessage", String.format("Bad Input Gate View message data length:%1$d (expected %2$d)", data.length, 24));
			return;
		}
		boolean rolloff = data[0x00] !=0;
		int stack = ByteReader.readInt(data, 0x4);
		float fill = ByteReader.readFloat(data, 0x08);
		float depth = ByteReader.readFloat(data, 0x0c);
		float limit = ByteReader.readFloat(data, 0x10);
		float start = ByteReader.readFloat(data, 0x14);

		Bar row = getRow(1, fxID + 1);
		row.setEnabledState(rolloff, null, null);
		row.setPadding(limit, null);
		row.setPitch(start, null);
		row.setDetune(fill, null);
		row.setMargin(depth, null);
		row.setStageIndex(stack, null);
	}

	/**
	 * Removes entries from the end until the size is at most newCount. The list is never grown.
	 */
	public final void trimStrips(int newCount) {
		while (labels2.size() > newCount) {
			labels2.remove(labels2.size() - 1);
		}
	}

	/**
	 * 96 bytes is the full layout. A 4-byte flag and a 4-byte int come first, then four 20-byte
	 * bands from 8 to 87, then the trailing flag at 88 and the float at 92 to 95.
	 */
	public void onInputPeqView(int fxID, byte[] data) {
		if (data.length < 96) {
			Log.d("onBlobMessage", String.format("Bad Input Peq View message data length:%1$d (expected %2$d)", data.length, 96));
			return;
		}
		Bar row = getRow(1, fxID + 1);
		boolean open = data[0] !=0;
		int group = ByteReader.readInt(data, 4);
		row.setSelected(open, null, null);
		row.setOpacity(group, null);
		int i = 8;
		// Each band: type byte, 3 bytes padding, frequency, 4 unused bytes, gain, width.
		for (int j = 0; j < 4; ++j) {
			byte type = data[i];
			i += 4;
			float high = ByteReader.readFloat(data, i);
			i += 8;
			float gain = ByteReader.readFloat(data, i);
			i += 4;
			float main = ByteReader.readFloat(data, i);
			i += 4;

			row.setSlotA(j, type, null);
			row.setSlotC(j, high, null);
			row.setSlotB(j, gain, null);
			row.setStageCurve(j, main, null);
		}
		// After the loop i is 88, so these reads use offsets 88 and 92.
		boolean passive = data[i] != 0;
		i += 4;
		float relax = ByteReader.readFloat(data, i);
		row.setGateLevel(relax, null);
		row.setActive(passive, null, null);
	}

	/**
	 * Shortens names from the end only.
	 */
	public final void trimLabels(int newCount) {
		while (names.size() > newCount) {
			names.remove(names.size() - 1);
		}
	}

	/**
	 * Reads offsets 0x00 to 0x17, hence the 24-byte minimum. The three bytes at 0x15 to 0x17 fill
	 * value slots 0, 1 and 2 in order.
	 */
	public void onPreAmpView(int fxID, byte[] data) {
		if (data.length < 24) {
			Log.d("onBlobMessage", String.format("Bad Input Pre Amp View message data length:%1$d (expected %2$d)", data.length, 24));
			return;
		}
		
		float factor = ByteReader.readFloat(data, 0x00);
		boolean lock = data[0x04] !=0;
		boolean step = data[0x05] !=0;
		ByteReader.readFloat(data, 0x08);
		boolean pad = data[0x0c] !=0;
		float span = ByteReader.readFloat(data, 0x10);
		byte fill = data[0x14];
		byte limit = data[0x15];
		byte start = data[0x16];
		byte detune = data[0x17];
		Bar row = getRow(1, fxID + 1);
		row.setHeight(factor, null);
		row.setGateLevel(span, null);
		row.setActive(pad, null, null);
		row.setInverted(lock, null);
		row.setLinked(step, null);
		row.setCount(fill, null);
		row.setValueAt(0, limit, null);
		row.setValueAt(1, start, null);
		row.setValueAt(2, detune, null);
	}

	/**
	 * Shortens history from the end only.
	 */
	public final void trimScenes(int newCount) {
		while (history.size() > newCount) {
			history.remove(history.size() - 1);
		}
	}

	/**
	 * The name is stored only for an index inside channelNames, but it is still sent to the cells
	 * of fx ids 1 to 13 and 15. Id 14 is not included.
	 */
	public void setName(int index, String name) {
		if (index >= 0 && index < channelNames.length) {
			channelNames[index] = name;
		}
		for (int fxId = 1; fxId <= 13; ++fxId) {
			getCell(fxId, index, 0).setName(name, null);
		}
		for (int fxId : new int[]{ 15 }) {
			getCell(fxId, index, 0).setName(name, null);
		}
	}

	/**
	 * The listener is removed from two places: the shared list here and the stops of one child
	 * cell.
	 */
	public void removeListener(EntryListener listener, int tabId, int index, int fxID) {
		animationListeners.remove(listener);
		getTrackAt(tabId).stripAt(index).getChild(fxID).stops.remove(listener);
	}

	/**
	 * Maps the one-bit values 1, 2, 4 and 8 to counts 1 to 4. Zero and any other value, such as 3
	 * or 16, give 0.
	 */
	public int getCount(int choiceValue) {
		switch (choiceValue) {
			case 0x00:
				return 0;
			case 0x01:
				return 1;
			case 0x02:
				return 2;
			case 0x04:
				return 3;
			case 0x08:
				return 4;
		}
		return 0;
	}

	public interface ChannelListener {
		void onLevelChanged(float f);

		void onHidden(boolean hidden);

		void onMuted(boolean muted);

		void onActive(boolean active);

		void onEnabled(boolean enabled);

		void onDisabled(boolean disabled);

		void onIndexChanged(int selected);

		void onNameChanged(String selected);
	}

	/**
	 * onLabel carries the version string from onGlobalInfo.
	 */
	public interface ConnectionListener {
		void onLabel(String label);

		void onGroupInfo(DeviceController.ConnectionState bankKey);

		void onConnectionChanged(DeviceController.OnlineState linkStatus);
	}

	public interface CommandListener {
		void onFocusToggled(boolean focused);

		void onColumnSet(int bankIndex2);

		void onCountChanged(int selected);

		void onSendName(String name);

		void onLabelIndexSet(String sendName, int selected);

		void onColorSet(int color);

		void onFontChanged(int mode);
	}

	public interface FrameListener {
		void onBufferStart();

		void onBufferFilled(float[] f);
	}

	public interface ItemListener {
		void onLabelRemoved(int id);

		void onLabelChanged(int id, String name);
	}

	public interface ControlListener2 {
		void onDepth(float get_TrackDepth);

		void onColorChanged(int get_TrackColor);

		void onEffectToggle(boolean value);

		void onEffectValue(float value);

		void onEffectMin(float min);

		void onDriveChanged(float get_TrackDrive);

		void onEffectStep(float step);

		void onEffectDefault(float defaultValue);

		void onEffectSlot(int effectID);

		void onEffectBypass(boolean bypass);
	}

	public interface LevelListener {
		void onSelectChanged(int channelID);

		void onCountChanged(int count);

		void onIndexValue(int channelID, float fxID);

		void onTypeChanged(int index);
	}

	public interface PanListener {
		void onFilterChanged(float get_TrackFilter);

		void onActiveToggled(boolean enabled);

		void onIndex2(int index);

		void onDelayChanged(float get_TrackDelay);

		void onDecayChanged(float get_TrackDecay);

		void onMeterRms(float get_TrackValue);
	}

	public interface EntryListener {
		void onTick();

		void onEntryValue(float value);
	}

	public interface ModelListener {
		void TrackSmash(boolean btn);
	}

	public interface FlagListener {
		void onFlagChanged(boolean flag);
	}

	public interface ToggleListener {
		void onFlag(int index, boolean isPan);
	}

	public interface TripleListener {
		void onPositionA(int id, int index, int col);

		void onPositionB(int id, int index, int col);
	}

	public interface ToggleListener2 {
		void onBandToggled(int index, boolean isPan);
	}

	public interface CellChangeListener {
		void onBypassSet(boolean complete);
		void onClip(boolean edited);
		void onEnableChanged(boolean edited);
		void onBlink(boolean result);
		void onCountSet2(int count);
		void onBlend(float get_TrackBlend);
		void onFxK(float get_TrackK);
		void onBeatSet(int id);

		void onFxNamed(int selected, String name);
	}

	public interface ControlListener {
		void onModeSet(int id);
		void onEnabledSet(boolean selected);
		void onCaptionSet(String name);
		void onCount2(int get_TrackColumn);
		void onArtistSet(String name);
		void onTitleSet(String name);
		void onAlbumSet(String name);
		void onCursorMoved(int play);
		void onAssign(String name, int selected);
		void onItemNamed(String name, int id);
		void onPositionChanged(int index);
		void onDepthSet(int bankIndex3);
		void onColumnSet(int bankIndex2);
		void onDelay(int delay);
		void onInfoText(boolean active, String title);

		void onFrame(int id);
	}

	/**
	 * onInfoText is called from setStatus with the playing flag and the title.
	 */
	public interface StateListener {
		void onPlayRecModeChanged(int depth);
		void onEvent(int id);
		void onInfoText(boolean active, String title);
	}

	public interface DetailListener {
		void onParamSet(int id, float value);
		void onActiveChanged(boolean active);
		void onPanChanged(int id, float pan);
		void onFadeChanged(int id, float fade);
		void onRangeBounds(int value, int id);
		void onBankChanged(int id);
	}

	/**
	 * setStatus calls onChannelPairNamed with the new status and caption, and setMuted calls
	 * onChannelFlag.
	 */
	public interface ControlsListener {
		void onChannelCount(int pairCount);

		void onChannelPairNamed(int selected, String name);

		void onChannelNamed(String name);

		void onChannelFlag(boolean initialized);

		void onChannelIndex(int selected);

		void onChannelSet(int pairCount);

		void onChannelValue(int pairCount);

		void onChannelsChanged();
	}

	/**
	 * Reads one VU meter byte at {@link #offset} and stores the resulting level.
	 */
	public static class MessageQueue {
		public static int sharedFactor;
		/**
		 * The initializer first assigns 8 to sharedFactor and then adds 5, so after class setup
		 * sharedFactor is 8 and sharedOffset is 13.
		 */
		public static int sharedOffset = (sharedFactor = 8) + 5;

		/**
		 * Byte position read by both parse methods. It must be smaller than the data length, or
		 * they throw.
		 */
		public int offset;

		public MessageQueue(Object object) {
		}

		/**
		 * A zero byte gives level 0. Any other byte gives 10 to the power of (raw/125 − 1)·3; for
		 * example, 125 gives 1.0 and 100 gives about 0.251. Java bytes are signed, so values above
		 * 127 arrive as negatives and give very small levels. baseIndex selects the track and
		 * track selects the strip.
		 */
		public final void parseDecibel(MixerState mixerState, byte[] data, int baseIndex, int track, int index) {
			if (data.length <= offset) {
				Log.d("process", String.format("Bad VuMeter message data length:%1$d (expected at least %2$d)", data.length, offset + 1));
				throw new RuntimeException("Bad blob length");
			}
			float value;
			double raw = data[offset];
			if (raw == 0) {
				value = 0;
			} else {
				// 125 maps to 0 dB; the byte covers a 60 dB range.
				value = (float) Math.pow(10.0, (raw / 125.0 - 1.0) * 60.0 / 20.0);
			}
			mixerState.getTrackAt(baseIndex).stripAt(track).getChild(index).setScale(value);
		}

		/**
		 * Linear scale where 125 gives 1.0 and 62 gives 0.496. Signed bytes range from −1.024 to
		 * 1.016. Here track selects the track and baseIndex the strip, the reverse of
		 * parseDecibel.
		 */
		public final void parseLinear(MixerState mixerState, byte[] data, int track, int baseIndex, int index) {
			if (data.length <= offset) {
				Log.d("process", String.format("Bad VuMeter message data length:%1$d (expected at least %2$d)", data.length, offset + 1));
				throw new RuntimeException("Bad blob length");
			}
			float value = data[offset] / 125f;
			mixerState.getTrackAt(track).stripAt(baseIndex).getChild(index).setScale(value);
		}
	}

	/**
	 * Pairs two ChoiceItem arrays; the second constructor argument is stored as right.
	 */
	public static class ChannelPair {
		public ChoiceItem[] first;
		public ChoiceItem[] right;

		public ChannelPair(ChoiceItem[] first, ChoiceItem[] bottomTicks) {
			super();
			this.first = first;
			this.right = bottomTicks;
		}
	}

	/**
	 * toString returns the label, so converting an item to a string shows only its label.
	 */
	public static class ChoiceItem {
		public String label;
		public boolean enabled;
		public int code;

		public ChoiceItem(String label, boolean enabled, int code) {
			super();
			this.label = label;
			this.enabled = enabled;
			this.code = code;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	/**
	 * A list of Bar rows for one strip index, together with the page requests that index sends to
	 * the device.
	 */
	public static class ChannelStrip extends ArrayList<Bar> {
		public final int index;
		public final PageRequest[] pageRequests;

		/**
		 * The checks run in order, so an index matching isMono never reaches the aux or input
		 * range tests.
		 */
		public ChannelStrip(int index) {
			super();
			this.index = index;
			// Aux strips request with index minus 2 and input strips with index minus 6. Strips 35
			// and 36 carry two requests each, and unlisted indexes carry none.
			if (DeviceController.isMono(index)) {
				pageRequests = new PageRequest[] {
						new PageRequest(100, 0),
				};
			} else if (DeviceController.isAuxRange(index)) {
				pageRequests = new PageRequest[] {
						new PageRequest(101, index - 2),
				};
			} else if (DeviceController.isInputRange(index)) {
				pageRequests = new PageRequest[] {
						new PageRequest(102, index - 6),
				};
			} else if (index == 26) {
				pageRequests = new PageRequest[] {
						new PageRequest(105, 0),
				};
			} else if (index == 33) {
				pageRequests = new PageRequest[] {
						new PageRequest(103, 0),
				};
			} else if (index == 34) {
				pageRequests = new PageRequest[] {
						new PageRequest(104, 0),
				};
			} else if (index == 35) {
				pageRequests = new PageRequest[] {
						new PageRequest(5, 0),
						new PageRequest(30, 0),
				};
			} else if (index == 36) {
				pageRequests = new PageRequest[] {
						new PageRequest(6, 0),
						new PageRequest(33, 0),
				};
			} else {
				// A null array makes sendPageRequests send nothing.
				pageRequests = null;
			}
		}

		/**
		 * Pads the list with nulls up to rowIndex and creates the Bar only when it is first asked
		 * for. For example, rowIndex 3 on an empty strip adds four nulls and then fills slot 3,
		 * while slots 0 to 2 stay null.
		 */
		public Bar stripAt(int rowIndex) {
			while (size() <= rowIndex) {
				add(null);
			}
			Bar row = get(rowIndex);
			if (row == null) {
				set(rowIndex, row = new Bar(this, rowIndex));
			}
			return row;
		}

		/**
		 * Requests go out in array order, so strip 35 sends param 5 before param 30.
		 */
		public void sendPageRequests(DeviceController device) {
			if (pageRequests != null) {
				for (PageRequest send : pageRequests) {
					// Each request goes out with 101 as the first argument and a value of 0f.
					device.sendParam(101, send.index, send.param, 0f);
				}
			}
		}
	}

	/**
	 * A fixed pair of param and index that ChannelStrip builds and sendPageRequests sends.
	 */
	public static class PageRequest {
		public final int param;
		public final int index;

		public PageRequest(int param, int index) {
			this.param = param;
			this.index = index;
		}
	}

	/**
	 * A list of Column entries together with the row's parameter values and its own listener
	 * lists, whose values start at the defaults set here.
	 */
	public static class Bar extends ArrayList<Column> {
		public boolean linked = false;
		public float level2 = 0.0f;
		public float ratio2 = 0.29f;
		public boolean active = false;
		public boolean editable = false;
		public boolean selected = false;
		public int sizeValue = 0;
		/**
		 * Sized from sourceNames when the Bar is created, with one counter for each source name.
		 */
		public int[] sourceCounts = new int[DeviceController.sourceNames.length];
		public float alpha = 0.0f;
		public float spread = 0.0f;
		public ArrayList<TrackListener> trackListeners = new ArrayList<>();
		public boolean pinned = false;
		public float slope = 0.0f;
		public float weight = 0.0f;
		public float strength = 0.7f;
		public float drive = 0.67f;
		public int threshold = 666;
		public ArrayList<PanListener> panListeners = new ArrayList<>();
		public boolean hidden = false;
		public float rotation = 0.0f;
		public float attackRate = 0.01f;
		public float inset = 0.74f;
		public float sustainLevel = 0.48f;
		public float blend = 0.58f;
		public float frequency = 0.3859225f;
		public boolean muted = false;
		public int phase = 0;
		public int hold = 666;
		public ArrayList<ControlListener2> controlListeners = new ArrayList<>();
		public boolean visible = false;
		public float scaleX = 0.0f;
		public float marginX = 0.0f;
		public float ratio = 0.81f;
		public float gainMax = 1.0f;
		public float pivotY = 0.5f;
		public int blendMode = 666;
		public ArrayList<AnimListener> animationListeners = new ArrayList<>();
		public boolean flipped = false;
		public int state = 666;
	}

}
