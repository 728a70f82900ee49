/*
 * MixerState keeps the mixer-wide model: an array of DCA channel slots, the preset indexes, a few
 * scalar fields and the listener lists that are told about changes. Incoming DCA group-info blobs
 * are decoded into 128 membership bits, and each bit is compared with the matching slot's current
 * group. Every group change goes through setListener, which notifies the channel-change listeners
 * and then pushes the new group into the slot's first cell. The attach and add methods register a
 * listener and immediately replay the current value. setGbFlag and updateItem send strings to a
 * DcaDevice.
 */
package app.mixer.model;

import android.util.Log;
import app.mixer.ItemIndex;
import app.mixer.protocol.util.ByteReader;

import java.util.ArrayList;

public class MixerState implements DcaDevice.ControllerListener {
    public ArrayList<ConnectionListener> connectionListeners;
    public DcaDevice.BankListener bankLink;
    public DcaDevice.SlotInfo sourceLink;
    /**
     * Only this list is created with the object. The other listener lists and the channels array
     * must be assigned before the methods that read them are called.
     */
    public ArrayList<EntryListener> animationListeners = new ArrayList<>();
    public ArrayList<ModelListener> effectListeners;
    public ArrayList<TripleListener> channelChangeListeners;
    /**
     * Indexed by slot number, with slot i covering bit i of the group masks. Entries may be null,
     * and every method here skips those slots.
     */
    public DcaDevice.DcaSlot[] channels;
    public ArrayList<StateListener> playStateListeners;
    public ArrayList<ControlListener> controlListeners;
    public ItemIndex inputChannelPresets;
    public ItemIndex inputEqPresets;
    public ItemIndex gatePresets;
    public ItemIndex compressorPresets;
    public ItemIndex outputEqPresets;
    public ArrayList<Object> extras;
    public ArrayList<String> extraNames;
    public int firstChannel;
    public int bankIndex;
    public String title;
    public boolean dirty;
    public boolean active;
    public int gain2;
    public String category;
    public String subcategory;
    public boolean locked;
    public String activeName;
    public String[] channelNames;

    public interface ToggleListener {
        void onFlag(int flag, boolean set);
    }

    public interface ConnectionListener {
        void onLabel(String label);
        void onGroupInfo(DcaDevice.BankListener group);
        void onConnectionChanged(DcaDevice.SlotInfo info);
    }

    public interface LevelListener {
        void onSelectChanged(int levelWordIndex);
        void onCountChanged(int count);
        void onIndexValue(int levelWordIndex, float value);
        void onTypeChanged(int levelWordIndex);
    }

    public interface DetailListener {
        void onActiveChanged(boolean isActive);
        void onBankChanged(int bank);
        void onParamSet(int param, float value);
        void onPanChanged(int pan, float value);
        void onRangeBounds(int rangeStart, int rangeEnd);
        void onFadeChanged(int param, float value);
    }

    public interface EntryListener {
        void onTick();
        void onEntryValue(float value);
    }

    public interface ChannelListener {
        void onEnabled(boolean isEnabled);
        void onDisabled(boolean isDisabled);
        void onIndexChanged(int index);
        void onNameChanged(String name);
        void onLevelChanged(float value);
        void onHidden(boolean isHidden);
        void onMuted(boolean isMuted);
        void onActive(boolean isActive);
    }

    public interface PairListener {
        void onPair(int uses, int color);
    }

    public interface CellChangeListener {
        void onBlink(boolean isBlinking);
        void onBypassSet(boolean isBypassSet);
        void onFxNamed(int fxIndex, String name);
        void onEnableChanged(boolean isEnabled);
        void onBlend(float value);
        void onClip(boolean isClipping);
        void onCountSet2(int value);
        void onFxK(float value);

        void onBeatSet(int value);
    }

    public interface ControlStateListener {
        void onDepth(float value);
        void onEffectToggle(boolean isEnabled);
        void onColorChanged(int color);
        void onEffectValue(float value);
        void onEffectMin(float value);
        void onDriveChanged(float value);
        void onEffectStep(float value);
        void onEffectDefault(float value);
        void onEffectSlot(int slot);
        void onEffectBypass(boolean isBypassed);
    }

    public interface TripleListener {
        void onPositionA(int bank, int func2, int value);
        void onPositionB(int bank, int func2, int value);
    }

    public interface ControlListener {
        void onCount2(int value);
        void onInfoText(boolean isVisible, String text);
        void onTitleSet(String title);
        void onArtistSet(String artist);
        void onAlbumSet(String album);
        void onPositionChanged(int position);
        void onDelay(int delay);
        void onItemNamed(String name, int index);
        void onCursorMoved(int index);
        void onEnabledSet(boolean isEnabled);
        void onModeSet(int mode);
        void onFrame(int frame);
        void onAssign(String text1, int drumKit);
        void onCaptionSet(String caption);
        void onColumnSet(int column);
        void onDepthSet(int value2);
    }

    public interface StateListener {
        void onInfoText(boolean isVisible, String text);
        void onEvent(int event);
        void onPlayRecModeChanged(int value);
    }

    public interface BoolListener2 {
        void onBool(boolean value);
    }

    public interface ToggleListener2 {
        void onBandToggled(int band, boolean isToggled);
    }


    /**
     * The listener is recorded in animationListeners and in the column's own stops list. The
     * column is found by walking track (channelIndex), then strip (bankIndex), then child
     * (entryIndex). The column's current value is pushed straight away, so the listener starts in
     * sync without waiting for the next change.
     */
    public void attachEntry(EntryListener listener, int channelIndex, int bankIndex, int entryIndex) {
        this.animationListeners.add(listener);
        Column column = getTrackAt(channelIndex).stripAt(bankIndex).getChild(entryIndex);
        column.stops.add(listener);
        listener.onEntryValue(column.value);
    }

    /**
     * The comparison is by reference, so setting the same object again notifies no one. A null
     * connectionListeners list or null entries in it are tolerated.
     */
    public void setGroupInfo(DcaDevice.BankListener info) {
        if (this.bankLink != info) {
            this.bankLink = info;
            if (this.connectionListeners != null) {
                for (ConnectionListener listener : this.connectionListeners) {
                    if (listener != null) {
                        listener.onGroupInfo(this.bankLink);
                    }
                }
            }
        }
    }

    /**
     * Uses the same track/strip/child walk as attachEntry, but the listener is only added to the
     * column's boolListeners. It then receives the column's current active flag at once.
     */
    public void attachBoolListener(BoolListener2 listener, int channelIndex, int bankIndex, int entryIndex) {
        Column column = getTrackAt(channelIndex).stripAt(bankIndex).getChild(entryIndex);
        column.boolListeners.add(listener);
        listener.onBool(column.active);
    }

    /**
     * The blob must hold at least 56 bytes. The layout read is a 32-byte string at offset 0, four
     * 4-byte mask words at offsets 32 to 47, an unsigned int at offset 48 and a flag byte at
     * offset 52. Shorter data is logged and ignored before anything is read.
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
        // Group numbers are one-based because a slot's uses value of 0 means no group. For
        // example, groupIndex 2 gives group number 3.
        int groupNumber = groupIndex + 1;
        // Each bit of the four masks marks one channel slot as a member of this group.
        for (int word = 0; word < 4; word++) {
            for (int bit = 0; bit < 32; bit++) {
                // Slot index is word times 32 plus bit. For example, word 1, bit 5 gives slot 37.
                // Bits beyond channels.length are dropped by the range check.
                int slotIndex = (word * 32) + bit;
                boolean member = (masks[word] & (1 << bit)) != 0;
                if (slotIndex >= 0 && slotIndex < this.channels.length) {
                    DcaDevice.DcaSlot dcaSlot = this.channels[slotIndex];
                    if (dcaSlot == null) {
                        continue;
                    }
                    // A change happens only when membership disagrees with the slot. With group 3:
                    // a slot in group 3 whose bit is clear is reset to 0, and a slot in group 5
                    // whose bit is set moves to 3. A slot in group 5 whose bit is clear stays in
                    // group 5.
                    if ((dcaSlot.uses == groupNumber) != member) {
                        // setListener does not read its third argument, so passing null has no
                        // effect on the notification.
                        setListener(slotIndex, member ? groupNumber : 0, (TripleListener) null);
                    }
                }
            }
        }
    }

    /**
     * Requires playStateListeners to be non-null. The new listener is replayed the current state
     * in order: firstChannel as the play/rec mode, gain2 as the event, then the active flag with
     * the title.
     */
    public void addInfoListener(StateListener l) {
        this.playStateListeners.add(l);
        l.onPlayRecModeChanged(this.firstChannel);
        l.onEvent(this.gain2);
        l.onInfoText(this.active, this.title);
    }

    /**
     * Out-of-range indexes, null slots and an unchanged value all return without notifying anyone.
     * Listeners get onPositionA with the slot's bank and index before the cell at (bank, index, 0)
     * receives the new level.
     */
    public void setListener(int channelIndex, int index, TripleListener listener) {
        if (channelIndex >= 0 && channelIndex < this.channels.length) {
            DcaDevice.DcaSlot ch = this.channels[channelIndex];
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
     * Enabling sets the flag before sending "1", and disabling sends "0" before clearing it. In
     * both cases dca.enabled is still true while the command is being sent.
     */
    public void setGbFlag(DcaDevice dca, boolean flag) {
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
        if (DcaDevice.isUnassigned(unassigned)) {
            this.outputEqPresets.setLabelForValue(index, label);
        } else {
            this.inputEqPresets.setLabelForValue(index, label);
        }
    }

    /**
     * The name is stored locally through setChannelName, which also notifies the two listeners,
     * before it is sent to the device. The device address is the offset that adjustOffset computes
     * from the track and strip indexes.
     */
    public void updateItem(DcaDevice dca, int trackIndex, int stripIndex, String name, CellChangeListener listener, ChannelListener listener2) {
        setChannelName(trackIndex, stripIndex, name, listener, listener2);
        dca.sendStringParam(43, DcaDevice.adjustOffset(trackIndex, stripIndex), 31, name);
    }
}
