package app.mixer.model;

import android.os.Handler;
import android.util.Log;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.audio.FaderScale;
import app.mixer.remote.protocol.util.ByteReader;
import com.daldevik.ApplicationRcf;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class MixerState implements DeviceController.ConnectionView {

    public interface ConnectionListener { void onLabel(String v); void onGroupInfo(DeviceController.ConnectionState s); void onConnectionChanged(DeviceController.OnlineState s); }

    public static MixerState instance;
    public static float zeroDbPosition;

    // Relative position (0..1) of the value 0.0 within the fader scale table
    static {
        // The search below assumes FaderScale.levels is sorted ascending and linearly interpolates
        // 0.0 between the two entries around it. For example, levels {-60, -10, 10} stop at index
        // 1, since levels[2] > 0. That gives fraction = (0 - -10) / (10 - -10) + 1 = 1.5 and
        // position = 1.5 / 2 = 0.75.
        double[] levels = FaderScale.levels;
        double last = levels[levels.length - 1];
        double position = 0.0;
        // If every level is at or below 0.0, the zero point sits at the top of the scale. If
        // levels[0] is already at or above 0.0, the outer else skips the search and position stays
        // 0.0.
        if (0.0 >= last) {
            position = 1.0;
        } else {
            int index = 0;
            if (!(0.0 <= levels[0])) {
                while (index < levels.length - 1 && !(levels[index + 1] > 0.0)) {
                    index++;
                }
                int next = index + 1;
                double fraction;
                // Equal neighbours would make the divisor zero, so the position falls back to the
                // lower index.
                if (levels[next] != levels[index]) {
                    fraction = (0.0 - levels[index]) / (levels[next] - levels[index]) + index;
                } else {
                    fraction = index;
                }
                position = fraction / (levels.length - 1);
            }
        }
        zeroDbPosition = (float) position;
    }

    public String title; public String footer; public String label; public String comment;
    public String category;

    public String comment2;

    /**
     * The primary and secondary arrays are stored as given.
     */
    public static class ChoiceSet {
        public ChoiceItem[] primary;
        public ChoiceItem[] secondary;
        public ChoiceSet(ChoiceItem[] p, ChoiceItem[] s) { this.primary = p; this.secondary = s; }
    }
    /**
     * The constructor stores pIsUser in enabled and pPreset in code.
     */
    public static class ChoiceItem {
        public ChoiceItem(String pLabel, boolean pIsUser, int pPreset) {
            this.label = pLabel;
            this.enabled = pIsUser;
            this.code = pPreset;
        }

        @Override
        public String toString() { return label; }

        public int code;
        public String label;
        public boolean enabled;
    }

    public ArrayList<EntryListener> animationListeners = new ArrayList<>();
    public ArrayList<FrameListener> arrayObservers = new ArrayList<>();

    public ArrayList<ChannelStrip> rows = new ArrayList<>();
    public ArrayList<Boolean> flags = new ArrayList<> ();

    public ArrayList<ToggleListener> boolListeners = new ArrayList<>();
    public ArrayList<Boolean> marks = new ArrayList<> ();

    public ArrayList<ToggleListener2> recordListeners = new ArrayList<>();
    public ArrayList<Object> extras = new ArrayList<>();

    /**
     * This holds the same array object as DeviceController.routingSlots, not a copy. Writes to
     * spare in setChannelState are therefore seen through both references.
     */
    public DeviceController.RoutingSlot[] channels =
            DeviceController.routingSlots;
    public ArrayList<TripleListener> channelChangeListeners = new ArrayList<>();

    public int[] indices = new int[DeviceController.maxBank];

    public ArrayList<PairListener> pairListeners = new ArrayList<>();

    public ArrayList<Object> objectCache = new ArrayList<Object>();
    /**
     * These options are read once when the object is created. Later changes to configManager do
     * not reach this instance.
     */
    public boolean dirty = ApplicationRcf.configManager.randomMeters;
    public boolean dirty2 = ApplicationRcf.configManager.fadersDoubleTap;
    public boolean cacheEnabled = ApplicationRcf.configManager.resyncOnReconnect;
    public boolean dirty3 = ApplicationRcf.configManager.autoConnect;

    public boolean locked = true;

    public int mode = 0;

    public int count2 = -1;

    public ArrayList<String> names = new ArrayList<>();
    public ArrayList<String> labels2 = new ArrayList<>();

    public int count = 0;
    public int balance = 0;
    public int cursorX = 0;
    public int cursorY = -1;

    public int equalizer = 0;
    public boolean active = false;

    public ArrayList<ControlListener> playerListeners = new ArrayList<>();

    public ArrayList<StateListener> detailListeners = new ArrayList<>();

    public int firstChannel = 0;
    public int gain = 20;
    public boolean autoPlay = false;

    public boolean busy = false;

    public ArrayList<FlagListener> effects = new ArrayList<>();
    public int bankOffset = 0;

    public int bankIndex = -1;

    public ArrayList<String> effectNames = new ArrayList<>();

    public int fps = 0;
    public int frameCount = 0;
    public boolean playing = false;

    public ArrayList<CommandListener> callbacks = new ArrayList<>();

    public int activeMode = 666;

    public ArrayList<ItemListener> faders = new ArrayList<>();

    public int bankIndex2 = 0;

    public String caption = null;

    public ArrayList<ControlsListener> trackListeners = new ArrayList<>();

    public DeviceController.OnlineState sourceLink = DeviceController.OnlineState.Offline;

    public DeviceController.ConnectionState bankLink = DeviceController.ConnectionState.Disconnected;

    public boolean autoSave = false;

    public String encoding = null;

    public ArrayList<ConnectionListener> changeListeners = new ArrayList<ConnectionListener>();

    public DeviceController.DeviceModel channelListener = DeviceController.DeviceModel.M20;

    public ArrayList<ModelListener> effectListeners = new ArrayList<ModelListener>();

    public int bankIndex3 = 1;

    public int bank = 1;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object. That thread
     * needs a Looper, and posted tasks run on it.
     */
    public Handler handler = new Handler();

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setStatus(0, null, null);
        }
    };
    public boolean initialized = false;

    /**
     * Index 0 is unused, so names are 1-based. Indices 1 to 20 are CH.01 to CH.20, 21 to 24 are
     * FX1 to FX4 RTN, and 25 to 28 are DCA 1 to 4. The default locale can change the digits that
     * are shown.
     */
    public String[] inputNames = {null,
            String.format(Locale.getDefault(), "CH.%02d", 1),
            String.format(Locale.getDefault(), "CH.%02d", 2),
            String.format(Locale.getDefault(), "CH.%02d", 3),
            String.format(Locale.getDefault(), "CH.%02d", 4),
            String.format(Locale.getDefault(), "CH.%02d", 5),
            String.format(Locale.getDefault(), "CH.%02d", 6),
            String.format(Locale.getDefault(), "CH.%02d", 7),
            String.format(Locale.getDefault(), "CH.%02d", 8),
            String.format(Locale.getDefault(), "CH.%02d", 9),
            String.format(Locale.getDefault(), "CH.%02d", 10),
            String.format(Locale.getDefault(), "CH.%02d", 11),
            String.format(Locale.getDefault(), "CH.%02d", 12),
            String.format(Locale.getDefault(), "CH.%02d", 13),
            String.format(Locale.getDefault(), "CH.%02d", 14),
            String.format(Locale.getDefault(), "CH.%02d", 15),
            String.format(Locale.getDefault(), "CH.%02d", 16),
            String.format(Locale.getDefault(), "CH.%02d", 17),
            String.format(Locale.getDefault(), "CH.%02d", 18),
            String.format(Locale.getDefault(), "CH.%02d", 19),
            String.format(Locale.getDefault(), "CH.%02d", 20),
            String.format(Locale.getDefault(), "FX%d RTN", 1),
            String.format(Locale.getDefault(), "FX%d RTN", 2),
            String.format(Locale.getDefault(), "FX%d RTN", 3),
            String.format(Locale.getDefault(), "FX%d RTN", 4),
            String.format(Locale.getDefault(), "DCA %d", 1),
            String.format(Locale.getDefault(), "DCA %d", 2),
            String.format(Locale.getDefault(), "DCA %d", 3),
            String.format(Locale.getDefault(), "DCA %d", 4)};
    /**
     * Index 0 is unused, so MIX1 OUT to MIX10 OUT sit at indices 1 to 10.
     */
    public String[] channelNames = {null,
            String.format(Locale.getDefault(), "MIX%d OUT", 1),
            String.format(Locale.getDefault(), "MIX%d OUT", 2),
            String.format(Locale.getDefault(), "MIX%d OUT", 3),
            String.format(Locale.getDefault(), "MIX%d OUT", 4),
            String.format(Locale.getDefault(), "MIX%d OUT", 5),
            String.format(Locale.getDefault(), "MIX%d OUT", 6),
            String.format(Locale.getDefault(), "MIX%d OUT", 7),
            String.format(Locale.getDefault(), "MIX%d OUT", 8),
            String.format(Locale.getDefault(), "MIX%d OUT", 9),
            String.format(Locale.getDefault(), "MIX%d OUT", 10)};

    public String activeName = "MAIN LR";

    public ItemIndex config = new ItemIndex(null, 100);
    public ItemIndex nameTableR = new ItemIndex(DeviceController.drumPresetNames, 100);
    public ItemIndex nameTableS = new ItemIndex(DeviceController.compressorPresetNames, 100);
    public ItemIndex effectCache = new ItemIndex(DeviceController.limiterPresetNames, 100);

    public ItemIndex audioEngine= new ItemIndex(null, 100);
    public ItemIndex nameTableV = new ItemIndex(DeviceController.instrumentPresetNames, 100);

    public ItemIndex busCache = new ItemIndex(DeviceController.emptyPresetNames, 100);

    public ItemIndex nameTableX = new ItemIndex(DeviceController.emptyNames, 100);


    public NumberedEntry[] inputChoices  =
            buildChoices(DeviceController.reverbPresetNames);

    public NumberedEntry[] outputChoices =
            buildChoices(DeviceController.delayPresetNames);

    public NumberedEntry[] sourceChoices =
            buildChoices(DeviceController.modulationPresetNames);

    public NumberedEntry[] levelChoices =
            buildChoices(DeviceController.modulationPresetNamesCopy);


    /**
     * Entry i gets the preset number i + 1, so a 3-name array yields numbers 1, 2 and 3. An empty
     * array yields an empty result.
     */
    public static NumberedEntry[] buildChoices(String[] userPresetNames) {

        ArrayList<NumberedEntry> choices = new ArrayList<NumberedEntry>();

        final int numItems = userPresetNames.length;

        for (int i = 0; i < numItems; i++) {
            String name = (i < userPresetNames.length) ? userPresetNames[i]
                    : emptyLabelFor(i + 1);
            int presetNumber = (i + 1);
            choices.add(new NumberedEntry(presetNumber, name));

        }
        return choices.toArray(new NumberedEntry[0]);
    }

    /**
     * This gives numbers 1 to countNum, all with the same label. A zero or negative count gives an
     * empty array.
     */
    public static NumberedEntry[] buildNumberChoices(int countNum) {

        ArrayList<NumberedEntry> choices = new ArrayList<NumberedEntry>();

        final int numItems = countNum;

        for (int i = 0; i < numItems; i++) {
            String name = emptyLabelFor(i + 1);
            int presetNumber = (i + 1);
            choices.add(new NumberedEntry(presetNumber, name));

        }
        return choices.toArray(new NumberedEntry[0]);
    }


    public static String emptyLabelFor(int presetNumber) {

        return String.format(Locale.US, "empty", ((presetNumber) - 1));
    }

    {
        buildChoices(DeviceController.sparePresetNames);
        buildNumberChoices(200);
    }

    public NumberedEntry[] emptyChoices = buildNumberChoices(100);

    public String[] labels = new String[4];

    public String statusText = "N/A";

    public Handler tickHandler = new Handler();

    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            for (EntryListener listener : MixerState.this.animationListeners) {
                listener.onTick();
            }
            for (FrameListener observer : MixerState.this.arrayObservers) {
                observer.onBufferStart();
            }
            // This task reposts itself every 100 ms until removeCallbacks is called on
            // tickHandler. Every external run() call starts one more chain, so calling it twice
            // doubles the tick rate.
            MixerState.this.tickHandler.postDelayed(MixerState.this.tickTask, 100L);
        }
    };

    public StateHolder stateHolder = new StateHolder(null);

    public Random random = new Random();

    public Handler meterHandler = new Handler();

    // Feeds random meter values while offline
    public Runnable meterTask = new Runnable() {
        @Override
        public void run() {
            for (EntryListener listener : MixerState.this.animationListeners) {
                listener.onEntryB(MixerState.this.random.nextFloat());
            }
            MixerState.this.meterHandler.postDelayed(MixerState.this.meterTask, 100L);
        }
    };

    public MixerState() {
    }

    // Returns the third dot-separated number of the text, or null
    public static Integer parseThirdNumber(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split("\\.");
        if (parts.length < 3) {
            return null;
        }
        try {
            return Integer.parseInt(parts[2]);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The instance is created lazily on first call. The method is synchronized so concurrent first
     * calls create one instance.
     */
    static synchronized public MixerState getInstance() {
        if (instance == null) {
            instance = new MixerState();
        }
        return instance;
    }

    public void setMute(int row, int control1, boolean isMuted,
                        ToggleListener control2) {
        // Two consecutive control numbers share one flag slot: 1 and 2 map to 0, and 3 and 4 map
        // to 1. The list is padded with false so set() never goes past the end.
        int index = (control1 - 1) / 2;
        while ((index + 1) > flags.size()) {
            flags.add(false);
        }
        flags.set(index, isMuted);

        if (boolListeners != null) {
            for (ToggleListener listener : boolListeners) {
                // The listener that caused the change is skipped so it isn't told about its own
                // update.
                if (listener != control2) {
                    listener.onFlag(control1, isMuted);
                }
            }
        }
        MixerState.ChannelStrip strip = getTrackAt(row);
        MixerState.Bar flavor = strip.stripAt(control1);
        MixerState.Column check = flavor.getChild(0);
        check.setInitialized(isMuted);
        check.row.setEnabled(isMuted);
    }


    public void setSolo(int row, int control1, boolean isSolo,
                        ToggleListener2 control2) {
        // This uses the same pairing as setMute, storing into marks: controls 1 and 2 share slot
        // 0.
        int index = (control1 - 1) / 2;
        while ((index + 1) > marks.size()) {
            marks.add(false);
        }
        marks.set(index, isSolo);

        if (recordListeners != null) {
            for (ToggleListener2 listener : recordListeners) {
                if (listener != control2) {
                    listener.onBandToggled(control1, isSolo);
                }
            }
        }
        MixerState.ChannelStrip strip = getTrackAt(row);
        MixerState.Bar flavor = strip.stripAt(control1);
        MixerState.Column check = flavor.getChild(0);
        check.setInitialized(isSolo);
        check.row.setEnabled(isSolo);
    }

    public void setActiveMode(int mode, ItemListener control) {
        activeMode = mode;

        if (faders != null) {
            // Only the fader listeners skip the originating control. Track listeners always get
            // the new mode.
            for (ItemListener listener : faders) {
                if (listener != control) {
                    listener.onLabelRemoved(activeMode);
                }
            }
        }
        if (trackListeners != null) {
            for (ControlsListener listener : trackListeners) {
                listener.onChannelValue(activeMode);
            }
        }
    }

    public void applyMuteGroups(int row, byte[] data) {
        // Minimum payload is 52 bytes: a 32-byte name, four 32-bit masks and one trailing byte.
        // Shorter messages are logged and dropped without touching any channel.
        if (data.length < 32 + 4 * 4 + 4) {
            Log.d("onBlobMessage",
                    String.format(
                            "Bad Mute Group Info message data length:%1$d (expected %2$d)",
                            data.length, 32 + 4 * 4 + 4));
            return;
        }
        int index8 = 0;
        // The name is read only to step over it. The offset still has to advance by 32 so the
        // masks are read from the right bytes.
        ByteReader.readString(data, index8, 4 * 8);
        index8 += 4 * 8;
        int[] masks = new int[4];
        for (int index = 0; index < masks.length; index++) {
            masks[index] = ByteReader.readInt(data, index8);
            index8 += 4;
        }
        // The mask block ends at byte 48, and this byte is the last one the 52-byte length check
        // guarantees.
        byte m7 = data[index8];

        // Note: our sub-group index is 1-based
        int subGroupIndex = row + 1;
        for (int m2 = 0; m2 < masks.length; m2++) {
            // Bit b of mask m2 maps to channel m2 * 32 + b, so four masks address up to 128 slots.
            // Slots at or past channels.length are skipped. Bit 31 is the int sign bit, and the &
            // test still works for it.
            for (int b = 0; b < 32; b++) {
                int channelIndex = (m2 * 32) + b;
                boolean channelInGroup = 0 != (masks[m2] & (1 << b));
                if (channelIndex >= 0 && channelIndex < channels.length) {
                    DeviceController.RoutingSlot subGroup =
                            channels[channelIndex];
                    if (subGroup == null) continue;

                    int newSubGroupIndex = channelInGroup ? subGroupIndex : 0;
                    // This calls setChannelState only when membership disagrees with the mask. A
                    // masked channel joins this group, and an unmasked channel that was in this
                    // group drops to 0. An unmasked channel in another group keeps that group.
                    if ((subGroup.spare == subGroupIndex) != channelInGroup) {
                        setChannelState(channelIndex, newSubGroupIndex, null);
                    }
                }
            }
        }
    }

    /**
     * Indices outside channels, and null slots, are ignored silently.
     */
    public void setChannelState(int sgi, int newSubGroupIndex, TripleListener listener) {
        if (sgi >= 0 && sgi < channels.length) {
            DeviceController.RoutingSlot subGroup = channels[sgi];
            if (subGroup == null) return;
            // Returning on an unchanged value keeps listeners and the cell from being updated
            // twice. The mute-group loop relies on this when it repeats a value.
            if (subGroup.spare == newSubGroupIndex) return;
            subGroup.spare = newSubGroupIndex;
            if (channelChangeListeners != null) {
                for (TripleListener subGroupChangeListener
                        : channelChangeListeners) {
                    if (subGroupChangeListener != null) {
                        subGroupChangeListener.onPositionB(
                                subGroup.bank, subGroup.index,
                                newSubGroupIndex);
                    }
                }
            }
            // Update channel cell with new sub-group selection
            MixerState.Column subGroupCell =
                    getCell(subGroup.bank, subGroup.index, 0);
            subGroupCell.setIndex(subGroup.spare, null);
        }
    }

    public void setConnectionState(DeviceController.OnlineState status) {
        if (sourceLink != status) {
            sourceLink = status;

            // The random meter loop runs only while offline with the randomMeters option captured
            // at construction. Any other status cancels the pending repost.
            if (status == DeviceController.OnlineState.Offline && dirty) {
                // run() executes the first tick on the caller's thread right away, and later ticks
                // are reposted every 100 ms through meterHandler. The early return on an unchanged
                // status keeps repeated Offline reports from starting a second chain.
                meterTask.run();
            } else {
                meterHandler.removeCallbacks(meterTask);
            }

            if (changeListeners != null) {
                for (ConnectionListener listener : changeListeners) {
                    if (listener != null) {
                        listener.onConnectionChanged(status);
                    }
                }
            }
        }
    }

    public static class IntPair {

        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }

    public interface EntryListener {

        void onTick();

        void onEntryB(float v);
    }

    public interface FrameListener {

        void onBufferStart();

        void onBufferFilled(float[] buf);
    }
    public interface ItemListener {

        void onLabelChanged(int setName2_row, String setName2_name);

        void onLabelRemoved(int setName2_row);
    }

    public interface ControlsListener {

        void onChannelSet(int i);

        void onChannelNamed(String s);

        void onChannelPairNamed(int bank, String name);

        void onChannelCount(int cnt);

        void onChannelFlag(boolean use);

        void onChannelsChanged();

        void onChannelIndex(int cnt);

        void onChannelValue(int i);
    }
    public interface ControlListener2 {
        void onEffectToggle(boolean active);
        void onEffectSlot(int index);
        void onDriveChanged(float value);
        void onDepth(float depth);
        void onEffectValue(float value);
        void onEffectBypass(boolean b);
        void onEffectMin(float v);
        void onEffectDefault(float v);
        void onEffectStep(float v);
        void onColorChanged(int selectedItemId);
    }

    public interface ControlListener {

        void onCount2(int index);

        void onInfoText(boolean visible, String s);

        void onTitleSet(String title);

        void onArtistSet(String artist);

        void onAlbumSet(String album);

        void onPositionChanged(int newPosition);

        void onDelay(int delay);

        void onItemNamed(String s, int cnt);

        void onCursorMoved(int cursor);

        void onEnabledSet(boolean b);

        void onModeSet(int newState);

        void onFrame(int index);

        void onAssign(String s, int cnt);

        void onCaptionSet(String caption);

        void onColumnSet(int column);

        void onDepthSet(int newState);
    }
    public interface StateListener {
        void onInfoText(boolean ready, String s);
        void onEvent(int index);
        void onInfoL(int l);
    }

    public interface DetailListener {

        void onActiveChanged(boolean active);

        void onBankChanged(int i);

        void onParamSet(int bank, float minChannel);

        void onPanChanged(int nmIndex, float value);

        void onRangeBounds(int minChannel, int maxChannel);

        void onFadeChanged(int i, float value);
    }
    public interface CommandListener {

        void onCountChanged(int cnt);

        void onCodeChanged(int code);

        void onSendName(String s);

        void onLabelIndexSet(String s, int bank);

        void onFontChanged(int m7);

        void onFocusToggled(boolean focus);

        void onColorSet(int color);
    }

    public interface FlagListener {

        void onMuteToggle(boolean wasMuted);

        void onHoldToggled(boolean hold);

        void onCountSet(int newIndex1);

        void onFlagSet(int row, boolean isUpdate);
    }

    public interface AnimListener {

        void onBypass(boolean hasPO);

        void onCount(int index);

        void onAttack(float value);

        void onDecay(float value);

        void onFreqChanged(float value);

        void onKnobStep(float value);

        void onCutoff(float value);
    }

    public interface PanListener {

        void onFilterChanged(float v1);

        void onActiveToggled(boolean active);

        void onIndex2(int bank);

        void onDelayChanged(float v1);

        void onDecayChanged(float v1);

        void onMeterRms(float rms);
    }
    public interface  ModelListener {
        void onChannelInfo(DeviceController.DeviceModel models);
    }

    public interface  EffectListener {
        void onAuxEnabled(boolean enabled);
        void onFlagChanged(boolean flag);
        void onFreqChanged(float v);
        void onQChanged(float v);
        void onEnd(float v);
        void onCursor(int cursor);
        void onBypassChanged(boolean b);
        void onParamSet(int bank, int companyName);
        void onRatioChanged(float v);
    }
    public interface  FloatListener {
        void onEnabledChanged(boolean enabled);
        void onIndex(int index);
        void onGainChanged(int bank3, float ratio);
    }

    public interface DetailListener2 {
        void onActiveChanged(boolean active);
    }

    public interface LevelListener {
        void onIndexA(int i);
        void onCountChanged(int i);
        void onIndexValue(int i, float value);
        void onIndexD(int i);
    }
    public interface CellChangeListener {
        void onBypassSet(boolean bypassed);
        void onBlend(float value);
        void onCountSet2(int cnt2);
        void onFxNamed(int internalIndex, String fxName);
        void onBeatSet(int beatId);
        void onEnableChanged(boolean enabled);
        void onBlink(boolean blink);
        void onFxK(float k);
        void onClip(boolean clip);
    }

    public interface TripleListener {
        void onPositionA(int a, int b, int c);
        void onPositionB(int a, int b, int c);
    }

    public interface PairListener {
        void onPair(int position1, int position2);
    }

    public interface ToggleListener {
        void onFlag(int index, boolean isMuted);
    }

    public interface ToggleListener2 {
        void onBandToggled(int index, boolean isSolo);
    }

    public interface EntryListener2 {
        public void onActiveChanged(boolean selected);

    }

    public interface PadListener {

        void onEnabled(boolean enabled);
        void onDisabled(boolean enabled);

        void onIndexChanged(int index);

        void onNameChanged(String name);

        void onLevelChanged(float level);

        void onHidden(boolean hidden);

        void onMuted(boolean muted);

        void onActive(boolean active);
    }


}
