/*
 * Keeps one shared in-memory model of a connected device's state and keeps it in step with binary
 * messages from the device and with single parameter edits. handleMessage decodes length-checked
 * byte blobs by section and message number, and applyEdit decodes one section, index and parameter
 * change at a time. Both write into a strip, row and column tree that getTrackAt, getRow and
 * getCell build on first use from ChannelStrip, Bar and Column objects. Most setters store a value
 * only when it differs and then tell their listener lists, usually skipping the caller; a linked
 * Bar or an initialized Column forwards the same change to its partner. The bind and send methods
 * apply a change locally and then call DeviceController.sendParam with section, index and
 * parameter numbers that applyEdit decodes back to the same place. Three Handlers repost Runnables
 * on the creating thread: a 100 ms tick, a 100 ms random meter feed while offline, and a 5-second
 * status reset.
 */
package app.mixer.model;

import android.os.Handler;
import android.util.Log;

import app.core.util.params.ParamWriter;
import app.effect.reverb.ReverbPanel;
import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.Preset;
import app.mixer.remote.protocol.util.ByteReader;
import app.mixer.widget.VolumeFader;
import com.daldevik.ApplicationRcf;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * All state sits in public fields, so writing a field directly skips the change check and listener
 * calls that its setter performs. setConnectionState and setGroupInfo serve the
 * DeviceController.ConnectionView side and fan changes out to changeListeners.
 */
public class MixerState implements DeviceController.ConnectionView {

    /**
     * onLabel comes from onGlobalInfo when the reported version text changes, onGroupInfo from
     * setGroupInfo and onConnectionChanged from setConnectionState; each fires only on a change
     * and only for non-null listeners.
     */
    public interface ConnectionListener { void onLabel(String v); void onGroupInfo(DeviceController.ConnectionState s); void onConnectionChanged(DeviceController.OnlineState s); }

    /**
     * Created lazily by getInstance; because the field is public and static, a value assigned from
     * elsewhere is what every later getInstance call returns.
     */
    public static MixerState instance;
    /**
     * Written once by the static block below; the Column constructor reads it as the starting
     * minimum of columns in strip 26 whose row lies within channelNames.
     */
    public static float zeroDbPosition;

    // Relative position (0..1) of the value 0.0 within the fader scale table
    static {
        // The search below assumes VolumeFader.defaultTable is sorted ascending and linearly interpolates
        // 0.0 between the two entries around it. For example, levels {-60, -10, 10} stop at index
        // 1, since levels[2] > 0. That gives fraction = (0 - -10) / (10 - -10) + 1 = 1.5 and
        // position = 1.5 / 2 = 0.75.
        double[] levels = VolumeFader.defaultTable;
        // When even the top entry of the table is at or below 0.0, the search is skipped and the
        // position is the top of the scale, 1.0.
        double last = levels[levels.length - 1];
        double position = 0.0;
        if (0.0 >= last) {
            position = 1.0;
        } else {
            int index = 0;
            // When the first entry is already at or above 0.0 the branch is skipped and position
            // stays 0.0, the bottom of the scale.
            if (!(0.0 <= levels[0])) {
                // Advances while the next entry is still at or below 0.0, so an exact 0.0 entry
                // ends up at index and gives a fraction equal to its own index; for {-10, 0, 10}
                // that is 1, and position is 1 / 2 = 0.5.
                while (index < levels.length - 1 && !(levels[index + 1] > 0.0)) {
                    index++;
                }
                int next = index + 1;
                double fraction;
                // Guards the division against equal neighbours; in that case the fraction is the
                // lower index itself rather than a value between the two.
                if (levels[next] != levels[index]) {
                    fraction = (0.0 - levels[index]) / (levels[next] - levels[index]) + index;
                } else {
                    fraction = index;
                }
                // Dividing by the last index rather than by the length makes the first entry 0 and
                // the last entry 1.
                position = fraction / (levels.length - 1);
            }
        }
        zeroDbPosition = (float) position;
    }

    /**
     * title is the text last passed with onInfoText by setStatus, label the current song caption
     * set by setCurrentSong, and comment and category hold the 256-byte player message strings at
     * offsets 69 and 325.
     */
    public String title; public String footer; public String label; public String comment;
    public String category;

    /**
     * Holds the same offset-325 player text as category but with its own change check, so
     * onTitleSet and onChannelNamed fire independently of onAlbumSet.
     */
    public String comment2;

    public static class ChoiceSet {
        public ChoiceItem[] primary;
        public ChoiceItem[] secondary;
        public ChoiceSet(ChoiceItem[] p, ChoiceItem[] s) { this.primary = p; this.secondary = s; }
    }
    /**
     * The constructor stores pIsUser in enabled and pPreset in code; label is the only text.
     */
    public static class ChoiceItem {
        public ChoiceItem(String pLabel, boolean pIsUser, int pPreset) {
            this.label = pLabel;
            this.enabled = pIsUser;
            this.code = pPreset;
        }

        /**
         * Returns label itself, so an item built with a null label prints as null wherever its
         * toString is used.
         */
        @Override
        public String toString() { return label; }

        public int code;
        public String label;
        public boolean enabled;
    }

    /**
     * Global EntryListeners: tickTask calls onTick on each every 100 ms, meterTask feeds each a
     * random value while offline, and attachEntry adds a listener here as well as to one column's
     * stops.
     */
    public ArrayList<EntryListener> animationListeners = new ArrayList<>();
    /**
     * Told onBufferStart on every tick and onBufferFilled with the 256 scaled values of each RTA
     * message.
     */
    public ArrayList<FrameListener> arrayObservers = new ArrayList<>();

    /**
     * Top of the model tree, indexed by strip number; getTrackAt pads it with nulls and creates
     * strips on demand.
     */
    public ArrayList<ChannelStrip> rows = new ArrayList<>();
    /**
     * One entry per channel pair: entry i belongs to odd channel 2i + 1, written by setMute and
     * read by isFlagged; missing entries count as false.
     */
    public ArrayList<Boolean> flags = new ArrayList<> ();

    /**
     * Told about every setMute except the one passed as control2; addToggleListener replays the
     * current flags when a listener registers.
     */
    public ArrayList<ToggleListener> boolListeners = new ArrayList<>();
    /**
     * Same pairing as flags, written by setSolo and read by isEnabled.
     */
    public ArrayList<Boolean> marks = new ArrayList<> ();

    /**
     * Told about every setSolo except the one passed as control2; addRecordListener replays marks
     * on registration.
     */
    public ArrayList<ToggleListener2> recordListeners = new ArrayList<>();
    public ArrayList<Object> extras = new ArrayList<>();

    /**
     * The same array object as DeviceController.routingSlots, so the spare and uses values written
     * here are seen through that field as well; null slots are skipped by every writer.
     */
    public DeviceController.RoutingSlot[] channels =
            DeviceController.routingSlots;
    /**
     * onPositionA reports uses changes from setListener and onPositionB spare changes from
     * setChannelState, each with the slot's bank, index and new value.
     */
    public ArrayList<TripleListener> channelChangeListeners = new ArrayList<>();

    /**
     * Paired position by position with DeviceController.getTrackIds() when addPairListener replays
     * to a new listener.
     */
    public int[] indices = new int[DeviceController.maxBank];

    public ArrayList<PairListener> pairListeners = new ArrayList<>();

    public ArrayList<Object> objectCache = new ArrayList<Object>();
    /**
     * These four flags copy the configuration once, when the object is built; later configuration
     * changes do not reach them. dirty decides whether going offline starts the random meter feed.
     */
    public boolean dirty = ApplicationRcf.configManager.randomMeters;
    public boolean dirty2 = ApplicationRcf.configManager.fadersDoubleTap;
    public boolean cacheEnabled = ApplicationRcf.configManager.resyncOnReconnect;
    public boolean pollingEnabled = ApplicationRcf.configManager.optimizeMeterSend;

    /**
     * Written by setLinked from the player message flag at offset 868; it starts true, so the
     * first false is reported.
     */
    public boolean locked = true;

    /**
     * Player mode from the byte at offset 4 of the player message, applied through setMode.
     */
    public int mode = 0;

    public int count2 = -1;

    /**
     * Song titles from the player song list; onPlayerMessage only resizes the list, padding new
     * entries with null.
     */
    public ArrayList<String> names = new ArrayList<>();
    /**
     * Second name list of the player song list, resized the same way by onPlayerMessage.
     */
    public ArrayList<String> labels2 = new ArrayList<>();

    /**
     * Written by setCount from the player message int at 856 or the runtime info int at 8, and
     * reported as onDepthSet.
     */
    public int count = 0;
    /**
     * Stored as an int by setBalance, which truncates the float it gets, and reported as
     * onColumnSet.
     */
    public int balance = 0;
    /**
     * Selected entry written by setSelectedChannel; it starts at 0, so a first 0 from the device
     * triggers no notification.
     */
    public int cursorX = 0;
    /**
     * Written by setSpeed; starting at -1 means a first value of 0 or more is always reported.
     */
    public int cursorY = -1;

    /**
     * Written by setEqualizer from the player message int at 860 or the runtime info int at 12,
     * reported as onFrame.
     */
    public int equalizer = 0;
    /**
     * True while bankIndex2 is 2, as setStatus decides; it travels with title in onInfoText.
     */
    public boolean active = false;

    public ArrayList<ControlListener> playerListeners = new ArrayList<>();

    /**
     * addInfoListener replays firstChannel, gain, active and title to each new listener.
     */
    public ArrayList<StateListener> detailListeners = new ArrayList<>();

    /**
     * Written by setSourceIndex, from the global info byte at offset 310 or from section 104
     * parameter 19.
     */
    public int firstChannel = 0;
    /**
     * Written by setOutputIndex, from the global info byte at offset 317 or from section 104
     * parameter 16; starting at 20 means a first value of 20 is not reported.
     */
    public int gain = 20;
    public boolean autoPlay = false;

    public boolean busy = false;

    /**
     * FlagListeners: onCountSet comes from setSelectedChannel and onFlagSet from Column.setActive
     * on DCA-range rows of strip 1.
     */
    public ArrayList<FlagListener> effects = new ArrayList<>();
    /**
     * Written by setChannelCount from the recorder message byte at 1 or from selectRecordDevice,
     * and reported as onColorSet.
     */
    public int bankOffset = 0;

    public int bankIndex = -1;

    public ArrayList<String> effectNames = new ArrayList<>();

    /**
     * fps, frameCount and playing come from recorder messages; each has a setter that reports only
     * changes to callbacks.
     */
    public int fps = 0;
    public int frameCount = 0;
    public boolean playing = false;

    public ArrayList<CommandListener> callbacks = new ArrayList<>();

    /**
     * Starts at 666; setActiveMode overwrites it on every call, with no change check.
     */
    public int activeMode = 666;

    /**
     * ItemListeners: onLabelChanged comes from setNumberChoice and onLabelRemoved from
     * setActiveMode.
     */
    public ArrayList<ItemListener> faders = new ArrayList<>();

    /**
     * Current status level in setStatus: 0 clears, a higher non-zero level replaces a lower one,
     * and level 2 marks the active state.
     */
    public int bankIndex2 = 0;

    /**
     * Text paired with bankIndex2; setStatus treats two nulls as equal.
     */
    public String caption = null;

    public ArrayList<ControlsListener> trackListeners = new ArrayList<>();

    public DeviceController.OnlineState sourceLink = DeviceController.OnlineState.Offline;

    public DeviceController.ConnectionState bankLink = DeviceController.ConnectionState.Disconnected;

    /**
     * Set by onGlobalInfo when the version text changes: true only when the third dot-separated
     * part parses as a number of 100 or less.
     */
    public boolean autoSave = false;

    /**
     * Version text from the global info at offset 166; null until the first such message, and
     * shown by getVersionText.
     */
    public String encoding = null;

    public ArrayList<ConnectionListener> changeListeners = new ArrayList<ConnectionListener>();

    public DeviceController.DeviceModel channelListener = DeviceController.DeviceModel.M20;

    public ArrayList<ModelListener> effectListeners = new ArrayList<ModelListener>();

    public int bankIndex3 = 1;

    public int bank = 1;

    /**
     * new Handler() binds to the Looper of the thread that builds this object, so construction
     * must happen on a thread that has a Looper; the same holds for tickHandler and meterHandler.
     */
    public Handler handler = new Handler();

    /**
     * Posted 5 seconds after each non-zero setStatus; when it runs, status 0 with null text clears
     * the status.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            setStatus(0, null, null);
        }
    };
    /**
     * Written only by setMuted; updateStyle does nothing while it is false.
     */
    public boolean initialized = false;

    /**
     * Indexed by row: 0 is null, 1 to 20 channels, 21 to 24 the FX returns and 25 to 28 the DCA
     * rows, 29 entries in all. setName overwrites entries and getStripName reads them for strips 1
     * to 13.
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
     * Index 1 to 10 holds the names of strip 26 rows; setChannelName writes any index in range,
     * including index 0 when strip 0 row 0 is renamed.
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

    /**
     * Returned by getStripName for strip 0, whatever the row.
     */
    public String activeName = "MAIN LR";

    /**
     * Preset name tables: onPresetNameMessage fills the two channel tables at values 0 to 99 and
     * the others at values 100 to 199, and sendText labels the two EQ tables one value at a time.
     */
    public ItemIndex inputChannelPresets = new ItemIndex(null, 100);
    public ItemIndex gatePresets = new ItemIndex(DeviceController.drumPresetNames, 100);
    public ItemIndex compressorPresets = new ItemIndex(DeviceController.compressorPresetNames, 100);
    public ItemIndex outputDynamicsPresets = new ItemIndex(DeviceController.limiterPresetNames, 100);

    public ItemIndex outputChannelPresets= new ItemIndex(null, 100);
    public ItemIndex inputEqPresets = new ItemIndex(DeviceController.instrumentPresetNames, 100);

    public ItemIndex outputEqPresets = new ItemIndex(DeviceController.emptyPresetNames, 100);

    public ItemIndex graphicEqPresets = new ItemIndex(DeviceController.emptyNames, 100);


    /**
     * Each of these arrays numbers its names from 1 in array order, as buildChoices does.
     */
    public NumberedEntry[] inputChoices  =
            buildChoices(DeviceController.reverbPresetNames);

    public NumberedEntry[] outputChoices =
            buildChoices(DeviceController.delayPresetNames);

    public NumberedEntry[] sourceChoices =
            buildChoices(DeviceController.modulationPresetNames);

    public NumberedEntry[] levelChoices =
            buildChoices(DeviceController.modulationPresetNamesCopy);


    /**
     * Numbers each name from 1 in array order, so {"A", "B"} gives entries (1, "A") and (2, "B");
     * a null array throws NullPointerException when its length is read.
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
     * Builds countNum placeholder entries numbered 1 to countNum, all with the emptyLabelFor text;
     * zero or a negative count gives an empty array.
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


    /**
     * The format string has no placeholder, so String.format ignores the extra argument and every
     * number yields the text "empty".
     */
    public static String emptyLabelFor(int presetNumber) {

        return String.format(Locale.US, "empty", ((presetNumber) - 1));
    }

    {
        buildChoices(DeviceController.pitchShiftNames);
        buildNumberChoices(200);
    }

    /**
     * 100 placeholder entries numbered 1 to 100; setNumberChoice later replaces labels in place
     * through index - 1.
     */
    public NumberedEntry[] presetEntries = buildNumberChoices(100);

    /**
     * One display name per effect slot 1 to 4, written by applyLabel at fxID - 1 and null until
     * then.
     */
    public String[] labels = new String[4];

    public String statusText = "N/A";

    public Handler tickHandler = new Handler();

    /**
     * Once run, it reposts itself every 100 ms and keeps going until removeCallbacks is called on
     * tickHandler with this same Runnable.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            for (EntryListener listener : MixerState.this.animationListeners) {
                listener.onTick();
            }
            for (FrameListener observer : MixerState.this.arrayObservers) {
                observer.onBufferStart();
            }
            MixerState.this.tickHandler.postDelayed(MixerState.this.tickTask, 100L);
        }
    };

    /**
     * Shared read cursor for VU meter decoding; handleMessage resets its offset to 32 at the start
     * of each meter message.
     */
    public StateHolder stateHolder = new StateHolder(null);

    public Random random = new Random();

    public Handler meterHandler = new Handler();

    // Feeds random meter values while offline
    public Runnable meterTask = new Runnable() {
        @Override
        public void run() {
            for (EntryListener listener : MixerState.this.animationListeners) {
                listener.onEntryValue(MixerState.this.random.nextFloat());
            }
            // Reposting makes one run continue every 100 ms until setConnectionState removes it;
            // each global listener gets a value in [0, 1) from Random.nextFloat.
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
     * Synchronized on the class, so two threads cannot both create an instance. The first call
     * runs all field initializers, including the three Handlers, so it must come from a thread
     * with a Looper.
     */
    static synchronized public MixerState getInstance() {
        if (instance == null) {
            instance = new MixerState();
        }
        return instance;
    }

    /**
     * control1 is a channel number folded to its pair, so 5 and 6 both use flags[2]; flags grows
     * with false entries up to that pair. row selects the strip in which the column and bar for
     * control1 are found.
     */
    public void setMute(int row, int control1, boolean isMuted,
                        ToggleListener control2) {
        int index = (control1 - 1) / 2;
        while ((index + 1) > flags.size()) {
            flags.add(false);
        }
        flags.set(index, isMuted);

        // Each ToggleListener other than control2 hears the raw channel number, not the pair
        // index.
        if (boolListeners != null) {
            for (ToggleListener listener : boolListeners) {
                if (listener != control2) {
                    listener.onFlag(control1, isMuted);
                }
            }
        }
        // Getting the strip, bar and column creates any that are missing. The flag also becomes
        // the column's initialized state and the bar's link flag through the one-argument
        // setEnabled, so true starts copying both to their partners and false stops forwarding
        // without undoing earlier copies.
        MixerState.ChannelStrip strip = getTrackAt(row);
        MixerState.Bar flavor = strip.stripAt(control1);
        MixerState.Column check = flavor.getChild(0);
        check.setInitialized(isMuted);
        check.row.setEnabled(isMuted);
    }


    /**
     * Same pair folding and propagation as setMute, but through marks and recordListeners; outputs
     * 1 and 2 share marks[0].
     */
    public void setSolo(int row, int control1, boolean isSolo,
                        ToggleListener2 control2) {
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

    /**
     * Stores and reports on every call, changed or not: faders other than control get
     * onLabelRemoved and every track listener gets onChannelValue. applyEdit section 106 parameter
     * 0 reaches it with the value plus one.
     */
    public void setActiveMode(int mode, ItemListener control) {
        activeMode = mode;

        if (faders != null) {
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

    /**
     * Needs at least 52 bytes: a 32-byte name that is read and discarded, four 32-bit masks at
     * offsets 32 to 47, then one byte at 48.
     */
    public void applyMuteGroups(int row, byte[] data) {
        if (data.length < 32 + 4 * 4 + 4) {
            Log.d("onBlobMessage",
                    String.format(
                            "Bad Mute Group Info message data length:%1$d (expected %2$d)",
                            data.length, 32 + 4 * 4 + 4));
            return;
        }
        int index8 = 0;
        ByteReader.readString(data, index8, 4 * 8);
        index8 += 4 * 8;
        int[] masks = new int[4];
        for (int index = 0; index < masks.length; index++) {
            masks[index] = ByteReader.readInt(data, index8);
            index8 += 4;
        }
        byte m7 = data[index8];

        // Note: our sub-group index is 1-based
        int subGroupIndex = row + 1;
        // Bit b of mask m2 stands for channel slot m2 * 32 + b, so bit 3 of the second mask is
        // slot 35; slots past channels.length and null slots are skipped.
        for (int m2 = 0; m2 < masks.length; m2++) {
            for (int b = 0; b < 32; b++) {
                int channelIndex = (m2 * 32) + b;
                boolean channelInGroup = 0 != (masks[m2] & (1 << b));
                if (channelIndex >= 0 && channelIndex < channels.length) {
                    DeviceController.RoutingSlot subGroup =
                            channels[channelIndex];
                    if (subGroup == null) continue;

                    int newSubGroupIndex = channelInGroup ? subGroupIndex : 0;
                    // Only a mismatch changes anything: a member not yet in this group moves into
                    // it, and a slot in this group whose bit is clear is reset to 0. A slot in
                    // another group whose bit here is clear keeps its value.
                    if ((subGroup.spare == subGroupIndex) != channelInGroup) {
                        setChannelState(channelIndex, newSubGroupIndex, null);
                    }
                }
            }
        }
    }

    /**
     * Writes the slot's spare value when it differs; an sgi outside channels or a null slot is
     * ignored. The listener argument is not compared, so every non-null change listener hears
     * onPositionB with the slot's bank, index and new value.
     */
    public void setChannelState(int sgi, int newSubGroupIndex, TripleListener listener) {
        if (sgi >= 0 && sgi < channels.length) {
            DeviceController.RoutingSlot subGroup = channels[sgi];
            if (subGroup == null) return;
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
            // Column 0 of the slot's own bank and row takes the new value as its index, and
            // getCell creates that column if needed.
            subGroupCell.setIndex(subGroup.spare, null);
        }
    }

    /**
     * Acts only on a change. Going Offline with dirty set runs meterTask at once, which then keeps
     * reposting itself; any other transition removes pending meter runs, so random values stop.
     */
    public void setConnectionState(DeviceController.OnlineState status) {
        if (sourceLink != status) {
            sourceLink = status;

            if (status == DeviceController.OnlineState.Offline && dirty) {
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

    /**
     * onTick comes from tickTask; onEntryValue comes from meterTask for the global list and from
     * Column.setScale for listeners in a column's stops.
     */
    public interface EntryListener {

        void onTick();

        void onEntryValue(float v);
    }

    /**
     * onBufferStart comes with each 100 ms tick and onBufferFilled with each 256-byte RTA message.
     */
    public interface FrameListener {

        void onBufferStart();

        void onBufferFilled(float[] buf);
    }
    /**
     * onLabelChanged comes from setNumberChoice with the 1-based preset number; onLabelRemoved
     * comes from setActiveMode with the new mode.
     */
    public interface ItemListener {

        void onLabelChanged(int setName2_row, String setName2_name);

        void onLabelRemoved(int setName2_row);
    }

    /**
     * onChannelSet comes from setSelectedChannel, onChannelNamed from the player text at 325,
     * onChannelPairNamed from setStatus, onChannelCount, onChannelIndex and onChannelsChanged from
     * updateStyle, onChannelFlag from setMuted and onChannelValue from setActiveMode.
     */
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
    /**
     * Receives the envelope values of a Bar through setGate, setCutoff, setAttack, setRelease,
     * setSustain, setDecay, setEnvelopeDepth, setEngaged, setWave and setStep.
     */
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

    /**
     * Player listeners: onCursorMoved with onItemNamed, and onDelay with onAssign, carry the two
     * song lists; the other methods report the player setters one value each.
     */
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
    /**
     * onPlayRecModeChanged comes from setSourceIndex, onEvent from setOutputIndex and onInfoText
     * from setStatus.
     */
    public interface StateListener {
        void onInfoText(boolean ready, String s);
        void onEvent(int index);
        void onPlayRecModeChanged(int mode);
    }

    /**
     * A Bar's EQ listeners: onActiveChanged and onBankChanged report the on flag and preset, and
     * the other four report each band's kind, size, position and weight; Bar.refresh pushes them
     * all at once.
     */
    public interface DetailListener {

        void onActiveChanged(boolean active);

        void onBankChanged(int i);

        void onParamSet(int bank, float minChannel);

        void onPanChanged(int nmIndex, float value);

        void onRangeBounds(int minChannel, int maxChannel);

        void onFadeChanged(int i, float value);
    }
    /**
     * Recorder callbacks: onCountChanged reports fps, onFontChanged the frame count,
     * onFocusToggled playing, onColorSet bankOffset, onCodeChanged and onLabelIndexSet the history
     * list, and onSendName the song name.
     */
    public interface CommandListener {

        void onCountChanged(int cnt);

        void onCodeChanged(int code);

        void onSendName(String s);

        void onLabelIndexSet(String s, int bank);

        void onFontChanged(int m7);

        void onFocusToggled(boolean focus);

        void onColorSet(int color);
    }

    /**
     * onCountSet comes from setSelectedChannel and onFlagSet from Column.setActive on DCA-range
     * rows of strip 1; onMuteToggle and onHoldToggled are not called by the code shown here.
     */
    public interface FlagListener {

        void onMuteToggle(boolean wasMuted);

        void onHoldToggled(boolean hold);

        void onCountSet(int newIndex1);

        void onFlagSet(int row, boolean isUpdate);
    }

    /**
     * Driven by setInvert, setBlendMode, setLoopLevel, setOffsetX, setGlideLevel, setCurve and
     * setMuteLevel of a Bar.
     */
    public interface AnimListener {

        void onBypass(boolean hasPO);

        void onCount(int index);

        void onAttack(float value);

        void onDecay(float value);

        void onFreqChanged(float value);

        void onKnobStep(float value);

        void onCutoff(float value);
    }

    /**
     * Driven by setEnabledState, setStageIndex, setMargin, setDetune, setPitch and setPadding of a
     * Bar, the values of the Input Gate View.
     */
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

    /**
     * Driven by setHeight, setInverted, setLinked, setGateLevel, setGateActive, setCount,
     * setValueAt, setAlpha and setDepth of a Bar.
     */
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
    /**
     * GEQ listeners: onEnabledChanged from setMuted, onIndex from setShape and onGainChanged from
     * the three-argument setLevel with band and value.
     */
    public interface  FloatListener {
        void onEnabledChanged(boolean enabled);
        void onIndex(int index);
        void onGainChanged(int bank3, float ratio);
    }

    public interface DetailListener2 {
        void onActiveChanged(boolean active);
    }

    /**
     * onSelectChanged from storeMode, onTypeChanged from setFilter, onCountChanged from
     * storePreset and onIndexValue from storeSlotValue with its 1-based number.
     */
    public interface LevelListener {
        void onSelectChanged(int select);
        void onCountChanged(int i);
        void onIndexValue(int i, float value);
        void onTypeChanged(int type);
    }
    /**
     * A Column's listeners; Column.addListener pushes every value to a new one before any change
     * arrives.
     */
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

    /**
     * onPositionA carries uses changes and onPositionB spare changes, each as bank, index and new
     * value.
     */
    public interface TripleListener {
        void onPositionA(int a, int b, int c);
        void onPositionB(int a, int b, int c);
    }

    public interface PairListener {
        void onPair(int position1, int position2);
    }

    /**
     * index is the odd channel number, not the pair index into flags.
     */
    public interface ToggleListener {
        void onFlag(int index, boolean isMuted);
    }

    public interface ToggleListener2 {
        void onBandToggled(int index, boolean isSolo);
    }

    public interface EntryListener2 {
        public void onActiveChanged(boolean selected);

    }

    /**
     * onHidden, onDisabled, onEnabled, onMuted, onLevelChanged, onActive and onIndexChanged come
     * from the matching Bar setters; onNameChanged comes from setChannelName.
     */
    public interface ChannelListener {

        void onEnabled(boolean enabled);
        void onDisabled(boolean enabled);

        void onIndexChanged(int index);

        void onNameChanged(String name);

        void onLevelChanged(float level);

        void onHidden(boolean hidden);

        void onMuted(boolean muted);

        void onActive(boolean active);
    }


  /**
   * onArmChanged reports a column's checked flag; addNoteListener registers a listener and replays
   * that flag to it.
   */
  public interface BoolListener
  {

    void onArmChanged(boolean eingang);

  }

  /**
   * diddelBus 0 addresses strip 0 row 0; any other value addresses strip 26 row diddelBus - 1, so
   * 3 gives row 2. The body must be at least 484 bytes.
   */
  public void parseMainMixInfo(int diddelBus, byte[] message)
  {
    if(message.length < 484){
       Log.d("onBlobMessage", String.format("Bad Main/Mix Out Info message data length:%1$d (expected %2$d)",
               message.length, 484));
       return ;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    // getRow and getCell build the bar and its column 0 on first use, so the first message for a
    // row also creates it.
    Bar groupTrack2 = getRow(pos, bGroup);
    Column channel = getCell(pos, bGroup, 0);

    int iPos = 0;

    //Byte 0
    byte stripType = message[iPos];
    // The strip type byte is followed by three bytes that are skipped.
    iPos += 4;

    //Byte 4
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 8
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 16
    boolean del = message[iPos] != 0;
    iPos += 1;

    //Byte 17
    boolean muting = message[iPos] != 0;
    iPos += 1;

    //Byte 18 - 49 (channel strip name is 32 bytes)
    String getName = ByteReader.readString(message, iPos, 32);
    iPos += 32;

    //Byte 50
    boolean selected = message[iPos] != 0;
    iPos += 1;

    //Byte 51
    boolean busy = message[iPos] != 0;
    iPos += 1;

    //Byte 52
    boolean solo = message[iPos] != 0;
    iPos += 1;

    //Byte 53
    boolean enabledInput = message[iPos] != 0;
    iPos += 1;

    //Byte 54
    boolean enabledEssential = message[iPos] != 0;
    iPos += 1;

    //Byte 55
    byte bolL = message[iPos];
    iPos += 1;

    // Only odd rows of strip 26, such as row 1 from diddelBus 2, carry the pair flag from byte 16
    // into setSolo.
    if (pos == 26 && bGroup % 2 == 1)
      setSolo(pos, bGroup, del, null);

    // selected and busy each drive two things: a column state and a Bar channel flag.
    // Bar.setPlaying writes the same muted field that setEngaged uses, and the two-argument
    // Bar.setEnabled writes the enabled field that setEnabledState also uses.
    ParamWriter.writeValues(gain, channel, null, balance, null);
    channel.setActive(muting, null, null);
    channel.setChecked(busy, null);
    channel.setSelectedState(selected, null, null);
    groupTrack2.setHold(solo, null);
    groupTrack2.setHidden(enabledInput, null);
    groupTrack2.setEnabled(selected, null);
    groupTrack2.setPlaying(busy, null);
    groupTrack2.setDelay(meter, null);
    groupTrack2.setLocked(enabledEssential, null);
    // setChannelName also writes channelNames[bGroup] when in range, which for strip 0 is index 0.
    setChannelName(pos, bGroup, getName, null, null);
    groupTrack2.setLayer(bolL, null);

    //Byte 56
    boolean eqEnabled = message[iPos] != 0;
    // The flag takes four bytes, one used and three padding.
    iPos += 4;

    //Byte 60
    int eqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    // This GEQ block is read for both strips but stored only for strip 0; strip 26 rows get their
    // GEQ from the Output Geq View message.
    if(pos == 0)
    {
      groupTrack2.setMuted(eqEnabled, null);
      groupTrack2.setShape(eqType, null);
    }

    //Byte 64, 30 GEQ bands
    for(int i = 0; i < 30; i ++){
      float band_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      if(pos == 0) {
        groupTrack2.setLevel(i, band_i, null);
      }
    }

    //Byte 184
    boolean trim = message[iPos] != 0;
    iPos += 1;

    iPos += 3; //3 Bytes Lücke

    // Bytes 184 to 219 have the same layout as the 36-byte Output Dyn View message and feed the
    // same setters: flag to setInvert, int to setBlendMode and the floats at 192 to 208 to
    // setLoopLevel, setMuteLevel, setGlideLevel, setOffsetX and setCurve.
    int layer = ByteReader.readInt(message, iPos);
    iPos += 4;
    float re_0 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float im_0 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float re_1 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float im_1 = ByteReader.readFloat(message, iPos);
    iPos += 4;
    float _lowkeken = ByteReader.readFloat(message, iPos);
    iPos += 4;
    ByteReader.readFloat(message, iPos);
    iPos += 4;

    byte spliceStateLoop = message[iPos];
    iPos += 1;
    byte spliceStateMute = message[iPos];
    iPos += 1;

    iPos += 2; //2 Bytes Lücke

    groupTrack2.setInvert(trim, null);
    groupTrack2.setGlideLevel(re_1, null);
    groupTrack2.setOffsetX(im_1, null);
    groupTrack2.setLoopLevel(re_0, null);
    groupTrack2.setMuteLevel(im_0, null);
    groupTrack2.setCurve(_lowkeken, null);
    groupTrack2.setBlendMode(layer, null);

    //Byte 220
    boolean peqEnabled = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 224
    int peqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    // Bytes 220 to 387 match the 168-byte Output Peq View message and, unlike the GEQ block, are
    // stored for both strips.
    groupTrack2.setSelected(peqEnabled, null, null);
    groupTrack2.setOpacity(peqType, null);

    //Byte 228, 8 PEQ bands of 20 bytes
    for(int i = 0; i < 8; i ++){
      // Each band is 20 bytes: type byte, three padding bytes, frequency, four skipped bytes, q
      // and gain; band 2 starts at 228 + 40 = 268.
      byte byte_i = message[iPos];
      iPos += 1;
      iPos += 3;

      float freq_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      iPos += 4;
      float q_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float gain_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      // Type goes to the stage kind, frequency to size, q to position and gain to weight, the same
      // mapping every EQ decoder here uses.
      groupTrack2.setSlotA(i, byte_i, null);
      groupTrack2.setSlotC(i, freq_i, null);
      groupTrack2.setSlotB(i, q_i, null);
      groupTrack2.setStageCurve(i, gain_i, null);
    }

    //Byte 388, 4 sub outputs of 12 bytes
    for(int i = 0; i < 4; i ++){
      // Each sub output is 12 bytes: two floats, three flag bytes and one padding byte; the four
      // end at offset 436.
      float layer_gain = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float layer_balance = ByteReader.readFloat(message, iPos);
      iPos += 4;
      boolean layer_muting = message[iPos] != 0;
      iPos += 1;
      boolean layer_selected = message[iPos] != 0;
      iPos += 1;
      boolean layer_busy = message[iPos] != 0;
      iPos += 1;
      iPos += 1;

      // Sub outputs are applied only to row 26. They go to row diddelBus + 4, columns 21 to 24;
      // bus 2, for example, writes row 6.
      if(pos == 26) {
        Column layerCell = getCell(diddelBus + 4, i + 21, 0);
        ParamWriter.writeValues(layer_gain, layerCell, null, layer_balance, null);
        layerCell.setActive(layer_muting, null, null);
        layerCell.setChecked(layer_busy, null);
        layerCell.setSelectedState(layer_selected, null, null);
      }
    }

  }

  /**
   * Renames three places: channelNames at index when in range, whatever the row, the bar label
   * with ChannelListener notice, and column 0's name with CellChangeListener notice. The null-safe
   * compare treats two nulls as equal and reports a change to or from null.
   */
  public void setChannelName(int row, int index, String name, CellChangeListener cellOriginator, ChannelListener originator)
  {
    if (index >= 0 && index < channelNames.length)
      channelNames[index] = name;

    Bar bar = getTrackAt(row).stripAt(index);
    String oldName = bar.label;
    if ((oldName != null || name != null) && (oldName == null || !oldName.equals(name)))
    {
      bar.label = name;
      if (bar.channelListeners != null)
        for (ChannelListener l : bar.channelListeners)
        {
          if (l != originator)
            l.onNameChanged(bar.label);
        }
    }

    // Column.setName keeps its own change check, so it can report a change even when the bar label
    // was already equal.
    getTrackAt(row).stripAt(index).getChild(0).setName(name, cellOriginator);
  }

  /**
   * Same addressing as parseMainMixInfo; the 100-byte body equals that message's bytes 4 to 55,
   * followed by the four 12-byte sub outputs at 52.
   */
  public void parseOutputChannelView(int diddelBus, byte[] message)
  {
    if(message.length < 100){
      Log.d("onBlobMessage", String.format("Bad Output Chan View message data length:%1$d (expected %2$d)", message.length, 100));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    Column cell = getCell(pos, bGroup, 0);
    // cell.row is the same Bar that getRow would return for this strip and row.
    Bar groupTrack = cell.row;

    int iPos = 0;

    //Byte 0
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 4
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 8
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    boolean del = message[iPos] != 0;
    iPos += 1;

    //Byte 13
    boolean muting = message[iPos] != 0;
    iPos += 1;

    //Byte 14 - 45 (channel strip name is 32 bytes)
    String getName = ByteReader.readString(message, iPos, 32);
    iPos += 32;

    //Byte 46
    boolean selected = message[iPos] != 0;
    iPos += 1;

    //Byte 47
    boolean busy = message[iPos] != 0;
    iPos += 1;

    //Byte 48
    boolean solo = message[iPos] != 0;
    iPos += 1;

    //Byte 49
    boolean enabledInput = message[iPos] != 0;
    iPos += 1;

    //Byte 50
    boolean enabledEssential = message[iPos] != 0;
    iPos += 1;

    //Byte 51
    byte bolL = message[iPos];
    iPos += 1;

    // Same rule as parseMainMixInfo: only odd rows of strip 26 carry the pair flag into setSolo.
    if (pos == 26 && bGroup % 2 == 1)
      setSolo(pos, bGroup, del, null);

    ParamWriter.writeValues(gain, cell, null, balance, null);
    cell.setActive( muting, null, null );
    cell.setChecked( busy, null );
    cell.setSelectedState( selected, null,null );

    groupTrack.setHold(solo, null);
    groupTrack.setHidden(enabledInput, null);
    groupTrack.setEnabled(selected, null);
    groupTrack.setPlaying(busy, null);
    groupTrack.setDelay(meter, null);
    groupTrack.setLocked(enabledEssential, null);

    setChannelName(pos, bGroup, getName, null, null);

    groupTrack.setLayer(bolL, null);

    //Byte 52, 4 sub outputs of 12 bytes
    for(int i = 0; i < 4; i ++){
      float layer_gain = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float layer_balance = ByteReader.readFloat(message, iPos);
      iPos += 4;
      boolean layer_muting = message[iPos] != 0;
      iPos += 1;
      boolean layer_selected = message[iPos] != 0;
      iPos += 1;
      boolean layer_busy = message[iPos] != 0;
      iPos += 1;
      iPos += 1;

      if(pos == 26) {
        Column layerCell = getCell(diddelBus + 4, i + 21, 0);
        ParamWriter.writeValues(layer_gain, layerCell, null, layer_balance, null);
        layerCell.setActive(layer_muting, null, null);
        layerCell.setChecked(layer_busy, null);
        layerCell.setSelectedState(layer_selected, null, null);
      }
    }

  }

  /**
   * Needs 36 bytes. The flag at 0 goes to setInvert, the int at 4 to setBlendMode, and the floats
   * at 8, 12, 16, 20 and 24 to setLoopLevel, setMuteLevel, setGlideLevel, setOffsetX and setCurve.
   */
  public void parseOutputDynView(int diddelBus, byte[] message)
  {
    if(message.length < 36){
       Log.d("onBlobMessage", String.format("Bad Output Dyn View message data length:%1$d (expected %2$d)", message.length, 36));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int iPos = 0;

    /* 1 */boolean  wert = message[iPos] != 0;
    iPos += 1;

    /* 3 */
    iPos += 3; //3 Bytes Lücke

    //Byte 4
    /* 4 */int layer_i = ByteReader.readInt(message, iPos);
    iPos += 4;

    //Byte 8
    float gain = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 12
    float balance = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 16
    float meter = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 20
    float del = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 24
    float muting = ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 28
    ByteReader.readFloat(message, iPos);
    iPos += 4;

    //Byte 32
    byte wertName = message[iPos];
    iPos += 1;

    //Byte 33
    byte enabledInput = message[iPos];

    // Each setter skips unchanged values, so resending the same view causes no listener calls.
    Bar groupTrack2 = getRow(pos, bGroup);
    /* 2 */groupTrack2.setInvert(wert, null);
    groupTrack2.setGlideLevel(meter, null );
    groupTrack2.setOffsetX(del, null );

    groupTrack2.setLoopLevel(gain, null);
    groupTrack2.setMuteLevel(balance, null );

    groupTrack2.setCurve(muting, null );
    groupTrack2.setBlendMode(layer_i, null);

  }

  /**
   * Needs 128 bytes: a flag with three padding bytes, the type int at 4 and 30 band floats from
   * offset 8. Unlike parseMainMixInfo, this stores the GEQ for strip 26 rows as well as for strip
   * 0.
   */
  public void parseOutputGeqView(int diddelBus, byte[] message)
  {
    if(message.length < 128){
       Log.d("onBlobMessage", String.format("Bad Output Geq View message data length:%1$d (expected %2$d)", message.length, 128));
      return;
    }

    final int pos;
    int bGroup;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int iPos = 0;

    /* 1 */boolean wert = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 4
    int eqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    Bar groupTrack = getRow(pos, bGroup );

    groupTrack.setMuted(wert, null);
    groupTrack.setShape( eqType, null );

    //Byte 8, 30 GEQ bands
    for(int i = 0; i < 30; i ++){
      float band_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      // A float band value selects the three-argument per-band setLevel; the two-argument int form
      // writes presetId instead.
      groupTrack.setLevel(i, band_i, null );
    }
  }

  /**
   * Needs 168 bytes: a flag, the type int at 4 and eight 20-byte bands from 8, with the same band
   * layout and setters as the PEQ block of parseMainMixInfo.
   */
  public void parsePeqView(int diddelBus, byte[] message)
  {
    if(message.length < 168){
       Log.d("onBlobMessage", String.format("Bad Output Peq View message data length:%1$d (expected %2$d)", message.length, 168));
      return;
    }

    int pos;
    if (diddelBus == 0)
      pos = 0;
    else
      pos = 26;

    int bGroup = 0;
    if (diddelBus == 0)
      bGroup = 0;
    else
      bGroup = (diddelBus + 1) - 2;

    int iPos = 0;

    /* 1 */boolean wert = message[iPos] != 0;
    iPos += 1;
    iPos += 3;

    //Byte 4
    int peqType = ByteReader.readInt(message, iPos);
    iPos += 4;

    Bar groupTrack = getRow(pos, bGroup );

    groupTrack.setSelected( wert, null, null );
    groupTrack.setOpacity( peqType, null );

    //Byte 8, 8 PEQ bands of 20 bytes
    for(int i = 0; i < 8; i ++){
      byte byte_i = message[iPos];
      iPos += 1;
      iPos += 3;

      float freq_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      iPos += 4;
      float q_i = ByteReader.readFloat(message, iPos);
      iPos += 4;
      float gain_i = ByteReader.readFloat(message, iPos);
      iPos += 4;

      groupTrack.setSlotA(i, byte_i, null);
      groupTrack.setSlotC(i, freq_i, null);
      groupTrack.setSlotB(i, q_i, null);
      groupTrack.setStageCurve(i, gain_i, null);
    }
  }

  /**
   * Writes firstChannel and tells detail listeners other than originator through
   * onPlayRecModeChanged; an unchanged value is ignored.
   */
  public void setSourceIndex(int index, StateListener originator)
  {
    if (this.firstChannel == index)
      return;

    this.firstChannel = index;

    if (detailListeners != null)
      for (StateListener l : detailListeners)
      {
        if (l != originator)
          l.onPlayRecModeChanged(this.firstChannel);
      }
  }

  /**
   * Writes the gain field and tells detail listeners other than originator through onEvent; an
   * unchanged value is ignored.
   */
  public void setOutputIndex(int index, StateListener originator)
  {

    if (this.gain == index)
      return;

    this.gain = index;

    if (detailListeners != null)
      for (StateListener l : detailListeners)
      {
        if (l != originator)
          l.onEvent(this.gain);
      }
  }

  /**
   * Writes locked, not any link state, and reports it as onEnabledSet to player listeners other
   * than originator.
   */
  public void setLinked(boolean enabled, ControlListener originator)
  {
    if (this.locked == enabled)
      return;
    this.locked = enabled;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != originator)
          l.onEnabledSet(this.locked);
      }
  }

  /**
   * Writes mode and reports it as onModeSet to player listeners other than originator, only when
   * it changes.
   */
  public void setMode(int mod, ControlListener originator)
  {

    if (this.mode == mod)
      return;
    this.mode = mod;
    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != originator)
        {
          l.onModeSet(this.mode);
        }
      }
  }

  /**
   * Stores label with no change check and tells every non-null player listener, the originator
   * included, through onCaptionSet.
   */
  public void setCurrentSong(String caption, ControlListener originator)
  {
    this.label = caption;

    if (playerListeners != null)
    {
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onCaptionSet(this.label);

      }
    }
  }

  /**
   * Skips unchanged values; originator is not compared, so every non-null player listener gets
   * onDepthSet.
   */
  public void setCount(int count, ControlListener originator)
  {
    if (this.count == count)
      return;
    this.count = count;

    if (playerListeners != null)
    {
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onDepthSet(this.count);
      }
    }
  }

  /**
   * Same pattern as setCount, reporting equalizer as onFrame to every non-null player listener.
   */
  public void setEqualizer(int frame, ControlListener originator)
  {
    if (this.equalizer == frame)
      return;

    this.equalizer = frame;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onFrame(this.equalizer);
      }

  }

  /**
   * Writes cursorY and reports the value as onPositionChanged to every non-null player listener,
   * only when it changes.
   */
  public void setSpeed(int value, ControlListener originator)
  {
    if (this.cursorY == value)
      return;
    this.cursorY = value;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onPositionChanged(value);
      }

  }

  /**
   * Layout: two counts, then count1 names and count2 names of 32 bytes each, then one 32-byte
   * current name. Negative counts are rejected, and the total is computed in long, so counts 2 and
   * 1 need 8 + 64 + 32 + 32 = 136 bytes and very large counts cannot wrap around.
   */
  public void parsePlayerSongList(byte[] message)
  {

    if(message.length < 8){
       Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, 8));
       return;
    }

    int iPos = 0;

    /* 4 */int ii = ByteReader.readInt(message, iPos);
    iPos += 4;
    /* 4 */int ii2 = ByteReader.readInt(message, iPos);
    iPos += 4;
    if (ii < 0 || ii2 < 0)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message counts:%1$d, %2$d", ii, ii2));
      return;
    }
    long expectedLength = iPos + 32L * ii + 32L * ii2 + 32L;
    if (message.length < expectedLength)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, expectedLength));
      return;
    }
    //32 * ii
    String[] strings = new String[ii];
    for (int i = 0; i < ii; i++)
    {
      if(message.length < iPos + 32)
      {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, iPos + 32));
      return;
      }
      String j = ByteReader.readString(message, iPos, 32);
      strings[i] = j;
      iPos += 32;
    }
    //32 * ii2
    String[] strings2 = new String[ii2];
    for (int i2 = 0; i2 < ii2; i2++)
    {
      if(message.length < iPos + 32)
      {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length,  iPos + 32));
      return;
      }
      String k = ByteReader.readString(message, iPos, 32);
      strings2[i2] = k;
      iPos += 32;
    }
    //32
    if(message.length < iPos + 32)
    {
      Log.d("onBlobMessage", String.format("Bad Player Song List Info message data length:%1$d (expected %2$d)", message.length, iPos + 32));
      return;
    }
    String l = ByteReader.readString(message, iPos, 32);

    // Resizes names to exactly ii: trimLabels drops entries from the end, the loop pads with null,
    // and then every entry is overwritten in order.
    trimLabels(ii);

    while (this.names.size() < ii)
      this.names.add(null);
    for (int i = 0; i < this.names.size(); i++)
      this.names.set(i, strings[i]);

    // Each listener first gets the new count through onCursorMoved and then every name with its
    // index, so it can size its list before filling it.
    ArrayList<ControlListener> list = playerListeners;
    if (list != null)
      for (ControlListener listener : list)
      {
        listener.onCursorMoved(this.names.size());
        for (int i = 0; i < this.names.size(); i++)
          listener.onItemNamed(names.get(i), i);
      }

    // The second list follows the same resize and replay pattern, reported through onDelay and
    // onAssign.
    trimStrips(ii2);

    while (this.labels2.size() < ii2)
      this.labels2.add(null);
    for (int i = 0; i < this.labels2.size(); i++)
      this.labels2.set(i, strings2[i]);

    ArrayList<ControlListener> list2 = playerListeners;
    if (list2 != null)
      for (ControlListener listener : list2)
      {
        listener.onDelay(this.labels2.size());
        for (int i = 0; i < this.labels2.size(); i++)
          listener.onAssign(labels2.get(i), i);
      }

    // The trailing name becomes the current song and is reported even when unchanged.
    setCurrentSong(l, null);

  }

  /**
   * Writes cursorX and reports it to three lists: player listeners as onCount2, track listeners as
   * onChannelSet and flag listeners as onCountSet; control is not compared, so it is told as well.
   */
  public void setSelectedChannel(int used3Index, ControlListener control)
  {

    if (this.cursorX == used3Index)
      return;

    this.cursorX = used3Index;

    if (playerListeners != null)
      for (ControlListener l : playerListeners)
      {
        if (l != null)
          l.onCount2(this.cursorX);
      }

    if (trackListeners != null)
      for (ControlsListener l : trackListeners)
      {
        l.onChannelSet(this.cursorX);
      }

    if (effects != null)
      for (FlagListener l : effects)
      {
        l.onCountSet(this.cursorX);
      }
  }

	/**
	 * User text from the global info at offset 150, or "N/A" when that text is exactly "0".
	 */
	public String displayName;
	/**
	 * Recorder list: the recorder song list fills names, while onRecorderMessage only resizes it
	 * with nulls.
	 */
	public ArrayList<String> history = new ArrayList<>();

	/**
	 * Writes the initialized field that gates updateStyle and reports it as onChannelFlag on every
	 * call, changed or not.
	 */
	public void setMuted(boolean muted) {
		initialized = muted;
		if (trackListeners != null) {
			for (ControlsListener listener : trackListeners) {
				listener.onChannelFlag(initialized);
			}
		}
	}

	/**
	 * Needs 421 bytes: fixed fields and 16-byte strings up to offset 310, then 18 single bytes,
	 * byte groups of 3, 3 and 4 around three more single bytes, and five 16-byte strings ending
	 * exactly at 421. Only the version at 166, the user at 150 and the bytes at 310 and 317 change
	 * state.
	 */
	public void onGlobalInfo(byte[] data) {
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
		// infoKeep is the byte at 310 and infoHigh the eighth byte at 317; as signed bytes, values
		// above 127 reach setSourceIndex and setOutputIndex as negative numbers.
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

		// The block runs only when the version text differs from the stored one, which includes
		// the first message. "2.1.87" sets autoSave, "2.1.120" clears it, and text with fewer than
		// three parts clears it too.
		if (encoding == null || !encoding.equals(infoVersion)) {
			encoding = infoVersion;
			Integer buildNumber = parseThirdNumber(infoVersion);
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
		// Only the exact text "0" maps to "N/A"; any other user text is kept as it is.
		if ("0".equals(infoUser)) {
			displayName = "N/A";
		} else {
			displayName = infoUser;
		}
		// Both setters skip unchanged values, so repeated global info messages cause no listener
		// calls for these two fields.
		setSourceIndex(infoKeep, null);
		setOutputIndex(infoHigh, null);
	}

	/**
	 * Writes only fxID 1 to 4, into labels[fxID - 1]. intValue 33 picks a reverb name through
	 * ReverbPanel's tables; 34 picks a delay name when fxID is 3 or skinId is 1, otherwise a
	 * modulation name when skinId is 2. An index outside the type tables leaves the label as it
	 * was. Bar passes its strip type, row, mode and index2 here.
	 */
	public void applyLabel(int intValue, int fxID, int skinId, int choiceValue) {
		if (fxID - 1 >= 0 && fxID - 1 < labels.length) {
			if (intValue == 33) {
				int algorithmIndex = ReverbPanel.modeOfSubtype[choiceValue];
				labels[fxID-
						1] = ReverbPanel.displayNames[algorithmIndex];
			} else if (intValue == 34) {
				if ((fxID == 3) || (skinId == 1)) {
					Integer effectID = (choiceValue >= 0 && choiceValue < DeviceController.effectTypeIds.length? DeviceController.effectTypeIds[choiceValue]: null);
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
	 * Needs 36 bytes; values go to strip 1 row fxID + 1. The flag at 0 drives setGate, the int at
	 * 4 setStep, the floats at 0x08 to 0x1c setSustain, setRelease, setEnvelopeDepth, setAttack,
	 * setDecay and setCutoff in that order, and the bytes at 0x20 and 0x21 setEngaged and setWave.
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
		// Each setter ignores unchanged values and forwards to the partner row only while this row
		// is linked.
		Bar row = getRow(1, fxID + 1);

		row.setGate(passive, null, null);
		row.setEnvelopeDepth(depth, null);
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
	 * Level 0 clears; a non-zero level restarts a 5-second timer that clears it through
	 * refreshTask. The timer is restarted before any check, so even a call that changes nothing,
	 * or a lower level that is dropped, pushes the clear back by 5 seconds.
	 */
	public void setStatus(int status, String desc, ControlsListener sender) {
		if (status == 0) {
			handler.removeCallbacks(refreshTask);
		} else {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 5000);
		}
		// A repeat of the same level and text stops here; two nulls count as equal.
		if (bankIndex2 == status && (caption == null && desc == null || caption != null && caption.equals(desc))) {
			return;
		}
		// A lower non-zero level cannot replace a higher one, so 1 while 2 is shown is dropped,
		// but 0 is never blocked.
		if (status > 0 && status < bankIndex2) {
			return;
		}
		bankIndex2 = status;
		caption = desc;
		if (trackListeners != null) {
			for (ControlsListener listener : trackListeners) {
				if (listener != sender) {
					listener.onChannelPairNamed(bankIndex2, caption);
				}
			}
		}
		// Level 2 alone counts as active. Player and detail listeners hear onInfoText only when
		// that flag or the text changes, and sender is not compared for them.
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
	 * Needs 24 bytes with the same layout and setters as the gate block at offset 76 of In Chan
	 * Info: flag to setEnabledState, int to setStageIndex, then floats to setDetune, setMargin,
	 * setPadding and setPitch.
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
	 * Removes from the end until labels2 has at most newCount entries; a count at or above the
	 * size leaves it unchanged.
	 */
	public final void trimStrips(int newCount) {
		while (labels2.size() > newCount) {
			labels2.remove(labels2.size() - 1);
		}
	}

	/**
	 * Needs 96 bytes: flag and type int, four 20-byte bands from offset 8, then a flag at 88 and a
	 * float at 92. That trailing pair goes to setGateActive and setGateLevel, the same setters the
	 * Pre Amp View and In Chan Info use, so the last of those messages decides both values.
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
			// i moves 4 past type and padding, 8 past frequency and the unused word, then 4 and 4,
			// 20 bytes per band; band 1 starts at 28.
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
		boolean passive = data[i] != 0;
		i += 4;
		float relax = ByteReader.readFloat(data, i);
		row.setGateLevel(relax, null);
		row.setGateActive(passive, null, null);
	}

	/**
	 * Removes from the end until names has at most newCount entries; a count at or above the size
	 * leaves it unchanged.
	 */
	public final void trimLabels(int newCount) {
		while (names.size() > newCount) {
			names.remove(names.size() - 1);
		}
	}

	/**
	 * Needs 24 bytes, applied to strip 1 row fxID + 1: the float at 0 to setHeight, flags at 4 and
	 * 5 to setInverted and setLinked, the flag at 12 and float at 16 to setGateActive and
	 * setGateLevel, the byte at 20 to setCount and bytes 21 to 23 to setValueAt positions 0 to 2.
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
		row.setGateActive(pad, null, null);
		row.setInverted(lock, null);
		row.setLinked(step, null);
		// setValueAt ignores positions beyond sourceCounts, whose length comes from
		// DeviceController.sourceNames.
		row.setCount(fill, null);
		row.setValueAt(0, limit, null);
		row.setValueAt(1, start, null);
		row.setValueAt(2, detune, null);
	}

	/**
	 * Removes from the end until history has at most newCount entries; a count at or above the
	 * size leaves it unchanged.
	 */
	public final void trimScenes(int newCount) {
		while (history.size() > newCount) {
			history.remove(history.size() - 1);
		}
	}

	public void setName(int index, String name) {
		if (index >= 0 && index < inputNames.length) {
			inputNames[index] = name;
		}
		// Cells are renamed for fxIds 1 to 13 and 15 even when index is outside inputNames. fxId
		// 14 is not touched.
		for (int fxId = 1; fxId <= 13; ++fxId) {
			// getCell builds any missing strip, bar and column on the way, so renaming a row
			// creates that row in each of the 14 strips touched.
			getCell(fxId, index, 0).setName(name, null);
		}
		for (int fxId : new int[]{ 15 }) {
			getCell(fxId, index, 0).setName(name, null);
		}
	}

	/**
	 * Undoes attachEntry: the listener leaves the global list and the stops of one column;
	 * getChild creates that column if it did not exist yet.
	 */
	public void removeListener(EntryListener listener, int tabId, int index, int fxID) {
		animationListeners.remove(listener);
		getTrackAt(tabId).stripAt(index).getChild(fxID).stops.remove(listener);
	}

	/**
	 * Turns a single-bit value into its position plus one: 1 gives 1, 2 gives 2, 4 gives 3 and 8
	 * gives 4. Zero and any other value, such as 3 with two bits set, give 0. applyEdit section 55
	 * uses it to get group numbers.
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

	/**
	 * Reads one VU meter byte at {@link #offset} and stores the resulting level.
	 */
	public static class StateHolder {
		/**
		 * sharedFactor is the byte index where the second meter mask starts and sharedOffset, 8 +
		 * 5 = 13, where the third starts; the assignment inside the initializer sets sharedFactor
		 * before the sum is taken.
		 */
		public static int sharedFactor;
		public static int sharedOffset = (sharedFactor = 8) + 5;

		/**
		 * Index of the next meter value byte; neither parse method advances it, the caller does
		 * after each set bit.
		 */
		public int offset;

		/**
		 * The argument is ignored.
		 */
		public StateHolder(Object object) {
		}

		/**
		 * Argument order differs from parseLinear: here baseIndex is the strip and track the row.
		 * An offset past the data logs and throws RuntimeException, which ends the rest of the
		 * meter message.
		 */
		public final void parseDecibel(MixerState mixerState, byte[] data, int baseIndex, int track, int index) {
			if (data.length <= offset) {
				Log.d("process", String.format("Bad VuMeter message data length:%1$d (expected at least %2$d)", data.length, offset + 1));
				throw new RuntimeException("Bad blob length");
			}
			float value;
			// The byte is signed, so stored values above 127 read as negative numbers; a value of
			// 100 gives 10^(-12 / 20), about 0.251.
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
		 * Here track is the strip and baseIndex the row. The value is the signed byte divided by
		 * 125, so 25 gives 0.2, with the same exception when the offset is past the data.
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
	 * A strip is a list of Bars indexed by row number; pageRequests is fixed at construction from
	 * the strip number.
	 */
	public static class ChannelStrip extends ArrayList<Bar> {
		public final int index;
		public final PageRequest[] pageRequests;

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
		 * Pads with nulls and creates the Bar lazily. The Bar is built before set stores it, and
		 * its constructor may fetch its partner row through getRow, which pads this same list
		 * further; set still lands at rowIndex.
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

		public void sendPageRequests(DeviceController device) {
			if (pageRequests != null) {
				for (PageRequest send : pageRequests) {
					// Each request goes out with 101 as the first argument and a value of 0f.
					device.sendParam(101, send.index, send.param, 0f);
				}
			}
		}
	}

	public static class PageRequest {
		public final int param;
		public final int index;

		public PageRequest(int param, int index) {
			this.param = param;
			this.index = index;
		}
	}

    /**
     * onSelectedChanged comes from Column.setSelectedState, onEngagedChanged from Bar.setSelected,
     * onHighlightChanged from setGate, onEnabledChanged from setEnabledState, onLockedChanged from
     * setGateActive and onModeChanged from the two-argument setLevel.
     */
    public interface ModuleListener {
        void onSelectedChanged(boolean selected);

        void onNameChanged(String name);

        void onHighlightChanged(boolean on);

        void onEnabledChanged(boolean enabled);

        void onLockedChanged(boolean locked);

        void onEngagedChanged(boolean engaged);

        void onModeChanged(int mode);
    }

    /**
     * keyCode and modifiers become the section and index of sendParam, and each optional key is
     * the parameter number for one kind of edit: defaultKey for value, ctrlKey for active,
     * shiftKey for checked and metaKey for selected. A null key means that edit is applied only
     * locally.
     */
    public static class KeyBinding {
        public final int keyCode;
        public final int modifiers;
        public final Integer defaultKey, altKey;
        public final Integer ctrlKey, shiftKey, metaKey;
        public KeyBinding(int k, int mod, Integer defaultKey, Integer altKey, Integer ctrlKey, Integer shiftKey, Integer metaKey) {
            this.keyCode = k; this.modifiers = mod;
            this.defaultKey = defaultKey; this.altKey = altKey; this.ctrlKey = ctrlKey; this.shiftKey = shiftKey; this.metaKey = metaKey;
        }
        /**
         * Maps rows 21 to 24 to sections 47 to 50, with the caller's mod as index and fixed
         * parameter numbers; any other keyCode gives null, so the row has no binding. applyEdit
         * sections 47 to 50 decode back to rows 21 to 24.
         */
        public static KeyBinding forKeyCode(int keyCode, int mod) {
            Preset[] presets = DeviceController.effectTypes;
            if (keyCode == 21) {
                return new KeyBinding(47, mod, Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(30), Integer.valueOf(32), Integer.valueOf(31));
            }
            if (keyCode == 22) {
                return new KeyBinding(48, mod, Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(30), Integer.valueOf(32), Integer.valueOf(31));
            }
            if (keyCode == 23) {
                return new KeyBinding(49, mod, Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(30), Integer.valueOf(32), Integer.valueOf(31));
            }
            if (keyCode == 24) {
                return new KeyBinding(50, mod, Integer.valueOf(0), Integer.valueOf(1), Integer.valueOf(30), Integer.valueOf(32), Integer.valueOf(31));
            }
            return null;
        }
    }

    /**
     * Used instead of a binding by rows of strips 33 and 34; setPosition sends through it when
     * binding is null.
     */
    public static class Address {
        public final int group;
        public final int index;

        public Address(int group, int index) {
            this.group = group;
            this.index = index;
        }
    }

    /**
     * One control position within a Bar. Each setter stores a change, forwards it to the linked
     * column while initialized is true, and tells its listeners.
     */
    public static class Column {
        public final Bar row;
        public String name;
        /**
         * Meter level, written by setScale and pushed to the stops listeners.
         */
        public float value = 0.0f;
        public ArrayList<EntryListener> stops = new ArrayList<>();
        /**
         * minimum is the value written by setValue and reported as onBlend; maximum is the value
         * written by setRatio and reported as onFxK.
         */
        public float minimum = 0.0f, maximum = 0.5f;
        /**
         * Partner column chosen by the constructor for special slots; forwarding to it happens
         * only while initialized is true.
         */
        public Column linked;
        /**
         * Set through setInitialized, which setMute and setSolo call with their flag.
         */
        public boolean initialized = false;
        public boolean active = false, checked = false, selected = false;
        public boolean labeled = false;
        /**
         * level holds the uses group from setListener and index the spare value from
         * setChannelState.
         */
        public int level = 0, index = 0;
        /**
         * cellListeners hear every change, boolListeners only active and floatListeners only
         * checked.
         */
        public ArrayList<CellChangeListener> cellListeners = new ArrayList<>();
        public ArrayList<BoolListener2> boolListeners = new ArrayList<>();
        public ArrayList<BoolListener> floatListeners = new ArrayList<>();

        /**
         * The row must be assigned first, because getType reads row.owner.index and every later
         * line depends on it. Only a type 26 column whose row index lies within channelNames
         * starts with minimum at zeroDbPosition; every other column starts at zero. A special slot
         * links to the cell one row further on, so the column at row 5 links to the one at row 6.
         */
        public Column(Bar parent, int totalTracks) {
            this.row = parent;
            this.name = getInstance().getStripName(getType(), parent.index);
            this.minimum = (getType() == 26 && parent.index >= 0 && parent.index < getInstance().channelNames.length) ? zeroDbPosition : 0.0f;
            this.linked = DeviceController.isSpecialSlot(getType(), parent.index) ? getInstance().getCell(getType(), parent.index + 1, totalTracks) : null;
        }

        public Bar getRow() { return row; }
        public int getType() { return row.owner.index; }

        /**
         * Null-safe change check: two nulls count as equal, and a change to or from null is
         * reported together with the row number.
         */
        public void setName(String event, CellChangeListener caller) {
            if ((name != null || event != null) && (name == null || !name.equals(event))) {
                name = event;
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onFxNamed(row.index, name);
                }
            }
        }
        /**
         * caller is not compared; every non-null listener hears onCountSet2.
         */
        public void setLevel(int displayLevel, CellChangeListener caller) {
            if (level != displayLevel) {
                level = displayLevel;
                if (initialized && linked != null) linked.setLevel(level, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != null) l.onCountSet2(level);
                }
            }
        }
        /**
         * Takes a Float so both float and boxed values fit; a null val throws on unboxing. The
         * value lands in minimum.
         */
        public void setValue(Float val, CellChangeListener caller) {
            float newVal = val.floatValue();
            if (minimum != newVal) {
                minimum = newVal;
                if (initialized && linked != null) linked.setValue(minimum, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onBlend(minimum);
                }
            }
        }
        /**
         * The meter path: the value is reported to stops as onEntryValue, not to cellListeners.
         */
        public void setScale(Float val) {
            float newVal = val;
            if (value != newVal) {
                value = newVal;
                if (initialized && linked != null) linked.setScale(value);
                if (stops != null) {
                    for (EntryListener l : stops) l.onEntryValue(value);
                }
            }
        }
        /**
         * caller is not compared; every non-null listener hears onBeatSet.
         */
        public void setIndex(int type, CellChangeListener caller) {
            if (index != type) {
                index = type;
                if (initialized && linked != null) linked.setIndex(index, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != null) l.onBeatSet(index);
                }
            }
        }
        /**
         * Besides the cell listeners, a column on a DCA-range row of strip 1 reports to the global
         * FlagListeners with row minus 24, so row 26 gives 2; BoolListener2 listeners hear the new
         * value last.
         */
        public void setActive(boolean on, CellChangeListener caller, FlagListener callerFx) {
            if (active != on) {
                active = on;
                if (initialized && linked != null) linked.setActive(active, null, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onBypassSet(active);
                }
                // Type 1 columns in the DCA range also report to the flag listeners
                if (getType() == 1 && DeviceController.isDcaRange(row.index)) {
                    int param = row.index - 24;
                    MixerState state = getInstance();
                    if (state.effects != null) {
                        for (FlagListener l : state.effects) {
                            // The state is read back through getCell for column 0 of the same row,
                            // which is this column only when it sits at position 0.
                            if (l != callerFx) l.onFlagSet(param, state.getCell(1, param + 24, 0).active);
                        }
                    }
                }
                if (boolListeners != null) {
                    for (BoolListener2 l : boolListeners) l.onBool(active);
                }
            }
        }
        /**
         * Reported as onBlink to cell listeners other than caller and as onArmChanged to every
         * BoolListener.
         */
        public void setChecked(boolean val, CellChangeListener caller) {
            if (checked != val) {
                checked = val;
                if (initialized && linked != null) linked.setChecked(checked, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onBlink(checked);
                }
                if (floatListeners != null) {
                    for (BoolListener l : floatListeners) l.onArmChanged(checked);
                }
            }
        }
        /**
         * Writes maximum and reports it as onFxK to cell listeners other than caller.
         */
        public void setRatio(Float val, CellChangeListener caller) {
            float raw = val;
            if (maximum != raw) {
                maximum = raw;
                if (initialized && linked != null) linked.setRatio(maximum, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onFxK(maximum);
                }
            }
        }
        /**
         * Also tells the owning bar's ModuleListeners, except callerFx, through onSelectedChanged.
         */
        public void setSelectedState(boolean q, CellChangeListener caller, ModuleListener callerFx) {
            if (selected != q) {
                selected = q;
                if (initialized && linked != null) linked.setSelectedState(selected, null, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onEnableChanged(selected);
                }
                ArrayList<ModuleListener> moduleListeners = row.moduleListeners;
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onSelectedChanged(selected);
                }
            }
        }

        public void addListener(CellChangeListener listener) {
            // The replay below does not skip any method, so the listener must be ready to take
            // calls before it is added.
            cellListeners.add(listener);
            // Push the current state to the new listener
            listener.onFxNamed(row.index, name);
            listener.onBlend(minimum);
            listener.onFxK(maximum);
            listener.onBypassSet(active);
            listener.onBlink(checked);
            listener.onEnableChanged(selected);
            listener.onClip(labeled);
            listener.onCountSet2(level);
            listener.onBeatSet(index);
        }

        /**
         * Applies the value locally first, then sends it with defaultKey as parameter when the row
         * has a binding; strip 1 row 5 sends section 6, index 4, parameter 0, which applyEdit maps
         * back to the same column. Rows without a binding change only locally.
         */
        public void bindValue(DeviceController dc, CellChangeListener caller, float val) {
            setValue(val, caller);
            int engineSlot = row.index;
            int type = getType();
            KeyBinding binding = row.binding;
            if (binding != null && binding.defaultKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.defaultKey.intValue(), val);
        }

        /**
         * Sends 1.0 or 0.0 with ctrlKey, which is 30 in every binding built by Bar.
         */
        public void bindActive(DeviceController dc, CellChangeListener caller, FlagListener callerFx, boolean on) {
            float val = on ? 1.0f : 0.0f;
            setActive(on, caller, callerFx);
            KeyBinding binding = row.binding;
            if (binding != null && binding.ctrlKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.ctrlKey.intValue(), val);
        }

        /**
         * shiftKey is 32 on channel-style rows and 33 on the rows bound to sections 43 and 61;
         * DCA-range rows have none, so they change only locally.
         */
        public void bindChecked(DeviceController dc, CellChangeListener caller, boolean val) {
            float raw = val ? 1.0f : 0.0f;
            setChecked(val, caller);
            KeyBinding binding = row.binding;
            if (binding != null && binding.shiftKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.shiftKey.intValue(), raw);
        }

        /**
         * metaKey is 31 on channel-style rows and 32 on strip 0's bound row; rows bound to
         * sections 61 or 43 from strip 26, and DCA-range rows, have none.
         */
        public void bindSelected(DeviceController dc, CellChangeListener caller, ModuleListener callerFx, boolean sel) {
            float val = sel ? 1.0f : 0.0f;
            setSelectedState(sel, caller, callerFx);
            KeyBinding binding = row.binding;
            if (binding != null && binding.metaKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.metaKey.intValue(), val);
        }

        /**
         * Turning it off only stops forwarding; the partner keeps what it last received.
         */
        public void setInitialized(boolean state) {
            if (initialized != state) {
                initialized = state;
                // Once initialized, copy the current state to the linked column
                if (initialized && linked != null) {
                    linked.setScale(value);
                    linked.setValue(minimum, null);
                    linked.setRatio(maximum, null);
                    linked.setActive(active, null, null);
                    linked.setChecked(checked, null);
                    linked.setSelectedState(selected, null, null);
                    linked.setLabeled(labeled);
                    linked.setLevel(level, null);
                    linked.setIndex(index, null);
                }
            }
        }

        /**
         * Every cell listener hears onClip; no caller is excluded.
         */
        public void setLabeled(boolean on) {
            if (labeled != on) {
                labeled = on;
                if (initialized && linked != null) linked.setLabeled(labeled);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) l.onClip(labeled);
                }
            }
        }

    }

    /**
     * One row of a strip: its columns plus all per-row processing values. Each value has a setter
     * that stores a change, forwards it to parent while linked is true and tells one listener
     * list. Fields starting at 666 make the first real value always report.
     */
    public static class Bar extends ArrayList<Column> {
        public final int index;
        public final ChannelStrip owner;
        public final KeyBinding binding;
        public final Address address;
        /**
         * Partner row for special slots, set in the constructor; setEnabled(boolean) copies every
         * value to it, and the setters forward to it while linked is true.
         */
        public Bar parent;
        /**
         * One EnvelopeStage per band default; the decoders store band type in kind, frequency in
         * size, q in position and gain in weight.
         */
        public EnvelopeStage[] slots;
        public float[] bandDefaults;
        /**
         * Written by setValueAt from the Pre Amp View bytes 21 to 23 and from applyEdit section
         * 44.
         */
        public int[] sourceCounts = new int[DeviceController.sourceNames.length];
        /**
         * enabled is written both by setEnabledState and by the two-argument setEnabled, so the
         * two paths share one value.
         */
        public boolean linked, enabled = false, visible = false;
        /**
         * selected is written by setLinked, editable by setInverted and active by setGateActive.
         */
        public boolean selected = false, editable = false, active = false;
        public String label;
        public float level2 = 0.0f;
        public float alpha = 0.0f;
        public float spread = 0.0f;
        public ArrayList<EffectListener> effectListeners = new ArrayList<>();
        public float ratio2 = 0.29f, slope = 0.0f, weight = 0.0f, strength = 0.7f, drive = 0.67f;
        public boolean hidden = false;
        public float rotation = 0.0f;
        public float attackRate = 0.01f;
        public float inset = 0.74f;
        public float sustainLevel = 0.48f;
        public float blend = 0.58f;
        public float frequency = 0.3859225f;
        /**
         * Shared by setEngaged and setPlaying, which report it to different listener lists.
         */
        public boolean muted = false;
        public int phase = 0;
        public int hold = 666;
        public ArrayList<ControlListener2> controlListeners = new ArrayList<>();
        public float scaleX = 0.0f;
        public float marginX = 0.0f;
        public float ratio = 0.81f;
        public float gainMax = 1.0f;
        public float pivotY = 0.5f;
        public int blendMode = 666;
        public ArrayList<AnimListener> animationListeners = new ArrayList<>();
        public boolean blink = false, locked = false, frozen = false;
        public float opacity = 0.0f;
        public int layer = 666;
        public ArrayList<ChannelListener> channelListeners = new ArrayList<>();
        public boolean graphEnabled = false;
        /**
         * Shared by setShape and the two-argument setLevel.
         */
        public int presetId = 666;
        /**
         * 30 GEQ band values, each 0.5 after construction.
         */
        public float[] levels = new float[30];
        public ArrayList<FloatListener> listeners = new ArrayList<>();
        public int mode = 0, index2 = 0, level = 666;
        /**
         * Ten effect parameters, addressed 1 to 10 by storeSlotValue.
         */
        public float[] slotValues = new float[10];
        public ArrayList<LevelListener> observers2 = new ArrayList<>();
        public int threshold = 666;
        public ArrayList<PanListener> panListeners = new ArrayList<>();
        public ArrayList<DetailListener> slotListeners = new ArrayList<>();
        public ArrayList<ModuleListener> moduleListeners = new ArrayList<>();
        public boolean equalizerOn = false;
        /**
         * state is the EQ preset from setOpacity, starting at 666; sizeValue is written by
         * setCount.
         */
        public int state = 666, sizeValue = 0;

        public static class EnvelopeStage {
            public float position;
            public float size;
            public float weight;
            public int kind;
            public EnvelopeStage(float position, float size, float weight, int kind) {
                this.position = position;
                this.size = size;
                this.weight = weight;
                this.kind = kind;
            }
        }

        /**
         * Sets the type-specific modes, the band and level defaults, the binding, the address, the
         * label and the partner. It calls MixerState.getInstance() to report modes, read the name
         * and look up the partner while this row is still being built.
         */
        public Bar(ChannelStrip owner, int index) {
            this.owner = owner;
            this.index = index;
            int type = owner.index;
            // Type 33 leaves mode at 0 and takes index2 from ReverbPanel.modeOffsets. Index 1 uses
            // the first entry and every other index the third, so that array needs at least three
            // entries.
            if (type == 33) {
                int[] modeValues = ReverbPanel.modeOffsets;
                index2 = index == 1 ? modeValues[0] : modeValues[2];
                MixerState.getInstance().applyLabel(owner.index, index, mode, index2);
            } else if (type == 34) {
                int newMode;
                // For type 34, index 3 gets mode 1 with index2 1. Every other index gets mode 2
                // with index2 0.
                if (index == 3) {
                    newMode = 1;
                } else {
                    newMode = 2;
                }
                mode = newMode;
                if (newMode == 1) {
                    index2 = 1;
                } else if (newMode == 2) {
                    index2 = 0;
                }
                MixerState.getInstance().applyLabel(owner.index, index, mode, index2);
            }
            // Unassigned strips take stepLevels and the others levelTable; the chosen table's
            // length decides the band count.
            float[] defaults;
            if (DeviceController.isUnassigned(owner.index)) {
                defaults = DeviceController.stepLevels;
            } else {
                defaults = DeviceController.levelTable;
            }
            bandDefaults = defaults;
            // The slots array gets one slot per default value and exists before rebuildSlots is
            // called.
            slots = new EnvelopeStage[defaults.length];
            rebuildSlots();
            int position = 0;
            // Every level starts at 0.5, across all 30 entries.
            while (true) {
                float[] values = levels;
                if (position >= values.length) {
                    break;
                }
                values[position] = 0.5F;
                position++;
            }
            int deviceType = owner.index;
            // Boxed constants shared by the bindings below; a null in a binding slot means that
            // edit is not sent.
            Integer thirtyThree = 33;
            Integer thirtyTwo = 32;
            Integer thirty = 30;
            Integer zero = 0;
            Integer one = 1;
            Bar noPartner = null;
            KeyBinding mapping;
            Address address = null;
            // Each strip type picks a binding whose keyCode is the applyEdit section for it:
            // strips 1 to 13 use 6 to 18 with row minus 1 as index, strip 26 rows 1 to 8 use 43
            // with row plus 1, and effect-range rows use 47 to 50 through forKeyCode.
            if (deviceType == 0) {
                if (DeviceController.isNone(index)) {
                    mapping = new KeyBinding(43, 0, zero, one, thirty, thirtyThree, thirtyTwo);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 1) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(6, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, 0);
                } else if (DeviceController.isDcaRange(index)) {
                    // DCA-range rows send index row minus 25, which applyEdit section 51 turns
                    // back into row index + 25; only value and active are sent for them.
                    mapping = new KeyBinding(51, index - 1 - 24, zero, null, thirty, null, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 2) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(7, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isNone(index)) {
                    mapping = new KeyBinding(61, 0, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 3) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(8, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isNone(index)) {
                    mapping = new KeyBinding(61, 1, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 4) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(9, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isNone(index)) {
                    mapping = new KeyBinding(61, 2, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 5) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(10, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isNone(index)) {
                    mapping = new KeyBinding(61, 3, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 6) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(11, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    // deviceType - 6 + 2 gives 2 for strip 6 up to 9 for strip 13, and applyEdit
                    // sections 47 to 50 add 4 to get the strip back; strip 1 uses 0, which those
                    // sections map to strip 1.
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 7) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(12, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 8) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(13, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 9) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(14, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 10) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(15, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 11) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(16, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 12) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(17, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 13) {
                if (DeviceController.isTrackRange(index)) {
                    mapping = new KeyBinding(18, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isFxRange(index)) {
                    mapping = KeyBinding.forKeyCode(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 26) {
                if (index >= 1 && index <= 8) {
                    // Row 1 sends index 2 and row 8 sends 9; applyEdit section 43 subtracts 1 for
                    // the row, so row 1 comes back as row 1.
                    mapping = new KeyBinding(43, index + 1, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 33) {
                // Types 33 and 34 have no binding; their rows are sent to through address. Type 33
                // rows 1 and 2 give 0 and 1. Type 34 rows 3 and 4 give 2 and 3.
                if (index >= 1 && index <= 2) {
                    address = new Address(60, index - 1);
                }
                mapping = null;
            } else if (deviceType == 34 && index >= 3 && index <= 4) {
                address = new Address(60, index - 1);
                mapping = null;
            } else {
                mapping = null;
            }
            this.binding = mapping;
            this.address = address;
            // The label comes from getStripName, so rows in strips other than 0, 1 to 13 and 26
            // start with a null label.
            label = MixerState.getInstance().getStripName(this.owner.index, this.index);
            // Paired rows are linked to the row that follows them
            parent = DeviceController.isSpecialSlot(this.owner.index, this.index) ? MixerState.getInstance().getRow(this.owner.index, this.index + 1) : noPartner;
        }

        /**
         * This drives the equalizerOn flag, not the selected field. The change is reported to both the
         * slot and the module listeners.
         */
        public void setSelected(boolean q, DetailListener caller, ModuleListener callerFx) {
            if (this.equalizerOn != q) {
                this.equalizerOn = q;
                if (linked && parent != null) {
                    parent.setSelected(q, null, null);
                }
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onActiveChanged(this.equalizerOn);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onEngagedChanged(this.equalizerOn);
                }
            }
        }

        /**
         * Overload of the Float setAlpha; this one sets the EQ preset through setOpacity and sends
         * it. Input rows send section 4, index row minus 1, parameter 31; unassigned rows send
         * section 41, the offset index and parameter 41, both of which applyEdit maps back to
         * setOpacity.
         */
        public void setAlpha(DeviceController dc, DetailListener caller, int localIndex) {
            setOpacity(localIndex, caller);
            dc.sendParam(getSize(), getIndex(), compareStep(31, 41), localIndex);
        }

        /**
         * Writes the EQ preset and reports it as onBankChanged to slot listeners other than
         * caller.
         */
        public void setOpacity(int state, DetailListener caller) {
            if (this.state != state) {
                this.state = state;
                if (linked && parent != null) {
                    parent.setOpacity(state, null);
                }
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onBankChanged(this.state);
                }
            }
        }

        /**
         * Sends the EQ on flag as parameter 30 for input rows and 40 for unassigned rows, the
         * numbers applyEdit decodes back into setSelected.
         */
        public void setVisibleState(DeviceController dc, DetailListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setSelected(q, caller, callerFx);
            dc.sendParam(getSize(), getIndex(), compareStep(30, 40), val);
        }

        /**
         * Writes the band's weight, where the decoders store gain; a band beyond slots is ignored.
         */
        public void setStageCurve(int index, Float val, DetailListener caller) {
            if (index >= 0 && index < slots.length) {
                EnvelopeStage slot = slots[index];
                float raw = val;
                if (slot.weight != raw) {
                    slot.weight = raw;
                    if (linked && parent != null) parent.setStageCurve(index, val, null);
                    if (slotListeners != null) {
                        for (DetailListener l : slotListeners) if (l != caller) l.onPanChanged(index, slot.weight);
                    }
                }
            }
        }

        /**
         * Sends section 2, index row minus 1, parameter 30; applyEdit section 2 parameter 30 comes
         * back to setEnabledState.
         */
        public void setBorder(DeviceController dc, PanListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setEnabledState(q, caller, callerFx);
            dc.sendParam(2, getLastSlot(), 30, val);
        }

        public void setPadding(Float val, PanListener caller) {
            float s = val;
            if (this.slope != s) {
                this.slope = s;
                if (linked && parent != null) parent.setPadding(this.slope, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onMeterRms(this.slope);
                }
            }
        }

        /**
         * Sends section 3, parameter 30; applyEdit section 3 parameter 30 comes back to setGate.
         */
        public void setHover(DeviceController dc, ControlListener2 caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setGate(q, caller, callerFx);
            dc.sendParam(3, getLastSlot(), 30, val);
        }

        public void setEnabledState(boolean q, PanListener caller, ModuleListener callerFx) {
            if (this.enabled != q) {
                this.enabled = q;
                if (linked && parent != null) parent.setEnabledState(this.enabled, null, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onActiveToggled(this.enabled);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onEnabledChanged(this.enabled);
                }
            }
        }

        /**
         * Sends section 1, parameter 30; applyEdit section 1 parameter 30 comes back to
         * setGateActive.
         */
        public void setFocus(DeviceController dc, EffectListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setGateActive(q, caller, callerFx);
            dc.sendParam(1, getLastSlot(), 30, val);
        }

        public void setStageIndex(int val, PanListener caller) {
            if (this.threshold != val) {
                this.threshold = val;
                if (linked && parent != null) parent.setStageIndex(this.threshold, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onIndex2(this.threshold);
                }
            }
        }

        /**
         * Sends a request for this row and then for its partner chain; the recursion stops at the
         * first row whose parent is null.
         */
        public void draw(DeviceController dc) {
            dc.sendParam(101, getLastSlot(), 116, 0.0f);
            if (parent != null) parent.draw(dc);
        }

        public void setMargin(Float val, PanListener caller) {
            float s = val;
            if (this.drive != s) {
                this.drive = s;
                if (linked && parent != null) parent.setMargin(this.drive, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onFilterChanged(this.drive);
                }
            }
        }

        /**
         * The index is sent with parameter 32 through the row's binding, or through its address
         * where it has none.
         */
        public void setPosition(DeviceController dc, LevelListener caller, int index) {
            setFilter(index, caller);
            KeyBinding binding = this.binding;
            if (binding != null)
                dc.sendParam(binding.keyCode, binding.modifiers, 32, index);
            else if (address != null)
                dc.sendParam(address.group, address.index, 32, index);
        }

        /**
         * Returns the column at position and creates it on first use. The list is padded with
         * nulls up to the position; for example, size 2 and position 4 adds three nulls, giving
         * size 5 with a new Column at index 4.
         */
        public Column getChild(int position) {
            while (size() <= position) {
                add(null);
            }
            Column cell = get(position);
            if (cell == null) {
                cell = new Column(this, position);
                set(position, cell);
            }
            return cell;
        }

        // Output rows (0 and 26) use the eight-band EQ group 41, input rows group 4.
        public int getSize() {
            return DeviceController.isUnassigned(owner.index) ? 41 : 4;
        }

        /**
         * Unassigned rows use DeviceController.offsetIndex of strip and row; others use row minus
         * 1, so row 5 gives 4.
         */
        public int getIndex() {
            return DeviceController.isUnassigned(owner.index) ? getIndexCount() : index - 1;
        }

        public int getIndexCount() {
            return DeviceController.offsetIndex(owner.index, index);
        }

        // Always index minus one, so index 1 gives 0.
        public int getLastSlot() {
            return index - 1;
        }

        /**
         * Chooses between the two parameter numbers by the same unassigned test that getSize uses.
         */
        public int compareStep(int single, int multi) {
            return DeviceController.isUnassigned(owner.index) ? multi : single;
        }

        /**
         * Row 2 with compareStep giving 31 returns 2 * 4 + 31 = 39.
         */
        public int clampIndex(int single, int multi, int row) {
            return row * 4 + compareStep(single, multi);
        }

        // The first and last band get type 0, the bands between them type 1.
        public final void rebuildSlots() {
            // Every call replaces all stages, so band edits are lost; sizes come from
            // bandDefaults, which must already be set.
            int i = 0;
            while (true) {
                EnvelopeStage[] bandArray = slots;
                if (i >= bandArray.length) {
                    return;
                }
                int type = 1;
                if (i == 0 || i == bandArray.length - 1) {
                    type = 0;
                }
                bandArray[i] = new EnvelopeStage(0.5F, bandDefaults[i], 0.2784048F, type);
                i++;
            }
        }

        /**
         * Pushes the full EQ state to one listener without registering it: the on flag, then
         * type, frequency, gain and q for each band in index order, then the preset.
         */
        public void refresh(DetailListener listener) {
            listener.onActiveChanged(equalizerOn);
            for (int i = 0; i < slots.length; i++) {
                EnvelopeStage band = slots[i];
                listener.onRangeBounds(i, band.kind);
                listener.onParamSet(i, band.size);
                listener.onFadeChanged(i, band.position);
                listener.onPanChanged(i, band.weight);
            }
            listener.onBankChanged(state);
        }

        // When linking, every setting of this row is copied to the partner row
        public void setEnabled(boolean linked) {
            // Only a false-to-true change copies anything; unlinking leaves the partner as it is.
            // Copies pass null callers, so all of the partner's listeners hear them, and the
            // partner forwards further only if its own linked flag is set.
            if (this.linked == linked) {
                return;
            }
            this.linked = linked;
            if (linked) {
                Bar linkedRow = parent;
                if (linkedRow != null) {
                    // The copy goes through the partner's setters, so only values that differ
                    // there cause notifications.
                    linkedRow.setHeight(level2, null);
                    parent.setInverted(editable, null);
                    parent.setLinked(selected, null);
                    parent.setGateLevel(ratio2, null);
                    parent.setGateActive(active, null, null);
                    parent.setCount(sizeValue, null);
                    parent.setAlpha(alpha, null);
                    parent.setDepth(spread, null);
                    for (int i = 0; i < sourceCounts.length; i++) {
                        parent.setValueAt(i, sourceCounts[i], null);
                    }
                    parent.setEnabledState(enabled, null, null);
                    parent.setPadding(slope, null);
                    parent.setPitch(weight, null);
                    parent.setDetune(strength, null);
                    parent.setMargin(drive, null);
                    parent.setStageIndex(threshold, null);
                    parent.setGate(hidden, null, null);
                    parent.setCutoff(rotation, null);
                    parent.setAttack(attackRate, null);
                    parent.setRelease(inset, null);
                    parent.setSustain(sustainLevel, null);
                    parent.setDecay(blend, null);
                    parent.setEnvelopeDepth(frequency, null);
                    parent.setEngaged(muted, null);
                    parent.setWave(phase, null);
                    parent.setStep(hold, null);
                    parent.setInvert(visible, null);
                    parent.setGlideLevel(scaleX, null);
                    parent.setOffsetX(marginX, null);
                    parent.setLoopLevel(ratio, null);
                    parent.setMuteLevel(gainMax, null);
                    parent.setCurve(pivotY, null);
                    parent.setBlendMode(blendMode, null);
                    parent.setHidden(blink, null);
                    parent.setLocked(locked, null);
                    parent.setEnabled(enabled, null);
                    parent.setPlaying(muted, null);
                    parent.setDelay(opacity, null);
                    parent.setHold(frozen, null);
                    parent.setLayer(layer, null);
                    parent.setSelected(equalizerOn, null, null);
                    parent.setOpacity(state, null);
                    for (int i = 0; i < slots.length; i++) {
                        EnvelopeStage band = slots[i];
                        parent.setSlotA(i, band.kind, null);
                        parent.setSlotC(i, band.size, null);
                        parent.setSlotB(i, band.position, null);
                        parent.setStageCurve(i, band.weight, null);
                    }
                    parent.setMuted(graphEnabled, null);
                    parent.setLevel(presetId, null);
                    for (int i = 0; i < levels.length; i++) {
                        parent.setLevel(i, levels[i], null);
                    }
                    // storeMode and setFilter on the partner each reapply its effect label when
                    // they change.
                    parent.storeMode(mode, null);
                    parent.setFilter(index2, null);
                    parent.storePreset(level, null);
                    // Slot values are addressed starting at 1
                    for (int i = 0; i < slotValues.length; i++) {
                        parent.storeSlotValue(i + 1, slotValues[i], null);
                    }
                }
            }
        }

        /**
         * Writes level2; fed by the Pre Amp View float at 0, In Chan Info's float at 68 and
         * applyEdit section 0 parameter 0.
         */
        public void setHeight(Float val, EffectListener caller) {
            float s = val;
            if (this.level2 != s) {
                this.level2 = s;
                if (linked && parent != null) parent.setHeight(this.level2, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onQChanged(this.level2);
                }
            }
        }

        /**
         * Writes editable; fed by Pre Amp View byte 4, In Chan Info byte 72 and section 0
         * parameter 2.
         */
        public void setInverted(boolean q, EffectListener caller) {
            if (this.editable != q) {
                this.editable = q;
                if (linked && parent != null) parent.setInverted(this.editable, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onBypassChanged(this.editable);
                }
            }
        }

        /**
         * Writes selected, not the linked flag that setEnabled(boolean) controls. Fed by Pre Amp
         * View byte 5, In Chan Info byte 73, the trailing bytes of the Fader Input View and
         * section 0 parameter 1.
         */
        public void setLinked(boolean q, EffectListener caller) {
            if (this.selected != q) {
                this.selected = q;
                if (linked && parent != null) parent.setLinked(this.selected, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onAuxEnabled(this.selected);
                }
            }
        }

        /**
         * Writes ratio2; fed by the Pre Amp View float at 16, the Input Peq View float at 92, In
         * Chan Info's float at 64 and section 1 parameter 0.
         */
        public void setGateLevel(Float val, EffectListener caller) {
            float s = val;
            if (this.ratio2 != s) {
                this.ratio2 = s;
                if (linked && parent != null) parent.setGateLevel(this.ratio2, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onFreqChanged(this.ratio2);
                }
            }
        }

        /**
         * Writes active and tells both EffectListeners and ModuleListeners, each list skipping its
         * own caller.
         */
        public void setGateActive(boolean q, EffectListener caller, ModuleListener callerFx) {
            if (this.active != q) {
                this.active = q;
                if (linked && parent != null) parent.setGateActive(this.active, null, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onFlagChanged(this.active);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onLockedChanged(this.active);
                }
            }
        }

        /**
         * Writes sizeValue; fed by Pre Amp View byte 20, In Chan Info byte 56 and section 6
         * parameter 33.
         */
        public void setCount(int val, EffectListener caller) {
            if (this.sizeValue != val) {
                this.sizeValue = val;
                if (linked && parent != null) parent.setCount(this.sizeValue, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onCursor(this.sizeValue);
                }
            }
        }

        // A position outside sourceCounts is ignored.
        public void setValueAt(int position, int val, EffectListener caller) {
            if (position >= 0 && position < sourceCounts.length && sourceCounts[position] != val) {
                sourceCounts[position] = val;
                if (linked && parent != null) parent.setValueAt(position, val, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onParamSet(position, val);
                }
            }
        }

        /**
         * Writes alpha; fed by In Chan Info's balance float at 16 and section 6 parameter 3.
         */
        public void setAlpha(Float val, EffectListener caller) {
            float s = val;
            if (this.alpha != s) {
                this.alpha = s;
                if (linked && parent != null) parent.setAlpha(this.alpha, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onEnd(this.alpha);
                }
            }
        }

        /**
         * Writes spread; fed by In Chan Info's width float at 12 and section 6 parameter 4.
         */
        public void setDepth(Float val, EffectListener caller) {
            float s = val;
            if (this.spread != s) {
                this.spread = s;
                if (linked && parent != null) parent.setDepth(this.spread, null);
                if (effectListeners != null) {
                    for (EffectListener l : effectListeners) if (l != caller) l.onRatioChanged(this.spread);
                }
            }
        }

        /**
         * Writes weight; fed by the gate blocks' last float and section 2 parameter 1.
         */
        public void setPitch(Float val, PanListener caller) {
            float s = val;
            if (this.weight != s) {
                this.weight = s;
                if (linked && parent != null) parent.setPitch(this.weight, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onDecayChanged(this.weight);
                }
            }
        }

        /**
         * Writes strength; fed by the first float of the gate blocks and section 2 parameter 2.
         */
        public void setDetune(Float val, PanListener caller) {
            float s = val;
            if (this.strength != s) {
                this.strength = s;
                if (linked && parent != null) parent.setDetune(this.strength, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onDelayChanged(this.strength);
                }
            }
        }

        /**
         * Writes hidden and tells ControlListener2s and ModuleListeners, each list skipping its
         * own caller.
         */
        public void setGate(boolean q, ControlListener2 caller, ModuleListener callerFx) {
            if (this.hidden != q) {
                this.hidden = q;
                if (linked && parent != null) parent.setGate(this.hidden, null, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectToggle(this.hidden);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onHighlightChanged(this.hidden);
                }
            }
        }

        /**
         * Writes rotation; section 3 parameter 0 and the dyn decoders reach it.
         */
        public void setCutoff(Float val, ControlListener2 caller) {
            float s = val;
            if (this.rotation != s) {
                this.rotation = s;
                if (linked && parent != null) parent.setCutoff(this.rotation, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onDriveChanged(this.rotation);
                }
            }
        }

        /**
         * Writes attackRate; section 3 parameter 1 and the dyn decoders reach it.
         */
        public void setAttack(Float val, ControlListener2 caller) {
            float s = val;
            if (this.attackRate != s) {
                this.attackRate = s;
                if (linked && parent != null) parent.setAttack(this.attackRate, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectMin(this.attackRate);
                }
            }
        }

        /**
         * Writes inset; section 3 parameter 2 and the dyn decoders reach it.
         */
        public void setRelease(Float val, ControlListener2 caller) {
            float s = val;
            if (this.inset != s) {
                this.inset = s;
                if (linked && parent != null) parent.setRelease(this.inset, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectValue(this.inset);
                }
            }
        }

        /**
         * Writes sustainLevel; section 3 parameter 3 and the dyn decoders reach it.
         */
        public void setSustain(Float val, ControlListener2 caller) {
            float s = val;
            if (this.sustainLevel != s) {
                this.sustainLevel = s;
                if (linked && parent != null) parent.setSustain(this.sustainLevel, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectDefault(this.sustainLevel);
                }
            }
        }

        /**
         * Writes blend; section 3 parameter 4 and the dyn decoders reach it.
         */
        public void setDecay(Float val, ControlListener2 caller) {
            float s = val;
            if (this.blend != s) {
                this.blend = s;
                if (linked && parent != null) parent.setDecay(this.blend, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectStep(this.blend);
                }
            }
        }

        /**
         * Writes frequency; section 3 parameter 5 and the dyn decoders reach it.
         */
        public void setEnvelopeDepth(Float val, ControlListener2 caller) {
            float s = val;
            if (this.frequency != s) {
                this.frequency = s;
                if (linked && parent != null) parent.setEnvelopeDepth(this.frequency, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onDepth(this.frequency);
                }
            }
        }

        /**
         * Writes the muted field that setPlaying shares, reporting it as onEffectBypass.
         */
        public void setEngaged(boolean q, ControlListener2 caller) {
            if (this.muted != q) {
                this.muted = q;
                if (linked && parent != null) parent.setEngaged(this.muted, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectBypass(this.muted);
                }
            }
        }

        /**
         * Writes phase from the dyn decoders' wave byte or section 3 parameter 33.
         */
        public void setWave(int val, ControlListener2 caller) {
            if (this.phase != val) {
                this.phase = val;
                if (linked && parent != null) parent.setWave(this.phase, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onEffectSlot(this.phase);
                }
            }
        }

        /**
         * Writes hold; it starts at 666, so the first real step value is reported.
         */
        public void setStep(int val, ControlListener2 caller) {
            if (this.hold != val) {
                this.hold = val;
                if (linked && parent != null) parent.setStep(this.hold, null);
                if (controlListeners != null) {
                    for (ControlListener2 l : controlListeners) if (l != caller) l.onColorChanged(this.hold);
                }
            }
        }

        /**
         * Writes visible; fed by the output dyn flag and section 42 parameter 30.
         */
        public void setInvert(boolean q, AnimListener caller) {
            if (this.visible != q) {
                this.visible = q;
                if (linked && parent != null) parent.setInvert(this.visible, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onBypass(this.visible);
                }
            }
        }

        /**
         * Writes scaleX; fed by the output dyn float at 16 and section 42 parameter 0.
         */
        public void setGlideLevel(Float val, AnimListener caller) {
            float s = val;
            if (this.scaleX != s) {
                this.scaleX = s;
                if (linked && parent != null) parent.setGlideLevel(this.scaleX, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onFreqChanged(this.scaleX);
                }
            }
        }

        /**
         * Writes marginX; fed by the output dyn float at 20 and section 42 parameter 1.
         */
        public void setOffsetX(Float val, AnimListener caller) {
            float s = val;
            if (this.marginX != s) {
                this.marginX = s;
                if (linked && parent != null) parent.setOffsetX(this.marginX, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onDecay(this.marginX);
                }
            }
        }

        /**
         * Writes ratio; fed by the output dyn float at 8 and section 42 parameter 2.
         */
        public void setLoopLevel(Float val, AnimListener caller) {
            float s = val;
            if (this.ratio != s) {
                this.ratio = s;
                if (linked && parent != null) parent.setLoopLevel(this.ratio, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onAttack(this.ratio);
                }
            }
        }

        /**
         * Writes gainMax; fed by the output dyn float at 12 and section 42 parameter 3.
         */
        public void setMuteLevel(Float val, AnimListener caller) {
            float s = val;
            if (this.gainMax != s) {
                this.gainMax = s;
                if (linked && parent != null) parent.setMuteLevel(this.gainMax, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onCutoff(this.gainMax);
                }
            }
        }

        /**
         * Writes pivotY; fed by the output dyn float at 24 and section 42 parameter 4.
         */
        public void setCurve(Float val, AnimListener caller) {
            float s = val;
            if (this.pivotY != s) {
                this.pivotY = s;
                if (linked && parent != null) parent.setCurve(this.pivotY, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onKnobStep(this.pivotY);
                }
            }
        }

        /**
         * Writes blendMode; fed by the output dyn int at 4, section 42 parameter 31 and section
         * 106 parameter 61.
         */
        public void setBlendMode(int val, AnimListener caller) {
            if (this.blendMode != val) {
                this.blendMode = val;
                if (linked && parent != null) parent.setBlendMode(this.blendMode, null);
                if (animationListeners != null) {
                    for (AnimListener l : animationListeners) if (l != caller) l.onCount(this.blendMode);
                }
            }
        }

        /**
         * Writes blink and reports it as onHidden to channel listeners other than caller.
         */
        public void setHidden(boolean q, ChannelListener caller) {
            if (this.blink != q) {
                this.blink = q;
                if (linked && parent != null) parent.setHidden(this.blink, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onHidden(this.blink);
                }
            }
        }

        /**
         * Writes locked and reports it as onDisabled to channel listeners other than caller.
         */
        public void setLocked(boolean q, ChannelListener caller) {
            if (this.locked != q) {
                this.locked = q;
                if (linked && parent != null) parent.setLocked(this.locked, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onDisabled(this.locked);
                }
            }
        }

        /**
         * Writes the same enabled field as setEnabledState, but reports it to ChannelListeners as
         * onEnabled.
         */
        public void setEnabled(boolean q, ChannelListener caller) {
            if (this.enabled != q) {
                this.enabled = q;
                if (linked && parent != null) parent.setEnabled(this.enabled, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onEnabled(this.enabled);
                }
            }
        }

        /**
         * Writes the same muted field as setEngaged, but reports it to ChannelListeners as
         * onMuted.
         */
        public void setPlaying(boolean q, ChannelListener caller) {
            if (this.muted != q) {
                this.muted = q;
                if (linked && parent != null) parent.setPlaying(this.muted, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onMuted(this.muted);
                }
            }
        }

        /**
         * Writes opacity and reports it as onLevelChanged to channel listeners other than caller.
         */
        public void setDelay(Float val, ChannelListener caller) {
            float s = val;
            if (this.opacity != s) {
                this.opacity = s;
                if (linked && parent != null) parent.setDelay(this.opacity, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onLevelChanged(this.opacity);
                }
            }
        }

        /**
         * Writes frozen and reports it as onActive to channel listeners other than caller.
         */
        public void setHold(boolean q, ChannelListener caller) {
            if (this.frozen != q) {
                this.frozen = q;
                if (linked && parent != null) parent.setHold(this.frozen, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onActive(this.frozen);
                }
            }
        }

        /**
         * Writes layer, which starts at 666, and reports it as onIndexChanged.
         */
        public void setLayer(int val, ChannelListener caller) {
            if (this.layer != val) {
                this.layer = val;
                if (linked && parent != null) parent.setLayer(this.layer, null);
                if (channelListeners != null) {
                    for (ChannelListener l : channelListeners) if (l != caller) l.onIndexChanged(this.layer);
                }
            }
        }

        // A band outside slots is ignored, as in setStageCurve.
        public void setSlotA(int index, int val, DetailListener caller) {
            if (index >= 0 && index < slots.length && slots[index].kind != val) {
                slots[index].kind = val;
                if (linked && parent != null) parent.setSlotA(index, val, null);
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onRangeBounds(index, val);
                }
            }
        }

        /**
         * The float is compared with the Float argument after unboxing, so a null val throws; a
         * band outside slots is ignored.
         */
        public void setSlotB(int index, Float val, DetailListener caller) {
            if (index >= 0 && index < slots.length && slots[index].position != val) {
                slots[index].position = val;
                if (linked && parent != null) parent.setSlotB(index, val, null);
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onFadeChanged(index, slots[index].position);
                }
            }
        }

        /**
         * Writes the band's size, where the decoders store frequency; a band outside slots is
         * ignored.
         */
        public void setSlotC(int index, Float val, DetailListener caller) {
            if (index >= 0 && index < slots.length && slots[index].size != val) {
                slots[index].size = val;
                if (linked && parent != null) parent.setSlotC(index, val, null);
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onParamSet(index, slots[index].size);
                }
            }
        }

        /**
         * Writes graphEnabled, the GEQ on flag, reported as onEnabledChanged to FloatListeners.
         */
        public void setMuted(boolean q, FloatListener caller) {
            if (this.graphEnabled != q) {
                this.graphEnabled = q;
                if (linked && parent != null) parent.setMuted(this.graphEnabled, null);
                if (listeners != null) {
                    for (FloatListener l : listeners) if (l != caller) l.onEnabledChanged(this.graphEnabled);
                }
            }
        }

        /**
         * Shares presetId with the two-argument setLevel; both report the new value, but to
         * different listener lists.
         */
        public void setShape(int val, FloatListener caller) {
            if (this.presetId != val) {
                this.presetId = val;
                if (linked && parent != null) parent.setShape(this.presetId, null);
                if (listeners != null) {
                    for (FloatListener l : listeners) if (l != caller) l.onIndex(this.presetId);
                }
            }
        }

        // A band outside levels is ignored.
        public void setLevel(int band, Float val, FloatListener caller) {
            if (band >= 0 && band < levels.length && levels[band] != val) {
                levels[band] = val;
                if (linked && parent != null) parent.setLevel(band, val, null);
                if (listeners != null) {
                    for (FloatListener l : listeners) if (l != caller) l.onGainChanged(band, levels[band]);
                }
            }
        }

        /**
         * Writes presetId; fed by In Chan Info byte 57, the metering byte of the Fader Input View
         * and section 6 parameter 40.
         */
        public void setLevel(int val, ModuleListener callerFx) {
            if (this.presetId != val) {
                this.presetId = val;
                if (linked && parent != null) parent.setLevel(this.presetId, null);
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onModeChanged(this.presetId);
                }
            }
        }

        /**
         * The label is reapplied with the current mode and type after listeners are told.
         */
        public void storeMode(int val, LevelListener caller) {
            if (this.mode != val) {
                this.mode = val;
                if (linked && parent != null) parent.storeMode(this.mode, null);
                if (observers2 != null) {
                    for (LevelListener l : observers2) if (l != caller) l.onSelectChanged(this.mode);
                }
                MixerState.getInstance().applyLabel(owner.index, index, mode, index2);
            }
        }

        /**
         * Like storeMode, reapplies the effect label after notifying; setPosition and section 60
         * parameter 32 reach it.
         */
        public void setFilter(int val, LevelListener caller) {
            if (this.index2 != val) {
                this.index2 = val;
                if (linked && parent != null) parent.setFilter(this.index2, null);
                if (observers2 != null) {
                    for (LevelListener l : observers2) if (l != caller) l.onTypeChanged(this.index2);
                }
                MixerState.getInstance().applyLabel(owner.index, index, mode, index2);
            }
        }

        /**
         * Writes level, which starts at 666; fed by the Fx View int at 60 and section 60 parameter
         * 31.
         */
        public void storePreset(int val, LevelListener caller) {
            if (this.level != val) {
                this.level = val;
                if (linked && parent != null) parent.storePreset(this.level, null);
                if (observers2 != null) {
                    for (LevelListener l : observers2) if (l != caller) l.onCountChanged(this.level);
                }
            }
        }

        // number is 1-based, slotValues is 0-based; numbers outside slotValues are ignored
        public void storeSlotValue(int number, Float val, LevelListener caller) {
            // The Fx View sends 16 parameters as numbers 1 to 16, of which 11 to 16 fall outside
            // slotValues and are dropped.
            if (number >= 1 && number <= slotValues.length && slotValues[number - 1] != val) {
                slotValues[number - 1] = val;
                if (linked && parent != null) parent.storeSlotValue(number, val, null);
                if (observers2 != null) {
                    for (LevelListener l : observers2) if (l != caller) l.onIndexValue(number, slotValues[number - 1]);
                }
            }
        }
    }

    /**
     * Caption from offset 548 of the recorder message; onSendName fires when it changes.
     */
    public String songName;
    /**
     * When true, getVersionText shows the recovery text instead of the version while connected.
     */
    public boolean recoveryMode;

    /**
     * The float is compared with the stored int and then truncated, so 2.7 is stored as 2.
     */
    public void setBalance(float balance, ControlListener caller) {
        if (this.balance == balance) return;
        this.balance = (int) balance;
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onColumnSet(this.balance);
    }

    /**
     * Needs 880 bytes. Applied: the int at 0 as selected entry, the byte at 4 as mode, strings at
     * 69, 325 and 592, ints at 588 and 848 to 864, and the flag at 868.
     */
    public void onPlayerMessage(byte[] data) {
        if (data.length < 880) { Log.d("onBlobMessage", String.format("Bad Player message data length:%1$d (expected %2$d)", data.length, 880)); return; }
        int artist = ByteReader.readInt(data, 0);
        int isLinked = (int) data[4];
        ByteReader.readString(data, 5, 32);
        ByteReader.readString(data, 37, 32);
        String caption = ByteReader.readString(data, 69, 256);
        String channelText = ByteReader.readString(data, 325, 256);
        ByteReader.readInt(data, 584);
        int digitalDelay = ByteReader.readInt(data, 588);
        String currentSong = ByteReader.readString(data, 592, 256);
        int soundDelay3 = ByteReader.readInt(data, 848);
        int digitalDelay3 = ByteReader.readInt(data, 852);
        int filterMode2 = ByteReader.readInt(data, 856);
        int equalizer2 = ByteReader.readInt(data, 860);
        int balance3 = ByteReader.readInt(data, 864);
        boolean pref_thirdEye2 = data[868] != 0;
        byte pref_Binaural2 = data[869];
        ByteReader.readFloat(data, 872);
        byte foo2 = data[876];
        // setLinked and setMode go first; the two list sizes are then forced to the counts at 848
        // and 852, with new entries null until a song list message names them.
        setLinked(pref_thirdEye2, null);
        setMode(isLinked, null);
        trimLabels(soundDelay3);
        for (int i = names.size(); i < soundDelay3; i++) names.add(null);
        // The counts are reported on every message, changed or not.
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onCursorMoved(soundDelay3);
        trimStrips(digitalDelay3);
        for (int i = labels2.size(); i < digitalDelay3; i++) labels2.add(null);
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onDelay(digitalDelay3);
        setCurrentSong(currentSong, null);
        // comment, category and comment2 each keep their own copy, so each notification fires only
        // when its own text changes.
        if (comment == null || !comment.equals(caption)) {
            comment = caption;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onArtistSet(caption);
        }
        if (category == null || !category.equals(channelText)) {
            category = channelText;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onAlbumSet(channelText);
        }
        setSpeed(digitalDelay, null);
        setCount(filterMode2, null);
        setBalance(balance3, null);
        setSelectedChannel(artist, null);
        setEqualizer(equalizer2, null);
        if (comment2 == null || !comment2.equals(channelText)) {
            comment2 = channelText;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onTitleSet(channelText);
            if (trackListeners != null) for (ControlsListener cb : trackListeners) cb.onChannelNamed(channelText);
        }
    }

    /**
     * Needs 3200 bytes, 100 names of 32 bytes. Group 0 relabels presetEntries 1 to 100, groups 4
     * and 8 label values 0 to 99, and groups 1, 2, 3, 5, 6 and 7 label values 100 to 199 in their
     * tables; any other group stores nothing.
     */
    public void onPresetNameMessage(int groupIndex, byte[] data) {
        if (data.length < 3200) { Log.d("onBlobMessage", String.format("Bad Preset Name Info message data length:%1$d (expected %2$d)", data.length, 3200)); return; }
        int idx = 0;
        int count = 100;
        String[] names = new String[count];
        for (int i = 0; i < count; i++) { names[i] = ByteReader.readString(data, idx, 32); idx += 32; }
        if (groupIndex == 0) { for (int i = 0; i < count; i++) setNumberChoice(i + 1, names[i]); }
        else if (groupIndex == 1) { for (int i = 0; i < count; i++) { String name = names[i]; gatePresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 2) { for (int i = 0; i < count; i++) { String name = names[i]; compressorPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 6) { for (int i = 0; i < count; i++) { String name = names[i]; outputDynamicsPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 4) { for (int i = 0; i < count; i++) { String name = names[i]; inputChannelPresets.setLabelForValue(i, name); } }
        else if (groupIndex == 8) { for (int i = 0; i < count; i++) { String name = names[i]; outputChannelPresets.setLabelForValue(i, name); } }
        else if (groupIndex == 3) { for (int i = 0; i < count; i++) { String name = names[i]; inputEqPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 7) { for (int i = 0; i < count; i++) { String name = names[i]; outputEqPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 5) { for (int i = 0; i < count; i++) { String name = names[i]; graphicEqPresets.setLabelForValue(i + 100, name); } }
    }

    public void setBankIndex3(int i) { bankIndex3 = i; }

    /**
     * Strip first, then row; both are created on demand.
     */
    public Bar getRow(int index, int index2) { return getTrackAt(index).stripAt(index2); }

    /**
     * Stores without a change check and reports onColorSet to every callback except caller.
     */
    public void setChannelCount(int channelCount, CommandListener caller) {
        bankOffset = channelCount;
        if (callbacks != null) for (CommandListener cb : callbacks) if (cb != caller) cb.onColorSet(bankOffset);
    }

    /**
     * (26, 3) gives "MIX3 OUT" until renamed and (1, 21) gives "FX1 RTN"; strips 1 to 13 share
     * inputNames, so one name serves a row in all of them.
     */
    public String getStripName(int id, int index) {
        if (1 <= id && id <= 13 && index >= 0 && index < inputNames.length) return inputNames[index];
        if (id == 26 && index >= 0 && index < channelNames.length) return channelNames[index];
        if (id == 0) return activeName;
        return null;
    }

    /**
     * Writes playing and reports it as onFocusToggled, only when it changes.
     */
    public void setPlaying(boolean value, CommandListener caller) {
        if (playing == value) return;
        playing = value;
        if (callbacks != null) for (CommandListener cb : callbacks) if (cb != null) cb.onFocusToggled(playing);
    }

    /**
     * Creates strip, bar and column on first use, so it never returns null for valid indexes.
     */
    public Column getCell(int index, int index2, int index3) {
        Bar row = getTrackAt(index).stripAt(index2);
        return row.getChild(index3);
    }

    /**
     * Writes fps and reports it as onCountChanged, only when it changes.
     */
    public void setFps(int value, CommandListener caller) {
        if (fps == value) return;
        fps = value;
        if (callbacks != null) for (CommandListener cb : callbacks) if (cb != null) cb.onCountChanged(fps);
    }

    /**
     * Writes frameCount and reports it as onFontChanged, only when it changes.
     */
    public void setFrameCount(int value, CommandListener caller) {
        if (frameCount == value) return;
        frameCount = value;
        if (callbacks != null) for (CommandListener cb : callbacks) if (cb != null) cb.onFontChanged(frameCount);
    }

    /**
     * Needs 20 bytes: a state byte at 0, the frame count at 12 and fps at 16; the state value 1
     * alone counts as playing.
     */
    public void onRecorderRuntimeMessage(byte[] data) {
        if (data.length < 20) { Log.d("onBlobMessage", String.format("Bad Recorder Runtime Info message data length:%1$d (expected %2$d)", data.length, 20)); return; }
        byte array = data[0];
        ByteReader.readInt(data, 4);
        byte confidence = data[8];
        int frameCount = ByteReader.readInt(data, 12);
        setFps(ByteReader.readInt(data, 16), null);
        setFrameCount(frameCount, null);
        setPlaying(array == 1, null);
    }

    /**
     * The count is checked against the bytes present, so a 100-byte message allows at most (100 -
     * 4) / 32 = 3 names, and a negative count is rejected.
     */
    public void onRecorderSongListMessage(byte[] data) {
        if (data.length < 4) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message data length:%1$d (expected %2$d)", data.length, 4)); return; }
        int idx = 0;
        int count = ByteReader.readInt(data, idx); idx += 4;
        if (count < 0 || count > (data.length - idx) / 32) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message count:%1$d (data length %2$d)", count, data.length)); return; }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            int minLength = idx + 32;
            if (data.length < minLength) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message data length:%1$d (expected %2$d)", data.length, minLength)); return; }
            names[i] = ByteReader.readString(data, idx, 32); idx += 32;
        }
        // history is resized to exactly count and refilled, then each callback gets the count
        // followed by each name with its index.
        final int minLength = count;
        trimScenes(minLength);
        for (int i = history.size(); i < minLength; i++) history.add(null);
        for (int i = 0; i < history.size(); i++) history.set(i, names[i]);
        if (callbacks != null) for (final CommandListener cb : callbacks) {
            cb.onCodeChanged(history.size());
            for (int i = 0; i < history.size(); i++) cb.onLabelIndexSet(history.get(i), i);
        }
    }

    /**
     * Needs 1132 bytes; only the channel byte at 1, the count at 1112, the caption at 548, the
     * frame count at 1120, fps at 1124 and the state byte at 0 are applied.
     */
    public void onRecorderMessage(byte[] data) {
        if (data.length < 1132) { Log.d("onBlobMessage", String.format("Bad Recorder message data length:%1$d (expected %2$d)", data.length, 1132)); return; }
        byte state = data[0];
        byte channel = data[1];
        byte speed = data[2];
        ByteReader.readString(data, 3, 32);
        byte isRecording = data[35];
        ByteReader.readString(data, 36, 256);
        ByteReader.readString(data, 292, 256);
        String caption = ByteReader.readString(data, 548, 256);
        ByteReader.readString(data, 804, 256);
        ByteReader.readString(data, 1060, 32);
        ByteReader.readInt(data, 1092);
        byte nowenabled = data[1096];
        byte nowvisible = data[1097];
        ByteReader.readInt(data, 1100);
        ByteReader.readInt(data, 1104);
        ByteReader.readInt(data, 1108);
        int count = ByteReader.readInt(data, 1112);
        byte enabled = data[1116];
        int frameCount = ByteReader.readInt(data, 1120);
        int fps = ByteReader.readInt(data, 1124);
        byte isLinked = data[1128];
        setChannelCount(channel, null);
        // Unlike the song list, this only resizes history; new entries stay null, and
        // onCodeChanged fires on every message.
        trimScenes(count);
        for (int i = history.size(); i < count; i++) history.add(null);
        if (callbacks != null) for (CommandListener cb : callbacks) if (cb != null) cb.onCodeChanged(count);
        if (songName == null || !songName.equals(caption)) {
            songName = caption;
            if (callbacks != null) for (CommandListener cb : callbacks) if (cb != null) cb.onSendName(caption);
        }
        setFps(fps, null);
        setFrameCount(frameCount, null);
        setPlaying(state == 1, null);
    }

    /**
     * Shows "-.-" unless the controller is Connected and a version has arrived; recovery mode
     * takes precedence over the version.
     */
    public String getVersionText(DeviceController controller) {
        if (controller.connectionState != DeviceController.ConnectionState.Connected) return "-.-";
        if (recoveryMode) return "RECOVERY MODE";
        String version = encoding;
        if (version == null) return "-.-";
        return version;
    }

    /**
     * Needs 168 bytes, 14 entries of 12. The first four go to strips 2 to 5 and the next ten to
     * strips 6 to 15, all at row bus + 1 and column 0.
     */
    public void onSendsViewMessage(int bus, byte[] data) {
        if (data.length < 168) { Log.d("onBlobMessage", String.format("Bad Sends View message data length:%1$d (expected %2$d)", data.length, 168)); return; }
        int idx = 0;
        // Each entry is 12 bytes: two floats, three flag bytes and one padding byte
        for (int i = 0; i < 4; i++) {
            float level = ByteReader.readFloat(data, idx);
            float pan = ByteReader.readFloat(data, idx + 4);
            boolean clipping = data[idx + 8] != 0;
            boolean active = data[idx + 9] != 0;
            boolean checked = data[idx + 10] != 0;
            idx += 12;
            // Byte 8 drives setActive, byte 9 setSelectedState and byte 10 setChecked, the same
            // order as the send entries of In Chan Info.
            Column column = getCell(i + 2, bus + 1, 0);
            ParamWriter.writeValues(level, column, null, pan, null);
            column.setActive(clipping, null, null);
            column.setChecked(checked, null);
            column.setSelectedState(active, null, null);
        }
        for (int i = 0; i < 10; i++) {
            float level = ByteReader.readFloat(data, idx);
            float pan = ByteReader.readFloat(data, idx + 4);
            boolean clipping = data[idx + 8] != 0;
            boolean active = data[idx + 9] != 0;
            boolean checked = data[idx + 10] != 0;
            idx += 12;
            Column column = getCell(i + 6, bus + 1, 0);
            ParamWriter.writeValues(level, column, null, pan, null);
            column.setActive(clipping, null, null);
            column.setChecked(checked, null);
            column.setSelectedState(active, null, null);
        }
    }

    /**
     * Index 1 to presetEntries.length relabels entry index - 1 in place; faders hear
     * onLabelChanged for any index, even one outside that range.
     */
    public void setNumberChoice(int index, String name) {
        if (1 <= index) {
            NumberedEntry[] slots = presetEntries;
            if (index <= slots.length) slots[index - 1].label = name;
        }
        if (faders != null) for (ItemListener cb : faders) cb.onLabelChanged(index, name);
    }

    /**
     * Even channels are never flagged; odd channel n reads flags[(n - 1) / 2], so 7 reads
     * flags[3], and an entry not yet grown reads as false.
     */
    public boolean isFlagged(int trackId) { if (trackId % 2 == 0) return false; if ((trackId - 1) / 2 >= flags.size()) return false; return flags.get((trackId - 1) / 2); }

    /**
     * Accepts types 0 to 3 only and passes null as sender, so callback itself is told too.
     */
    public void updateStatus(int type, String content, ControlsListener callback) {
        if (type >= 0 && type <= 3) setStatus(type, content, null);
    }

    /**
     * Registers on one column's floatListeners and replays that column's checked flag at once.
     */
    public void addNoteListener(BoolListener callback, int index, int index2, int index3) {
        Bar row = getTrackAt(index).stripAt(index2);
        Column col_panner = row.getChild(index3);
        col_panner.floatListeners.add(callback);
        callback.onArmChanged(col_panner.checked);
    }

    /**
     * Same rule as isFlagged, but on marks: odd n reads marks[(n - 1) / 2].
     */
    public boolean isEnabled(int layerIndex) { if (layerIndex % 2 == 0) return false; if ((layerIndex - 1) / 2 >= marks.size()) return false; return marks.get((layerIndex - 1) / 2); }

    /**
     * Replays DeviceController.getTrackIds() paired with the indices entry at the same position.
     */
    public void addPairListener(PairListener cb) {
        pairListeners.add(cb);
        int[] temp = DeviceController.getTrackIds();
        for (int i = 0; i < temp.length; i++) cb.onPair(temp[i], indices[i]);
    }

    /**
     * Pads rows with nulls and creates the strip on first use; a negative track throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public ChannelStrip getTrackAt(int track) {
        while (rows.size() <= track) rows.add(null);
        ChannelStrip row = rows.get(track);
        if (row == null) { row = new ChannelStrip(track); rows.set(track, row); }
        return row;
    }

    /**
     * Replays each pair as its odd channel number: flags[0] as 1 and flags[1] as 3.
     */
    public void addToggleListener(ToggleListener callback) {
        boolListeners.add(callback);
        for (int layerIndex = 0; layerIndex < flags.size(); layerIndex++) callback.onFlag(2 * layerIndex + 1, flags.get(layerIndex));
    }

    /**
     * Does nothing until setMuted(true). Pages 0 to 19 map to channel page + 1 and 105 to 114 to
     * page - 104; the id from DeviceController.oddIndexOf is kept only when it equals that number
     * or its pair flag is set. Page 100 reports a general change and other pages are ignored.
     */
    public final void updateStyle(int page) {
        if (!initialized) return;
        if (page >= 0 && page < 20) {
            int num = page + 1;
            int channelId = DeviceController.oddIndexOf(num);
            if (channelId != num && !isFlagged(channelId)) channelId = num;
            if (trackListeners != null) for (ControlsListener cb : trackListeners) cb.onChannelIndex(channelId);
        } else if (page == 100) {
            if (trackListeners != null) for (ControlsListener cb : trackListeners) cb.onChannelsChanged();
        } else if (105 <= page && page < 115) {
            int num = page - 105 + 1;
            int channelId = DeviceController.oddIndexOf(num);
            if (channelId != num && !isEnabled(channelId)) channelId = num;
            if (trackListeners != null) for (ControlsListener cb : trackListeners) cb.onChannelCount(channelId);
        }
    }

    /**
     * Replays each marks entry as its odd output number, the same way addToggleListener does for
     * flags.
     */
    public void addRecordListener(ToggleListener2 callback) {
        recordListeners.add(callback);
        for (int layerIndex = 0; layerIndex < marks.size(); layerIndex++) callback.onBandToggled(2 * layerIndex + 1, marks.get(layerIndex));
    }

    /**
     * Set by selectChannel, which applyEdit section 106 parameter 44 calls with index + 1.
     */
    public int referenceDepth;

    // A copy on a channel makes it the source that a later paste reads.
    public void selectChannel(int channel) {
        referenceDepth = channel;
    }

    public void addPlayerListener(ControlListener l) {
        playerListeners.add(l);
    }

    public void removePlayerListener(ControlListener l) {
        playerListeners.remove(l);
    }

    public void removeInfoListener(StateListener l) {
        detailListeners.remove(l);
    }

    /**
     * Sends section 70 parameter 16; applyEdit ignores section 70, so this call changes no local
     * state.
     */
    public void setTrackFolder(DeviceController dc, int index) {
        dc.sendParam(70, 0, 16, index);
    }

    /**
     * Sends section 70 parameter 19, again with no local change.
     */
    public void setTrackFile(DeviceController dc, int index) {
        dc.sendParam(70, 0, 19, index);
    }

    /**
     * Updates bankOffset locally first, telling callbacks other than caller, then sends section 80
     * parameter 18.
     */
    public void selectRecordDevice(DeviceController dc, int device, CommandListener caller) {
        setChannelCount(device, caller);
        dc.sendParam(80, 0, 18, device);
    }

    /**
     * Sends 1.0 to section 80 parameter 11 with no local change.
     */
    public void startRecording(DeviceController dc) {
        dc.sendParam(80, 0, 11, 1.0f);
    }

    /**
     * Sends 1.0 to section 80 parameter 14 with no local change.
     */
    public void stopRecording(DeviceController dc) {
        dc.sendParam(80, 0, 14, 1.0f);
    }

    /**
     * Sends the name as a string to section 80 parameter 30.
     */
    public void createRecordingFolder(DeviceController dc, String name) {
        dc.sendStringParam(80, 0, 30, name);
    }

    /**
     * onBool reports a column's active flag; attachBoolListener registers and replays it.
     */
    public interface BoolListener2 {
        void onBool(boolean value);
    }

    /**
     * The listener joins both the global list, which hears ticks and offline random values, and
     * one column's stops, and gets that column's current value at once.
     */
    public void attachEntry(EntryListener listener, int channelIndex, int bankIndex, int entryIndex) {
        this.animationListeners.add(listener);
        Column column = getTrackAt(channelIndex).stripAt(bankIndex).getChild(entryIndex);
        column.stops.add(listener);
        listener.onEntryValue(column.value);
    }

    /**
     * Stores bankLink and reports it as onGroupInfo to non-null listeners, only when it changes.
     */
    public void setGroupInfo(DeviceController.ConnectionState info) {
        if (this.bankLink != info) {
            this.bankLink = info;
            if (this.changeListeners != null) {
                for (ConnectionListener listener : this.changeListeners) {
                    if (listener != null) {
                        listener.onGroupInfo(this.bankLink);
                    }
                }
            }
        }
    }

    /**
     * Registers on one column's boolListeners and replays its active flag at once.
     */
    public void attachBoolListener(BoolListener2 listener, int channelIndex, int bankIndex, int entryIndex) {
        Column column = getTrackAt(channelIndex).stripAt(bankIndex).getChild(entryIndex);
        column.boolListeners.add(listener);
        listener.onBool(column.active);
    }

    /**
     * Same layout and bit walk as applyMuteGroups, but it updates the uses value through
     * setListener, with group number groupIndex + 1, so group index 2 is group 3.
     */
    public void onGroupInfoMessage(int groupIndex, byte[] data) {
        if (data.length < 56) {
            Log.d("onBlobMessage", String.format("Bad DCA Group Info message data length:%1$d (expected %2$d)", Integer.valueOf(data.length), 56));
            return;
        }
        ByteReader.readString(data, 0, 32);
        int[] masks = new int[4];
        int offset = 32;
        for (int word = 0; word < 4; word++) {
            masks[word] = ByteReader.readInt(data, offset);
            offset += 4;
        }
        ByteReader.readUnsignedInt(data, offset);
        byte flags = data[offset + 4];
        int groupNumber = groupIndex + 1;
        // Each bit of the four masks marks one channel slot as a member of this group.
        for (int word = 0; word < 4; word++) {
            for (int bit = 0; bit < 32; bit++) {
                int slotIndex = (word * 32) + bit;
                boolean member = (masks[word] & (1 << bit)) != 0;
                if (slotIndex >= 0 && slotIndex < this.channels.length) {
                    DeviceController.RoutingSlot dcaSlot = this.channels[slotIndex];
                    if (dcaSlot == null) {
                        continue;
                    }
                    if ((dcaSlot.uses == groupNumber) != member) {
                        setListener(slotIndex, member ? groupNumber : 0, (TripleListener) null);
                    }
                }
            }
        }
    }

    /**
     * Replays the three values so the new listener starts in sync; a listener added twice is
     * stored twice and hears each event twice.
     */
    public void addInfoListener(StateListener l) {
        this.detailListeners.add(l);
        l.onPlayRecModeChanged(this.firstChannel);
        l.onEvent(this.gain);
        l.onInfoText(this.active, this.title);
    }

    /**
     * Counterpart of setChannelState for the uses value: reported as onPositionA and shown as the
     * level of column 0 of the slot's bank and row.
     */
    public void setListener(int channelIndex, int index, TripleListener listener) {
        if (channelIndex >= 0 && channelIndex < this.channels.length) {
            DeviceController.RoutingSlot ch = this.channels[channelIndex];
            if (ch == null) {
                return;
            }
            if (ch.uses != index) {
                ch.uses = index;
                if (this.channelChangeListeners != null) {
                    for (TripleListener cb : this.channelChangeListeners) {
                        if (cb != null) {
                            cb.onPositionA(ch.bank, ch.index, index);
                        }
                    }
                }
                getCell(ch.bank, ch.index, 0).setLevel(ch.uses, null);
            }
        }
    }

    /**
     * Turning on sets dca.enabled before the send and turning off clears it after, so the flag is
     * true during the send either way.
     */
    public void setGbFlag(DeviceController dca, boolean flag) {
        if (flag) {
            dca.enabled = true;
            dca.sendChannelString(22, 0, "gb", 668, "1");
            return;
        }
        dca.sendChannelString(22, 0, "gb", 668, "0");
        dca.enabled = false;
    }

    /**
     * Unassigned values are labelled in outputEqPresets, and all others in inputEqPresets.
     */
    public void sendText(int unassigned, int index, String label) {
        // The test uses the same DeviceController.isUnassigned check that Bar uses to tell output
        // rows from input rows.
        if (DeviceController.isUnassigned(unassigned)) {
            this.outputEqPresets.setLabelForValue(index, label);
        } else {
            this.inputEqPresets.setLabelForValue(index, label);
        }
    }

    /**
     * Renames locally first, then sends the name with section 43, the offset index of strip and
     * row, and parameter 31.
     */
    public void updateItem(DeviceController dca, int trackIndex, int stripIndex, String name, CellChangeListener listener, ChannelListener listener2) {
        setChannelName(trackIndex, stripIndex, name, listener, listener2);
        dca.sendStringParam(43, DeviceController.offsetIndex(trackIndex, stripIndex), 31, name);
    }

   /**
    * Dispatches by section: 100 carries meters and RTA, 102 the view and info messages, and 70 and
    * 80 other numbers for player and recorder messages. Unknown combinations are ignored, and each
    * view decoder first checks a minimum length, logging and returning when the data is shorter.
    */
   public void handleMessage(int section, int channel, int message, byte[] data) {
      if (section == 100) {
         if (message == 0) {
            // Bytes 0 to 7, 8 to 12 and 13 to 14 are three bit masks, and the values start at 32.
            if (data.length < 32) {
               Log.d("onBlobMessage", String.format("Bad VuMeter message data length:%1$d (expected at least %2$d)", data.length, 32));
            } else {
               // the meter values follow the bit masks, one value for each set bit
               StateHolder meter = stateHolder;
               // offset moves by one for each set bit across all three masks, so a first mask byte
               // of 0x05 sends the byte at 32 to channel 1 and the byte at 33 to channel 3.
               meter.offset = 32;
               int chan = 0;
               for (int i = 0; i < 8; ++i) {
                  int b = data[i] & 0xff; // 8 bits
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        // First mask: bits 0 to 19 go to strip 1 rows 1 to 20; bits 20 to 27 to
                        // rows 21 to 24, two columns each; 28 to 31 to row 0 of strips 2 to 5; 32
                        // to 41 to strip 26 rows 1 to 10; 42 and 43 to strip 0 row 0 columns 0 and
                        // 1.
                        if (chan < 20) {
                           meter.parseDecibel(this, data, 1, chan + 1, 0);
                        } else if (chan < 28) {
                           meter.parseDecibel(this, data, 1, 20 + ((chan - 20) / 2) + 1, (chan & 1));
                        } else if (chan < 32) {
                           meter.parseDecibel(this, data, chan - 20 - 8 + 2, 0, 0);
                        } else if (chan < 42) {
                           meter.parseDecibel(this, data, 26, chan - 20 - 8 - 4 + 1, 0);
                        } else if (chan < 44) {
                           meter.parseDecibel(this, data, 0, 0, chan - 20 - 8 - 4 - 10);
                        }
                        // A set bit with no target still consumes a value byte, which keeps later
                        // values aligned.
                        meter.offset++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }

               chan = 0;
               // Second mask, bytes 8 to 12: bits 0 to 19 go to strip 37 rows 1 to 20 and bits 20
               // to 35 to strip 38 rows 1 to 16, as linear values.
               for (int i = 0; i < 5; ++i) {
                  int b = data[StateHolder.sharedFactor + i] & 0xff;
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        if (chan < 20) {
                           meter.parseLinear(this, data, 37, chan + 1, 0);
                        } else if (chan < 36) {
                           meter.parseLinear(this, data, 38, chan - 20 + 1, 0);
                        }
                        meter.offset++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }
               chan = 0;
               // Third mask, bytes 13 and 14: bits 0 and 1 go to strip 40 row 0 columns 0 and 1,
               // and bits 2 to 9 to strip 39 rows 1 to 8.
               for (int i = 0; i < 2; ++i) {
                  int b = data[StateHolder.sharedOffset + i] & 0xff;
                  int bm = 0x01;
                  while (bm < 0x100) {
                     if ((b & bm) == bm) {
                        if (chan < 2) {
                           meter.parseLinear(this, data, 40, 0, chan);
                        } else if (chan < 10) {
                           meter.parseLinear(this, data, 39, chan - 2 + 1, 0);
                        }
                        meter.offset++;
                     }
                     ++chan;
                     bm <<= 1;
                  }
               }
            }
         } else if (message == 1) {
            // The RTA message must be exactly 256 bytes; each signed byte divided by 125 lands in
            // a new array handed to every FrameListener.
            if (data.length != 256) {
               Log.d("onRTAMessage", String.format("Bad RTA message data length:%1$d (expected %2$d)", data.length, 256));
            } else {
               float[] v = new float[data.length];
               for (int i = 0, n = v.length; i < n; ++i)
                  v[i] = data[i] / 125.0F;
               if (arrayObservers != null) {
                  for (FrameListener l : arrayObservers)
                     l.onBufferFilled(v);
               }
            }
         }
      } else if (section == 102) {
         if (message == 1) {
            // Needs 512 bytes; channel arrives 0-based and becomes the row in strip 1.
            if (data.length < 512) {
               Log.d("onBlobMessage",
                  String.format("Bad In Chan Info message data length:%1$d (expected %2$d)", data.length, 512));
            } else {
               int pos = 0;
               channel += 1;
               Column cell = getCell(1, channel, 0);
               Bar r = cell.row;
               // Layout: a byte and three padding bytes, then fader, pan, width and balance floats
               // at 4 to 16, flags at 20 and 21, the name at 22 and four single bytes at 54 to 57.
               ++pos;
               pos += 3; // pad
               float value = ByteReader.readFloat(data, pos);
               pos += 4; // fader
               float pan = ByteReader.readFloat(data, pos);
               pos += 4; // pan
               float width = ByteReader.readFloat(data, pos);
               pos += 4; // width
               float bal = ByteReader.readFloat(data, pos);
               pos += 4; // balance
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean recarm = (data[pos] != 0);
               ++pos;
               boolean phantom = (data[pos] != 0);
               ++pos;
               byte vm_ctl = data[pos];
               ++pos;
               byte load = data[pos];
               ++pos;
               pos += 2; // pad
               // Only odd rows store the pair mute flag.
               if (channel % 2 == 1) {
                  setMute(1, channel, mute, null);
               }
               // The byte at 21 drives setActive, 55 setChecked and 54 setSelectedState on column
               // 0.
               ParamWriter.writeValues(value, cell, null, pan, null);
               cell.setActive(solo, null, null);
               cell.setChecked(phantom, null);
               cell.setSelectedState(recarm, null, null);
               // The byte at 56 goes to setCount, balance to setAlpha, width to setDepth and the
               // byte at 57 to the two-argument setLevel, which writes presetId.
               r.setCount(vm_ctl, null);
               r.setAlpha(bal, null);
               r.setDepth(width, null);
               setName(channel, name);
               r.setLevel(load, null);
               // From offset 60: a flag and a float for the gate-level pair, height and two flags
               // at 68 to 73, a gate block at 76 laid out like the Input Gate View, an envelope
               // block at 100, and the EQ flag, type and four bands at 136 laid out like the Input
               // Peq View.
               boolean peq_on = (data[pos] != 0);
               pos += 4;
               r.setGateLevel(ByteReader.readFloat(data, pos), null);
               pos += 4;
               r.setGateActive(peq_on, null, null);
               float height = ByteReader.readFloat(data, pos);
               pos += 4;
               boolean inverted = (data[pos] != 0);
               ++pos;
               boolean linked = (data[pos] != 0);
               ++pos;
               pos += 2; // pad
               r.setHeight(height, null);
               r.setInverted(inverted, null);
               r.setLinked(linked, null);
               boolean enabled = (data[pos] != 0);
               pos += 4;
               int stage = ByteReader.readInt(data, pos);
               pos += 4;
               float detune = ByteReader.readFloat(data, pos);
               pos += 4;
               float margin = ByteReader.readFloat(data, pos);
               pos += 4;
               float padding = ByteReader.readFloat(data, pos);
               pos += 4;
               float pitch = ByteReader.readFloat(data, pos);
               pos += 4;
               // The gate setters run in the same order and with the same fields as in
               // onInputGateView, so both paths leave the same state.
               r.setEnabledState(enabled, null, null);
               r.setPadding(padding, null);
               r.setPitch(pitch, null);
               r.setDetune(detune, null);
               r.setMargin(margin, null);
               r.setStageIndex(stage, null);
               boolean gate_on = (data[pos] != 0);
               pos += 4;
               int step = ByteReader.readInt(data, pos);
               pos += 4;
               float gate_release = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_sustain = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_cutoff = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_attack = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_decay = ByteReader.readFloat(data, pos);
               pos += 4;
               float gate_range = ByteReader.readFloat(data, pos);
               pos += 4;
               boolean gate_engaged = (data[pos] != 0);
               ++pos;
               byte wave = data[pos];
               ++pos;
               pos += 2; // pad
               // The float at 108 goes to setRelease, 112 to setSustain, 116 to setCutoff, 120 to
               // setAttack, 124 to setDecay and 128 to setEnvelopeDepth.
               r.setGate(gate_on, null, null);
               r.setCutoff(gate_cutoff, null);
               r.setAttack(gate_attack, null);
               r.setRelease(gate_release, null);
               r.setSustain(gate_sustain, null);
               r.setDecay(gate_decay, null);
               r.setEnvelopeDepth(gate_range, null);
               r.setEngaged(gate_engaged, null);
               r.setWave(wave, null);
               r.setStep(step, null);
               boolean selected = (data[pos] != 0);
               pos += 4;
               int opacity = ByteReader.readInt(data, pos);
               pos += 4;
               r.setSelected(selected, null, null);
               r.setOpacity(opacity, null);
               // Four 20-byte bands from 144 end at 224, with the usual type, frequency, q and
               // gain mapping.
               for (int i = 0; i < 4; ++i) {
                  byte type = data[pos];
                  ++pos;
                  pos += 3; // pad
                  float freq = ByteReader.readFloat(data, pos);
                  pos += 4;
                  pos += 4;
                  float q = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  r.setSlotA(i, type, null);
                  r.setSlotC(i, freq, null);
                  r.setSlotB(i, q, null);
                  r.setStageCurve(i, g, null);
               }

               // Four send entries at 224 go to strips 2 to 5, then 48 bytes are skipped, then ten
               // entries at 320 go to strips 6 to 15; each row is this channel.
               for (int i = 0; i < 4; ++i) {
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float f = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean solo_on = (data[pos] != 0);
                  ++pos;
                  boolean mute_on = (data[pos] != 0);
                  ++pos;
                  ++pos; // pad
                  cell = getCell(i + 2, channel, 0);
                  ParamWriter.writeValues(g, cell, null, f, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(mute_on, null);
                  cell.setSelectedState(solo_on, null, null);
               }

               pos += 48;

               for (int i = 0; i < 10; ++i) {
                  float g = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float f = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean solo_on = (data[pos] != 0);
                  ++pos;
                  boolean mute_on = (data[pos] != 0);
                  ++pos;
                  ++pos; // pad
                  cell = getCell(i + 6, channel, 0);
                  ParamWriter.writeValues(g, cell, null, f, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(mute_on, null);
                  cell.setSelectedState(solo_on, null, null);
               }

            }
         } else if (message == 2) {
            // Message 2 passes channel unchanged and message 3 adds 2: message 2 with channel 0 is
            // strip 0 row 0, with channel 1 strip 26 row 0, and message 3 with channel 0 is strip
            // 26 row 1.
            parseMainMixInfo(channel, data);
         } else if (message == 3) {
            parseMainMixInfo(channel + 2, data);
         } else if (message == 100) {
            // Needs 1672 bytes: 20 channel entries of 56 bytes for strip 1 rows 1 to 20, four
            // 12-byte entries for rows 21 to 24, four 56-byte entries for rows 25 to 28, four more
            // skipped, then strip 0 row 0 and one link byte per channel.
            if (data.length < 1672) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Input View message data length:%1$d (expected %2$d)", data.length, 1672));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  ByteReader.readFloat(data, pos);
                  pos += 4;
                  ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  String name = ByteReader.readString(data, pos, 32);
                  pos += 32;
                  boolean recarm = (data[pos] != 0);
                  ++pos;
                  boolean stereo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  byte metering = data[pos];
                  ++pos;
                  pos += 2; // pad
                  ++chan_num;
                  Column cell = getCell(1, chan_num, 0);
                  Bar r = cell.row;
                  // Odd rows also store the pair mute flag, as in In Chan Info.
                  if (chan_num % 2 == 1) {
                     setMute(1, chan_num, mute, null);
                  }
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(solo, null, null);
                  cell.setChecked(stereo, null);
                  cell.setSelectedState(recarm, null, null);
                  setName(chan_num, name);
                  r.setLevel(metering, null);
               }
               for (int i = 0; i < 4; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float delay = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  // Byte order is on, mute, solo: on drives setActive, solo setChecked and mute
                  // setSelectedState.
                  Column cell = getCell(1, i + 21, 0);
                  ParamWriter.writeValues(fader, cell, null, delay, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               for (int i = 0; i < 4; ++i) {
                  ByteReader.readString(data, pos, 32);
                  pos += 32;
                  pos += 16;
                  float level = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  pos += 3; // pad
                  // Only the level at 48 and the flag at 52 of each 56-byte entry are stored, as
                  // value and active of rows 25 to 28.
                  Column cell = getCell(1, i + 24 + 1, 0);
                  cell.setValue(level, null);
                  cell.setActive(on, null, null);
               }
               for (int i = 0; i < 4; ++i) {
                  ByteReader.readString(data, pos, 32);
                  pos += 32;
                  pos += 16;
                  ++pos;
                  pos += 3; // pad
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               float pan = ByteReader.readFloat(data, pos);
               pos += 4;
               float delay = ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               boolean stereo = (data[pos] != 0);
               ++pos;
               boolean inverted = (data[pos] != 0);
               ++pos;
               boolean locked = (data[pos] != 0);
               ++pos;
               byte layer = data[pos];
               ++pos;
               // On strip 0 row 0, mute drives both the column's selected state and the bar's
               // enabled flag, and solo both checked and setPlaying, as in parseMainMixInfo.
               Column cell = getCell(0, 0, 0);
               Bar r = cell.row;
               ParamWriter.writeValues(fader, cell, null, pan, null);
               cell.setActive(on, null, null);
               cell.setChecked(solo, null);
               cell.setSelectedState(mute, null, null);
               r.setHold(stereo, null);
               r.setHidden(inverted, null);
               r.setEnabled(mute, null);
               r.setPlaying(solo, null);
               r.setDelay(delay, null);
               r.setLocked(locked, null);
               // Renaming strip 0 row 0 also writes channelNames[0].
               setChannelName(0, 0, name, null, null);
               r.setLayer(layer, null);
               // The trailing bytes reach Bar.setLinked, which writes the selected field, for rows
               // 1 to 20 of strip 1.
               for (int i = 0; i < 20; ++i) {
                  boolean linked = (data[pos] != 0);
                  ++pos;
                  r = getRow(1, i + 1);
                  r.setLinked(linked, null);
               }
            }
         } else if (message == 101) {
            // Needs 292 bytes: 20 entries of 12 bytes for rows 1 to 20 of strip channel + 2, then
            // that strip's row 0 level at 240 and its flag at 253.
            if (data.length < 292) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Fx View message data length:%1$d (expected %2$d)", data.length, 292));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  ++chan_num;
                  Column cell = getCell(channel + 2, chan_num, 0);
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               pos += 9;
               boolean on = (data[pos] != 0);
               ++pos;
               ByteReader.readString(data, pos, 32);
               Column cell = getCell(channel + 2, 0, 0);
               cell.setValue(fader, null);
               cell.setActive(on, null, null);
            }
         } else if (message == 102) {
            // Needs 340 bytes: 20 entries for rows 1 to 20 and 4 for rows 21 to 24 of strip
            // channel + 6, then one entry for strip 26 row channel + 1; channel 0 fills strip 6
            // and strip 26 row 1.
            if (data.length < 340) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Mix View message data length:%1$d (expected %2$d)", data.length, 340));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 20; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  ++chan_num;
                  Column m = getCell(channel + 6, chan_num, 0);
                  ParamWriter.writeValues(fader, m, null, pan, null);
                  m.setActive(on, null, null);
                  m.setChecked(solo, null);
                  m.setSelectedState(mute, null, null);
               }
               for (int i = 0; i < 4; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  ++pos;
                  Column cell = getCell(channel + 6, i + 21, 0);
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
               }
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               float pan = ByteReader.readFloat(data, pos);
               pos += 4;
               float delay = ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               String name = ByteReader.readString(data, pos, 32);
               pos += 32;
               boolean mute = (data[pos] != 0);
               ++pos;
               boolean solo = (data[pos] != 0);
               ++pos;
               boolean stereo = (data[pos] != 0);
               ++pos;
               boolean inverted = (data[pos] != 0);
               ++pos;
               Column cell = getCell(26, channel + 1, 0);
               Bar r = cell.row;
               ParamWriter.writeValues(fader, cell, null, pan, null);
               cell.setActive(on, null, null);
               cell.setChecked(solo, null);
               cell.setSelectedState(mute, null, null);
               r.setHold(stereo, null);
               r.setHidden(inverted, null);
               r.setEnabled(mute, null);
               r.setPlaying(solo, null);
               r.setDelay(delay, null);
               setChannelName(26, channel + 1, name, null, null);
            }
         } else if (message == 105) {
            // Needs 520 bytes, ten 52-byte entries for strip 26 rows 1 to 10; the first flag byte
            // is the pair solo flag, stored only for odd rows.
            if (data.length < 520) {
               Log.d("onBlobMessage",
                  String.format("Bad Fader Outputs View message data length:%1$d (expected %2$d)", data.length, 520));
            } else {
               int pos = 0;
               int chan_num = 0;
               for (int i = 0; i < 10; ++i) {
                  float fader = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float pan = ByteReader.readFloat(data, pos);
                  pos += 4;
                  float delay = ByteReader.readFloat(data, pos);
                  pos += 4;
                  boolean soloLink = (data[pos] != 0);
                  ++pos;
                  boolean on = (data[pos] != 0);
                  ++pos;
                  String name = ByteReader.readString(data, pos, 32);
                  pos += 32;
                  boolean mute = (data[pos] != 0);
                  ++pos;
                  boolean solo = (data[pos] != 0);
                  ++pos;
                  boolean stereo = (data[pos] != 0);
                  ++pos;
                  boolean inverted = (data[pos] != 0);
                  ++pos;
                  pos += 2; // pad
                  ++chan_num;
                  Column cell = getCell(26, chan_num, 0);
                  Bar r = cell.row;
                  if (chan_num % 2 == 1) {
                     setSolo(26, chan_num, soloLink, null);
                  }
                  ParamWriter.writeValues(fader, cell, null, pan, null);
                  cell.setActive(on, null, null);
                  cell.setChecked(solo, null);
                  cell.setSelectedState(mute, null, null);
                  r.setHold(stereo, null);
                  r.setHidden(inverted, null);
                  r.setEnabled(mute, null);
                  r.setPlaying(solo, null);
                  r.setDelay(delay, null);
                  setChannelName(26, chan_num, name, null, null);
               }
            }
         } else if (message == 4) {
            // Needs 136 bytes. The level at 4 and flag at 17 go to row 0 of strip channel + 2; the
            // ints at 60, 64 and 68 and 16 floats from 72 go to row channel + 1 of strip 33 for
            // channels 0 and 1 and of strip 34 otherwise.
            if (data.length < 136) {
               Log.d("onBlobMessage",
                  String.format("Bad Fx View message data length:%1$d (expected %2$d)", data.length, 136));
            } else {
               int pos = 0;
               ++pos;
               pos += 3; // pad
               float fader = ByteReader.readFloat(data, pos);
               pos += 4;
               ByteReader.readFloat(data, pos);
               pos += 4;
               ByteReader.readFloat(data, pos);
               pos += 4;
               ++pos;
               boolean on = (data[pos] != 0);
               ++pos;
               ByteReader.readString(data, pos, 32);
               pos += 32;
               pos += 4;
               pos += 2; // pad
               ByteReader.readInt(data, pos);
               pos += 4;
               int priority = ByteReader.readInt(data, pos);
               pos += 4;
               int index = ByteReader.readInt(data, pos);
               pos += 4;
               int mode = ByteReader.readInt(data, pos);
               pos += 4;
               float params[] = new float[16];
               for (int i = 0; i < 16; ++i) {
                  params[i] = ByteReader.readFloat(data, pos);
                  pos += 4;
               }
               Column cell = getCell(channel + 2, 0, 0);
               cell.setValue(fader, null);
               cell.setActive(on, null, null);
               int line = 34;
               if (channel + 1 <= 2)
                  line = 33;
               Bar r = getRow(line, channel + 1);
               // storeMode and setFilter each reapply the effect label when they change, and
               // storeSlotValue keeps only numbers 1 to 10.
               r.storeMode(mode, null);
               r.setFilter(index, null);
               r.storePreset(priority, null);
               for (int i = 0; i < 16; ++i) {
                  r.storeSlotValue(i + 1, params[i], null);
               }
            }
         } else if (message == 16) {
            onPresetNameMessage(channel, data);
         } else if (message == 5) {
            onPlayerMessage(data);
         } else if (message == 0x1e) {
            parsePlayerSongList(data);
         } else if (message == 0x1d) {
            // Needs 20 bytes, five ints, applied through the same setters as the player message,
            // so each reports only on a change.
            if (data.length < 20) {
               Log.d("onBlobMessage", String.format("Bad Player Runtime Info message data length:%1$d (expected %2$d)",
                  data.length, 20));
            } else {
               int pos = 0;
               int autoload_slot_idx = ByteReader.readInt(data, pos);
               pos += 4;
               int speed = ByteReader.readInt(data, pos);
               pos += 4;
               int replay_param = ByteReader.readInt(data, pos);
               pos += 4;
               int cue_pts = ByteReader.readInt(data, pos);
               pos += 4;
               int track_auto_advance = ByteReader.readInt(data, pos);

               setSpeed(speed, null);
               setCount(replay_param, null);
               setBalance(track_auto_advance, null);
               setSelectedChannel(autoload_slot_idx, null);
               setEqualizer(cue_pts, null);
            }
         } else if (message == 6) {

            onRecorderMessage(data);
         } else if (message == 33) {

            onRecorderSongListMessage(data);
         } else if (message == 32) {

            onRecorderRuntimeMessage(data);
         } else if (message == 116) {
            onPreAmpView(channel, data);
         } else if (message == 117) {
            onInputGateView(channel, data);
         } else if (message == 119) {
            onInputPeqView(channel, data);
         } else if (message == 118) {
            onInputDynView(channel, data);
         } else if (message == 121) {
            parseOutputChannelView(channel, data);
         } else if (message == 122) {
            parsePeqView(channel, data);
         } else if (message == 124) {
            parseOutputDynView(channel, data);
         } else if (message == 123) {
            parseOutputGeqView(channel, data);
         } else if (message == 120) {
            onSendsViewMessage(channel, data);
         } else if (message == 10) {
            // Message 10 updates the uses values and 37 the spare values, each from a 128-bit
            // membership mask.
            onGroupInfoMessage(channel, data);
         } else if (message == 37) {
            applyMuteGroups(channel, data);
         } else if (message == 0) {
            // Message 0 is the global info in this section, while in section 100 it is the meter
            // message.
            onGlobalInfo(data);
         }
      } else if (section == 70) {
         // Sections 70 and 80 deliver player and recorder messages under their own message
         // numbers.
         if (message == 5) {
            onPlayerMessage(data);
         } else if (message == 3) {
            parsePlayerSongList(data);
         }
      } else if (section == 80) {
         if (message == 2) {
            onRecorderMessage(data);
         } else if (message == 1) {

            onRecorderSongListMessage(data);
         }
      }
   }

    /** Routes a parameter change, addressed by section, index and parameter number, to the matching bar or column. */
    public void applyEdit(int section, int index, int param, Float value) {
        if (section == 43) {
            int row = index == 0 ? 0 : index - 1;
            int col = index == 0 ? 0 : 26;
            Column cell = getCell(col, row, 0);
            Bar bar = cell.getRow();
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 36) {
                bar.setHidden(value.floatValue() != 0.0f, null);
            } else if (param == 37) {
                bar.setLocked(value.floatValue() != 0.0f, null);
            } else if (param == 32) {
                bar.setEnabled(value.floatValue() != 0.0f, null);
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            } else if (param == 33) {
                bar.setPlaying(value.floatValue() != 0.0f, null);
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 2) {
                bar.setDelay(value, null);
            } else if (param == 34) {
                bar.setHold(value.floatValue() != 0.0f, null);
            } else if (param == 35) {
                int previous = row - 1;
                if (previous >= 0 && previous % 2 == 0) {
                    setSolo(col, row, value.floatValue() != 0.0f, null);
                }
            } else if (param == 40) {
                bar.setLayer(value.intValue(), null);
            }
        } else if (section == 6) {
            int row = index + 1;
            Column cell = getCell(1, row, 0);
            Bar bar = cell.getRow();
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            } else if (param == 33) {
                bar.setCount(value.intValue(), null);
            } else if (param == 3) {
                bar.setAlpha(value, null);
            } else if (param == 4) {
                bar.setDepth(value, null);
            } else if (param == 34) {
                if (index % 2 == 0) {
                    setMute(1, row, value.floatValue() != 0.0f, null);
                }
            } else if (param == 40) {
                bar.setLevel(value.intValue(), null);
            }
        } else if (section == 47) {
            Column cell = getCell(index == 0 ? 1 : index + 6 - 2, 21, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 48) {
            Column cell = getCell(index == 0 ? 1 : index + 6 - 2, 22, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 49) {
            Column cell = getCell(index == 0 ? 1 : index + 6 - 2, 23, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 50) {
            Column cell = getCell(index == 0 ? 1 : index + 6 - 2, 24, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 51) {
            Column cell = getCell(1, index + 24 + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 55) {
            if (param == 0) {
                setListener(index, getCount(value.intValue()), null);
            } else if (param == 1) {
                setChannelState(index, getCount(value.intValue()), null);
            }
        } else if (section == 7) {
            Column cell = getCell(2, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 8) {
            Column cell = getCell(3, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 9) {
            Column cell = getCell(4, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 10) {
            Column cell = getCell(5, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 61) {
            Column cell = getCell(index + 2, 0, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 33) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            }
        } else if (section == 11) {
            Column cell = getCell(6, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 12) {
            Column cell = getCell(7, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 13) {
            Column cell = getCell(8, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 14) {
            Column cell = getCell(9, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 15) {
            Column cell = getCell(10, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 16) {
            Column cell = getCell(11, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 17) {
            Column cell = getCell(12, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 18) {
            Column cell = getCell(13, index + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 1) {
                cell.setRatio(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            } else if (param == 32) {
                cell.setChecked(value.floatValue() != 0.0f, null);
            } else if (param == 31) {
                cell.setSelectedState(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 60) {
            int col = index + 1;
            Bar bar = getRow(col <= 2 ? 33 : 34, col);
            if (param >= 0 && param <= 9) {
                bar.storeSlotValue(param + 0 + 1, value, null);
            } else if (param == 31) {
                bar.storePreset(value.intValue(), null);
            } else if (param == 32) {
                bar.setFilter(value.intValue(), null);
            } else if (param == 33) {
                bar.storeMode(value.intValue(), null);
            }
        } else if (section != 70 && section != 80) {
            // Sections 70 and 80 are ignored.
            if (section == 106) {
                if (param == 0) {
                    setActiveMode(value.intValue() + 1, null);
                } else if (param == 44) {
                    selectChannel(index + 1);
                } else if (param == 11) {
                    getRow(1, index + 1).setStageIndex(value.intValue(), null);
                } else if (param == 21) {
                    getRow(1, index + 1).setStep(value.intValue(), null);
                } else if (param == 61) {
                    getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2).setBlendMode(value.intValue(), null);
                } else if (param == 31) {
                    getRow(1, index + 1).setOpacity(value.intValue(), null);
                } else if (param == 71) {
                    getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2).setOpacity(value.intValue(), null);
                } else if (param == 51) {
                    getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2).setShape(value.intValue(), null);
                }
            } else if (section == 0) {
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setHeight(value, null);
                } else if (param == 2) {
                    bar.setInverted(value.floatValue() != 0.0f, null);
                } else if (param == 1) {
                    bar.setLinked(value.floatValue() != 0.0f, null);
                }
            } else if (section == 1) {
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setGateLevel(value, null);
                } else if (param == 30) {
                    bar.setGateActive(value.floatValue() != 0.0f, null, null);
                }
            } else if (section == 44) {
                int row = index + 1;
                if (param == 0 || param == 1 || param == 2) {
                    getRow(1, row).setValueAt(param, value.intValue(), null);
                }
            } else if (section == 2) {
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setPadding(value, null);
                } else if (param == 1) {
                    bar.setPitch(value, null);
                } else if (param == 2) {
                    bar.setDetune(value, null);
                } else if (param == 3) {
                    bar.setMargin(value, null);
                } else if (param == 30) {
                    bar.setEnabledState(value.floatValue() != 0.0f, null, null);
                } else if (param == 31) {
                    bar.setStageIndex(value.intValue(), null);
                }
            } else if (section == 3) {
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setCutoff(value, null);
                } else if (param == 1) {
                    bar.setAttack(value, null);
                } else if (param == 2) {
                    bar.setRelease(value, null);
                } else if (param == 3) {
                    bar.setSustain(value, null);
                } else if (param == 4) {
                    bar.setDecay(value, null);
                } else if (param == 5) {
                    bar.setEnvelopeDepth(value, null);
                } else if (param == 32) {
                    bar.setEngaged(value.floatValue() != 0.0f, null);
                } else if (param == 33) {
                    bar.setWave(value.intValue(), null);
                } else if (param == 30) {
                    bar.setGate(value.floatValue() != 0.0f, null, null);
                } else if (param == 31) {
                    bar.setStep(value.intValue(), null);
                }
            } else if (section == 42) {
                Bar bar = getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2);
                if (param == 0) {
                    bar.setGlideLevel(value, null);
                } else if (param == 1) {
                    bar.setOffsetX(value, null);
                } else if (param == 2) {
                    bar.setLoopLevel(value, null);
                } else if (param == 3) {
                    bar.setMuteLevel(value, null);
                } else if (param == 4) {
                    bar.setCurve(value, null);
                } else if (param == 30) {
                    bar.setInvert(value.floatValue() != 0.0f, null);
                } else if (param == 31) {
                    bar.setBlendMode(value.intValue(), null);
                }
            } else if (section == 4) {
                Bar bar = getRow(1, index + 1);
                if (param == 30) {
                    bar.setSelected(value.floatValue() != 0.0f, null, null);
                } else if (param == 31) {
                    bar.setOpacity(value.intValue(), null);
                } else {
                    int slotKind = param % 4;
                    if (slotKind == 0) {
                        bar.setSlotA(param / 4, value.intValue(), null);
                    } else if (slotKind == 2) {
                        bar.setSlotB(param / 4, value, null);
                    } else if (slotKind == 1) {
                        bar.setSlotC(param / 4, value, null);
                    } else if (slotKind == 3) {
                        bar.setStageCurve(param / 4, value, null);
                    }
                }
            } else if (section == 41) {
                Bar bar = getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2);
                if (param == 40) {
                    bar.setSelected(value.floatValue() != 0.0f, null, null);
                } else if (param == 41) {
                    bar.setOpacity(value.intValue(), null);
                } else {
                    int slotKind = param % 4;
                    if (slotKind == 0) {
                        bar.setSlotA(param / 4, value.intValue(), null);
                    } else if (slotKind == 2) {
                        bar.setSlotB(param / 4, value, null);
                    } else if (slotKind == 1) {
                        bar.setSlotC(param / 4, value, null);
                    } else if (slotKind == 3) {
                        bar.setStageCurve(param / 4, value, null);
                    }
                }
            } else if (section == 40) {
                Bar bar = getRow(index == 0 ? 0 : 26, index == 0 ? 0 : index + 1 - 2);
                if (param == 30) {
                    bar.setMuted(value.floatValue() != 0.0f, null);
                } else if (param == 31) {
                    bar.setShape(value.intValue(), null);
                } else if (param >= 0 && param <= 29) {
                    bar.setLevel(param, value, null);
                }
            } else if (section == 104) {
                if (param == 5) {
                    updateStatus(value.floatValue() > 0.0f ? 3 : 0, "Please wait...", null);
                } else if (param == 19) {
                    setSourceIndex(value.intValue(), null);
                } else if (param == 16) {
                    setOutputIndex(value.intValue(), null);
                } else if (param == 50) {
                    updateStyle(value.intValue());
                }
            }
        }
    }
}
