/*
 * Decodes fixed-layout binary device messages for the player, recorder, preset names and sends
 * view, stores the decoded values in public fields and pushes changes to registered listener
 * lists. Each on...Message method first checks a minimum byte length and logs and returns when the
 * blob is too short. It then reads fields at fixed offsets through ByteReader and routes them
 * through setters, most of which notify only when the stored value changes. Channel strips are
 * created on demand by getTrackAt, which getRow, getCell and addNoteListener build on. Each
 * add-listener method shown registers the callback and immediately replays the current state to
 * it.
 */
package app.mixer.model;

import android.util.Log;
import app.common.util.params.ParamWriter;
import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.remote.protocol.util.ByteReader;
import app.mixer.meter.RoutingPanel;

import java.util.ArrayList;

// Mixer state. Handles incoming device messages (player, preset names, recorder and sends view)
// and the listener lists and channel/bank state behind them.
public class MixerState implements DeviceController.ConnectionView {
    /**
     * Recorder caption last reported to CommandListener.onCaptionChanged; onRecorderMessage
     * compares against it so the same caption does not notify twice.
     */
    public String sendName;
    /**
     * Player caption read at offset 69; a change fires onArtistSet.
     */
    public String comment;
    /**
     * Player text read at offset 325; a change fires onAlbumSet.
     */
    public String category;
    /**
     * Tracks the same offset-325 player text separately from category; its own change check drives
     * onTitleSet and onChannelNamed.
     */
    public String comment2;
    public ArrayList<EntryListener> animationListeners = new ArrayList<EntryListener>();
    public ArrayList<FrameListener> arrayObservers = new ArrayList<FrameListener>();
    public ArrayList<ChannelStrip> rows;
    /**
     * One Boolean per odd channel id: entry k belongs to id 2k+1, read by isFlagged and replayed
     * by addToggleListener.
     */
    public ArrayList<Boolean> flags;
    public ArrayList<ToggleListener> boolListeners;
    /**
     * Same layout as flags (entry k for odd id 2k+1), read by isEnabled and replayed by
     * addRecordListener.
     */
    public ArrayList<Boolean> marks;
    public ArrayList<ToggleListener2> recordListeners;
    public ArrayList<Object> extras;
    public ArrayList<TripleListener> channelChangeListeners;
    /**
     * Colour values parallel to DeviceController.trackIds; addPairListener pairs them by position,
     * so it needs at least as many entries as there are track ids.
     */
    public int[] indices;
    public ArrayList<PairListener> pairListeners;
    public boolean dirty;
    public boolean locked;
    public ArrayList<String> names;
    public ArrayList<String> labels2;
    public int balance;
    public ArrayList<ControlListener> playerListeners;
    public int bankCount;
    public int bankOffset;
    /**
     * Recorder song names; both recorder song messages pad it to the reported count, and padded
     * slots stay null until a song-list message fills them.
     */
    public ArrayList<String> songNames;
    public int fps;
    public int frameCount;
    public boolean playing;
    public ArrayList<CommandListener> callbacks10;
    public int currentValue;
    public ArrayList<PresetNameListener> presetNameListeners;
    public int currentScene;
    public String message;
    public ArrayList<ControlsListener> trackListeners;
    public DeviceController.ConnectionState connectionState;
    public DeviceController.DeviceModel deviceModel;
    public boolean recoveryMode;
    public String versionText;
    public ArrayList<ConnectionListener> callbacks;
    public DeviceController.OnlineState onlineState;
    public ArrayList<OnlineStateListener> onlineListeners;
    public int bankIndex3;
    public int channelOffset;
    public Runnable refreshTask;
    /**
     * updateStyle does nothing until this is true.
     */
    public boolean initialized;
    /**
     * getText returns entries from this array for ids 1 through 13.
     */
    public String[] firstNames;
    /**
     * getText returns entries from this array for id 26.
     */
    public String[] secondNames;
    public String activeName;
    /**
     * Preset label tables filled by onPresetNameMessage, one table per group index.
     */
    public ItemIndex inputChannelPresets;
    public ItemIndex gatePresets;
    public ItemIndex compressorPresets;
    public ItemIndex outputDynamicsPresets;
    public ItemIndex outputEqPresets;
    public ItemIndex inputEqPresets;
    public ItemIndex graphicEqPresets;
    public ItemIndex engine6;
    public NumberedEntry[] entries;
    /**
     * Slots for preset group 0; setNumberChoice stores preset number n at position n-1.
     */
    public NumberedEntry[] presetEntries;

    /**
     * Holds two ChoiceItem arrays; the constructor's first argument goes to first and the second
     * to right.
     */
    public static class ChannelPair {
        public ChoiceItem[] right;
        public ChoiceItem[] first;

        public ChannelPair(ChoiceItem[] left2, ChoiceItem[] right2) {
            first = left2;
            right = right2;
        }
    }

    public interface StatusListener {
        void onActiveChanged(boolean active);
        void onLockedChanged(boolean locked);
        void onIndexChanged(int index);
        void onTextChanged(String text);
        void onLevelChanged(float level);
        void onSelectedChanged(boolean selected);
        void onMutedChanged(boolean muted);
        void onVisibleChanged(boolean visible);
    }

    public interface PresetNameListener {
        void onPresetNameChanged(int index, String name);
        void onPresetSelected(int index);
    }

    public interface OnlineStateListener {
        void onOnlineStateChanged(DeviceController.OnlineState onlineState);
    }

    public interface ConnectionListener {
        void onVersionChanged(String version);
        void onDeviceChanged(DeviceController.DeviceModel device);
        void onStateChanged(DeviceController.ConnectionState connectionState);
    }

    public interface LevelListener {
        void onCountChanged(int count);
        void onIndexChanged(int index);
        void onLevelChanged(int index, float level);
        void onModeChanged(int mode);
    }

    public interface DetailListener {
        void onEnabledChanged(boolean enabled);
        void onModeChanged(int mode);
        void onGainChanged(int index, float gain);
        void onFrequencyChanged(int index, float frequency);
        void onRangeChanged(int low, int high);
        void onWidthChanged(int index, float width);
    }

    public interface AnimListener {
        void onEnabledChanged(boolean enabled);
        void onModeChanged(int mode);
        void onThresholdChanged(float value);
        void onRatioChanged(float value);
        void onAttackChanged(float value);
        void onReleaseChanged(float value);
        void onGainChanged(float value);
    }

    public interface CellChangeListener {
        void onKneeChanged(float value);
        void onEnabledChanged(boolean enabled);
        void onModeChanged(int mode);
        void onThresholdChanged(float value);
        void onRatioChanged(float value);
        void onAttackChanged(float value);
        void onReleaseChanged(float value);
        void onGainChanged(float value);
        void onKeyChanged(int key);
        void onAutoChanged(boolean auto);
    }

    public interface EffectListener {
        void onEnabledChanged(boolean enabled);
        void onFilterChanged(boolean enabled);
        void onInputChanged(float value);
        void onKeyLevelChanged(float value);
        void onQChanged(float value);
        void onTypeChanged(int type);
        void onWetChanged(boolean wet);
        void onRangeChanged(int low, int high);
        void onOutputChanged(float value);
    }

    /**
     * Receives recorder state: channel count, fps, frame count, playing flag, song count, captions
     * and the song list.
     */
    public interface CommandListener {
        void onCountChanged(int count);
        void onSongCountChanged(int count);
        void onCaptionChanged(String caption);
        void onCaptionInserted(String caption, int index);
        void onFrameCountChanged(int count);
        void onVisibilityChanged(boolean visible);
        void onFormatChanged(int format);
    }

    public interface LinkListener {
        void onLinkChanged(boolean linked, String name);
        void onSourceChanged(int source);
        void onTargetChanged(int target);
    }

    /**
     * Receives player state decoded by onPlayerMessage, plus pan changes from setBalance.
     */
    public interface ControlListener {
        void onModeChanged(int mode);
        void onStatusChanged(boolean active, String caption);
        void onTitleSet(String caption);
        void onArtistSet(String caption);
        void onAlbumSet(String caption);
        void onSpeedSet(int speed);
        void onDelay(int count);
        void onSlotLabelChanged(String caption, int index);
        void onCursorMoved(int count);
        void onVisibilityChanged(boolean enabled);
        void onSampleRateChanged(int rate);
        void onPeakChanged(int value);
        void onCaptionInserted(String caption, int index);
        void onCaptionChanged(String caption);
        void onPanChanged(int value);
        void onPlaybackStatusChanged(int status);
    }

    /**
     * Receives channel selections from updateStyle and the channel name from onPlayerMessage.
     */
    public interface ControlsListener {
        void onStateChanged(int state);
        void onChannelNamed(String name);
        void onPanChanged(int index, String value);
        void onChannelCount(int channel);
        void onEnabledChanged(boolean enabled);
        void onChannelsChanged();
        void onChannelIndex(int channel);
        void onRemoveOldChanged(int value);
    }

    public interface PairListener {
        void onTrackColorChanged(int trackId, int color);
    }

    public interface TripleListener {
        void onAssigned(int index, int index2, int index3);
        void onUnassigned(int index, int index2, int index3);
    }

    public interface ToggleListener {
        void onChannelToggled(int index, boolean enabled);
    }

    public interface BoolListener {
        void onChecked(boolean checked);
    }

    public interface BoolListener2 {
        void onSelectChanged(boolean selected);
    }

    public interface SettingsListener {
        void onEnabledChanged(boolean enabled);
        void onActiveChanged(boolean active);
        void onLabelChanged(int index, String label);
        void onLockedChanged(boolean locked);
        void onLevelChanged(float level);
        void onVisibleChanged(boolean visible);
        void onModeChanged(int mode);
        void onPositionChanged(float position);
        void onIndexChanged(int index);
    }

    public interface FrameListener {
        void onReset();
        void onFrequencyUpdated(float[] values);
    }

    public interface EntryListener {
        void onCleared();
        void onValueChanged(float value);
    }

    /**
     * Stores the value truncated to int and notifies every non-null player listener with it; the
     * early return skips notification when the float equals the stored int, e.g. 3.0 against 3.
     * The caller argument is not consulted.
     */
    public void setBalance(float balance, ControlListener caller) {
        if (this.balance == balance) return;
        this.balance = (int) balance;
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onPanChanged(this.balance);
    }

    public void onPlayerMessage(byte[] data) {
        // Needs at least 880 bytes; the last field read is the byte at offset 876.
        if (data.length < 880) { Log.d("onBlobMessage", String.format("Bad Player message data length:%1$d (expected %2$d)", data.length, 880)); return; }
        // Layout: int at 0 (selected channel), mode byte at 4, two 32-byte strings, 256-byte
        // captions at 69 and 325, ints at 584 and 588, song string at 592, ints at 848 to 864,
        // then flag bytes at 868, 869 and 876.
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
        setLinked(pref_thirdEye2, null);
        setMode(isLinked, null);
        // After trimLabels, pads names with nulls up to soundDelay3 entries before the cursor
        // count is announced; e.g. 3 names and a count of 5 add two null slots.
        trimLabels(soundDelay3);
        for (int i = names.size(); i < soundDelay3; i++) names.add(null);
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onCursorMoved(soundDelay3);
        // Same step for labels2: after trimStrips it is padded with nulls up to digitalDelay3,
        // then onDelay reports that count.
        trimStrips(digitalDelay3);
        for (int i = labels2.size(); i < digitalDelay3; i++) labels2.add(null);
        if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onDelay(digitalDelay3);
        setCurrentSong(currentSong, null);
        // Null-safe change check: the first message always stores the caption and notifies, and
        // later ones notify only when the text differs.
        if (comment == null || !comment.equals(caption)) {
            comment = caption;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onArtistSet(caption);
        }
        if (category == null || !category.equals(channelText)) {
            category = channelText;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onAlbumSet(channelText);
        }
        setSpeed(digitalDelay, null);
        setDisplayMode(filterMode2, null);
        setBalance(balance3, null);
        setSelectedChannel(artist, null);
        setEqualizer(equalizer2, null);
        // Checked against comment2 rather than category, so title and channel-name listeners get
        // the offset-325 text on its own change test, independent of the album notification above.
        if (comment2 == null || !comment2.equals(channelText)) {
            comment2 = channelText;
            if (playerListeners != null) for (ControlListener cb : playerListeners) if (cb != null) cb.onTitleSet(channelText);
            if (trackListeners != null) for (ControlsListener cb : trackListeners) cb.onChannelNamed(channelText);
        }
    }

    /**
     * Decodes 100 fixed 32-byte names (100 × 32 = 3200 bytes), then routes them by group index.
     */
    public void onPresetNameMessage(int groupIndex, byte[] data) {
        if (data.length < 3200) { Log.d("onBlobMessage", String.format("Bad Preset Name Info message data length:%1$d (expected %2$d)", data.length, 3200)); return; }
        int idx = 0;
        int count = 100;
        String[] names = new String[count];
        for (int i = 0; i < count; i++) { names[i] = ByteReader.readString(data, idx, 32); idx += 32; }
        // Group 0 goes to setNumberChoice with numbers 1 to 100; groups 4 and 8 label values 0 to
        // 99; groups 1, 2, 3, 5, 6 and 7 label values 100 to 199. Any other group index decodes
        // the names and stores nothing.
        if (groupIndex == 0) { for (int i = 0; i < count; i++) setNumberChoice(i + 1, names[i]); }
        else if (groupIndex == 1) { for (int i = 0; i < count; i++) { String name = names[i]; gatePresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 2) { for (int i = 0; i < count; i++) { String name = names[i]; compressorPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 6) { for (int i = 0; i < count; i++) { String name = names[i]; outputDynamicsPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 4) { for (int i = 0; i < count; i++) { String name = names[i]; inputChannelPresets.setLabelForValue(i, name); } }
        else if (groupIndex == 8) { for (int i = 0; i < count; i++) { String name = names[i]; outputEqPresets.setLabelForValue(i, name); } }
        else if (groupIndex == 3) { for (int i = 0; i < count; i++) { String name = names[i]; inputEqPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 7) { for (int i = 0; i < count; i++) { String name = names[i]; graphicEqPresets.setLabelForValue(i + 100, name); } }
        else if (groupIndex == 5) { for (int i = 0; i < count; i++) { String name = names[i]; engine6.setLabelForValue(i + 100, name); } }
    }

    public void setBankIndex3(int i) { bankIndex3 = i; }

    /**
     * Goes through getTrackAt, so asking for an unseen track creates its strip.
     */
    public Bar getRow(int index, int index2) { return getTrackAt(index).stripAt(index2); }

    /**
     * There is no change check here: every listener other than caller is notified. With caller
     * null, null entries are skipped.
     */
    public void setChannelCount(int channelCount, CommandListener caller) {
        bankCount = channelCount;
        if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != caller) cb.onFormatChanged(bankCount);
    }

    /**
     * Id 1 to 13 reads firstNames and id 26 reads secondNames, each with a bounds check on index;
     * id 0 ignores index and returns activeName. Any other id, e.g. 14, or an out-of-range index
     * yields null.
     */
    public String getText(int id, int index) {
        if (1 <= id && id <= 13 && index >= 0 && index < firstNames.length) return firstNames[index];
        if (id == 26 && index >= 0 && index < secondNames.length) return secondNames[index];
        if (id == 0) return activeName;
        return null;
    }

    /**
     * Notifies only on an actual change; caller is not used to exclude any listener.
     */
    public void setPlaying(boolean value, CommandListener caller) {
        if (playing == value) return;
        playing = value;
        if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != null) cb.onVisibilityChanged(playing);
    }

    public Column getCell(int index, int index2, int index3) {
        Bar row = getTrackAt(index).stripAt(index2);
        return row.getChild(index3);
    }

    public void setFps(int value, CommandListener caller) {
        if (fps == value) return;
        fps = value;
        if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != null) cb.onCountChanged(fps);
    }

    public void setFrameCount(int value, CommandListener caller) {
        if (frameCount == value) return;
        frameCount = value;
        if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != null) cb.onFrameCountChanged(frameCount);
    }

    /**
     * 20-byte runtime blob: state byte at 0 (1 means playing), frame count at 12, fps at 16.
     */
    public void onRecorderRuntimeMessage(byte[] data) {
        if (data.length < 20) { Log.d("onBlobMessage", String.format("Bad Recorder Runtime Info message data length:%1$d (expected %2$d)", data.length, 20)); return; }
        byte array = data[0];
        ByteReader.readInt(data, 4);
        byte confidence = data[8];
        int frameCount = ByteReader.readInt(data, 12);
        // Fps is applied before frame count and playing state, in the same order as
        // onRecorderMessage.
        setFps(ByteReader.readInt(data, 16), null);
        setFrameCount(frameCount, null);
        setPlaying(array == 1, null);
    }

    /**
     * The blob is a 4-byte count followed by that many 32-byte names.
     */
    public void onRecorderSongListMessage(byte[] data) {
        if (data.length < 4) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message data length:%1$d (expected %2$d)", data.length, 4)); return; }
        int idx = 0;
        int count = ByteReader.readInt(data, idx); idx += 4;
        // Rejects negative counts and counts the remaining bytes cannot hold; e.g. 100 bytes leave
        // 96 after the count, room for 3 names, so a count of 4 is refused.
        if (count < 0 || count > (data.length - idx) / 32) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message count:%1$d (data length %2$d)", count, data.length)); return; }
        String[] names = new String[count];
        for (int i = 0; i < count; i++) {
            int minLength = idx + 32;
            if (data.length < minLength) { Log.d("onBlobMessage", String.format("Bad Recorder Song List Info message data length:%1$d (expected %2$d)", data.length, minLength)); return; }
            names[i] = ByteReader.readString(data, idx, 32); idx += 32;
        }
        // After trimScenes and null padding, the copy loop walks songNames.size(), so it expects
        // the list to hold exactly count entries, the length of names.
        final int minLength = count;
        trimScenes(minLength);
        for (int i = songNames.size(); i < minLength; i++) songNames.add(null);
        for (int i = 0; i < songNames.size(); i++) songNames.set(i, names[i]);
        // Each listener gets the new count and then one onCaptionInserted per song in order; e.g.
        // a two-song list gives onSongCountChanged(2), then inserts at 0 and 1.
        if (callbacks10 != null) for (final CommandListener cb : callbacks10) {
            cb.onSongCountChanged(songNames.size());
            for (int i = 0; i < songNames.size(); i++) cb.onCaptionInserted(songNames.get(i), i);
        }
    }

    /**
     * Requires 1132 bytes; uses the state byte at 0, channel count at 1, caption at 548, song
     * count at 1112, frame count at 1120 and fps at 1124.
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
        // The byte is widened to int and passed to setChannelCount, which notifies without a
        // change check.
        setChannelCount(channel, null);
        // Pads the song list with null entries up to count; the names themselves arrive with the
        // song-list message.
        trimScenes(count);
        for (int i = songNames.size(); i < count; i++) songNames.add(null);
        if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != null) cb.onSongCountChanged(count);
        if (sendName == null || !sendName.equals(caption)) {
            sendName = caption;
            if (callbacks10 != null) for (CommandListener cb : callbacks10) if (cb != null) cb.onCaptionChanged(caption);
        }
        setFps(fps, null);
        setFrameCount(frameCount, null);
        // State byte 1 means playing; any other value sets playing to false.
        setPlaying(state == 1, null);
    }

    /**
     * Offline takes priority over recovery mode, and online without version text also shows "-.-".
     */
    public String getVersionText(DeviceController controller) {
        if (controller.connectionState != DeviceController.ConnectionState.Online) return "-.-";
        if (recoveryMode) return "RECOVERY MODE";
        String version = versionText;
        if (version == null) return "-.-";
        return version;
    }

    /**
     * 168 bytes = 14 entries × 12 bytes: the first 4 go to strips 2 to 5 and the next 10 to strips
     * 6 to 15, all on row bus + 1, cell 0. E.g. bus 0, overall entry 5 (second loop i = 1) lands
     * on strip 7, row 1.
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
            Column column = getCell(i + 2, bus + 1, 0);
            // Level and pan are written through ParamWriter, then the clipping, checked and active
            // flags are set on the same cell with null callers.
            ParamWriter.writeLevels(level, column, null, pan, null);
            column.setClipping(clipping, null, null);
            column.setChecked(checked, null);
            column.setActive(active, null, null);
        }
        for (int i = 0; i < 10; i++) {
            float level = ByteReader.readFloat(data, idx);
            float pan = ByteReader.readFloat(data, idx + 4);
            boolean clipping = data[idx + 8] != 0;
            boolean active = data[idx + 9] != 0;
            boolean checked = data[idx + 10] != 0;
            idx += 12;
            Column column = getCell(i + 6, bus + 1, 0);
            ParamWriter.writeLevels(level, column, null, pan, null);
            column.setClipping(clipping, null, null);
            column.setChecked(checked, null);
            column.setActive(active, null, null);
        }
    }

    /**
     * The index is 1-based: 1 writes presetEntries[0]. Zero, negative or past-the-end indexes skip
     * storage, but listeners are notified in every case.
     */
    public void setNumberChoice(int index, String name) {
        if (1 <= index) {
            NumberedEntry[] slots = presetEntries;
            if (index <= slots.length) slots[index - 1].name = name;
        }
        if (presetNameListeners != null) for (PresetNameListener cb : presetNameListeners) cb.onPresetNameChanged(index, name);
    }

    /**
     * Even ids are never flagged; odd id n maps to flags[(n-1)/2], e.g. 7 maps to flags[3], and
     * ids past the list return false.
     */
    public boolean isFlagged(int trackId) { if (trackId % 2 == 0) return false; if ((trackId - 1) / 2 >= flags.size()) return false; return flags.get((trackId - 1) / 2); }

    /**
     * Types 0 to 3 are forwarded to setStatus with a null caller; other types are dropped.
     */
    public void updateStatus(int type, String content, ControlsListener callback) {
        if (type >= 0 && type <= 3) setStatus(type, content, null);
    }

    /**
     * Registers on the cell's floatListeners and immediately reports the cell's current checked
     * state; the strip is created on demand through getTrackAt.
     */
    public void addNoteListener(BoolListener callback, int index, int index2, int index3) {
        Bar row = getTrackAt(index).stripAt(index2);
        Column col_panner = row.getChild(index3);
        col_panner.floatListeners.add(callback);
        ((RoutingPanel) callback).onChecked(col_panner.checked);
    }

    /**
     * Same mapping as isFlagged, but over marks.
     */
    public boolean isEnabled(int layerIndex) { if (layerIndex % 2 == 0) return false; if ((layerIndex - 1) / 2 >= marks.size()) return false; return marks.get((layerIndex - 1) / 2); }

    /**
     * initTrackIds runs before trackIds is read; then each track id is sent with the colour at the
     * same position in indices.
     */
    public void addPairListener(PairListener cb) {
        pairListeners.add(cb);
        DeviceController.initTrackIds();
        int[] temp = DeviceController.trackIds;
        for (int i = 0; i < temp.length; i++) cb.onTrackColorChanged(temp[i], indices[i]);
    }

    /**
     * Grows rows with nulls until track is a valid index and creates a ChannelStrip on first
     * access; e.g. size 2 and track 4 add three nulls and fill slot 4.
     */
    public ChannelStrip getTrackAt(int track) {
        while (rows.size() <= track) rows.add(null);
        ChannelStrip row = rows.get(track);
        if (row == null) { row = new ChannelStrip(track); rows.set(track, row); }
        return row;
    }

    /**
     * Replays every stored flag to the new listener using odd ids, e.g. flags[0] as id 1 and
     * flags[2] as id 5.
     */
    public void addToggleListener(ToggleListener callback) {
        boolListeners.add(callback);
        for (int layerIndex = 0; layerIndex < flags.size(); layerIndex++) callback.onChannelToggled(2 * layerIndex + 1, flags.get(layerIndex));
    }

    /**
     * Ignored until initialized. Pages 0 to 19 announce channel page + 1 and pages 105 to 114
     * announce page - 104. In both cases the DeviceController.oddIndexOf result replaces that
     * number only when its flag (isFlagged or isEnabled) is set; otherwise the plain number is
     * sent. Page 100 reports a whole-channel change, and other pages do nothing.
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
     * Same replay as addToggleListener, but over marks and through onBandToggled.
     */
    public void addRecordListener(ToggleListener2 callback) {
        recordListeners.add(callback);
        for (int layerIndex = 0; layerIndex < marks.size(); layerIndex++) callback.onBandToggled(2 * layerIndex + 1, marks.get(layerIndex));
    }
}
