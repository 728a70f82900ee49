/*
 * Holds the mixer model: a MixerState object with many public fields and listener lists, a set of
 * callback interfaces, and the nested Column class. Column is one channel strip and also a sparse
 * list of Cell objects. It keeps strip, channel, dynamics, EQ-band and send settings as public
 * fields. Its setters change a value only when it differs, repeat the change on a linked column,
 * and call back the registered listeners other than the one named as source. A few setters then
 * forward the result to the column's main Cell or to MixerState.getInstance(). Bands must be built
 * with initBands before any band setter or sendBandState is used.
 */
package app.mixer.model;

import app.mixer.DeviceProfile;

import java.util.ArrayList;

/**
 * State is kept in public mutable fields with no accessors in this file, so callers read and write
 * them directly. Column reaches the shared instance through MixerState.getInstance() rather than
 * through a stored reference.
 */
public class MixerState implements DeviceController.ConnectionView {
    public String title;
    public String caption;
    public String label;
    /**
     * Only pairListeners and arrayObservers are created with the object. Every other list field
     * here starts null until assigned, so code that walks those lists has to check for null first.
     */
    public ArrayList<PairListener> pairListeners = new ArrayList<>();
    public ArrayList<FrameListener> arrayObservers = new ArrayList<>();
    public ArrayList<Boolean> marks;
    public ArrayList<ToggleListener> boolListeners;
    public ArrayList<Boolean> flags;
    public ArrayList<Object> extras;
    public ArrayList<ItemListener> itemListeners;
    /**
     * indices, defaultNames and presetNames also start null and are never allocated in this file.
     */
    public int[] indices;
    public ArrayList<AnimListener> valueListeners;
    public boolean initialized;
    public boolean dirty2;
    public int cursorY;
    public int frameCount;
    public int bankIndex;
    public int bankIndex2;
    public boolean autoSave;
    public boolean busy;
    public ArrayList<CommandListener> callbacks;
    public int fps;
    public int gain;
    public ArrayList<String> history;
    public int bankIndex3;
    public int bankOffset;
    public boolean playing;
    public ArrayList<EffectListener> trackListeners;
    public int bank;
    public ArrayList<ControlsListener> controlsListeners;
    public int balance;
    public String category;
    public ArrayList<PanListener> faders;
    public DeviceController.OnlineState sourceLink;
    public DeviceController.ConnectionState bankLink;
    public boolean autoPlay;
    public String encoding;
    public ArrayList<ConnectionListener> changeListeners;
    public ArrayList<ModelListener> effectListeners;
    public int activeMode;
    public int firstChannel;
    public boolean localNotes;
    public String[] defaultNames;
    public String[] presetNames;

    /**
     * Column's channel setters call every method here except onNameChanged and onActive. Each call
     * passes the value as it is stored after the change.
     */
    public interface ChannelListener {
        void onDisabled(boolean disabled);

        void onEnabled(boolean enabled);

        void onIndexChanged(int index);

        void onNameChanged(String name);

        void onLevelChanged(float level);

        void onHidden(boolean hidden);

        void onActive(boolean active);

        void onMuted(boolean muted);
    }

    public interface ModelListener {
        void onChannelInfo(DeviceController.DeviceModel model);
    }

    public interface ConnectionListener {
        void onLabel(String label);

        void onGroupInfo(DeviceController.ConnectionState state);

        void onConnectionChanged(DeviceController.OnlineState state);
    }

    public interface GraphListener {
        void onEnabledChanged(boolean enabled);

        void onSelectionChanged(int selection);

        void onValueChanged(int position, float value);
    }

    /**
     * Called by Column's dynamics setters (enabled, mode, attack, release, threshold, knee, ratio)
     * with the newly stored value. The listener passed as source to a setter is skipped.
     */
    public interface DynamicsListener {
        void onEnabledChanged(boolean enabled);

        void onModeChanged(int mode);

        void onThresholdChanged(float threshold);

        void onReleaseChanged(float release);

        void onAttackChanged(float attack);

        void onKneeChanged(float knee);

        void onRatioChanged(float ratio);
    }

    public interface GateListener {
        void onHoldChanged(float hold);

        void onEnabledChanged(boolean enabled);

        void onModeChanged(int mode);

        void onThresholdChanged(float threshold);

        void onReleaseChanged(float release);

        void onAttackChanged(float attack);

        void onKneeChanged(float knee);

        void onRatioChanged(float ratio);

        void onSidechainChanged(int sidechain);

        void onLinkChanged(boolean linked);
    }

    public interface FilterListener {
        void onMixChanged(float mix);

        void onEnabledChanged(boolean enabled);

        void onTypeChanged(int type);

        void onFrequencyChanged(float frequency);

        void onResonanceChanged(float resonance);

        void onDriveChanged(float drive);
    }

    /**
     * A StripListener gets single changes from Column's strip setters and a full replay of current
     * values from addStripListener.
     */
    public interface StripListener {
        void onActiveChanged(boolean active);

        void onPhaseInvertChanged(boolean inverted);

        void onPanChanged(float pan);

        void onTrimChanged(float trim);

        void onWidthChanged(float width);

        void onRouteChanged(int route);

        void onSoloChanged(boolean soloed);

        void onAssignmentChanged(int slot, int value);

        void onVolumeChanged(float volume);
    }

    public interface StateListener {
        void onInfoText(boolean visible, String text);

        void onEvent(int event);

        void onPlayRecModeChanged(int info);
    }

    public interface ControlListener {
        void onColumnSet(int column);

        void onInfoText(boolean visible, String text);

        void onAlbumSet(String album);

        void onArtistSet(String artist);

        void onTitleSet(String title);

        void onDepthSet(int depth);

        void onFrame(int frame);

        void onItemNamed(String name, int item);

        void onModeSet(int mode);

        void onEnabledSet(boolean enabled);

        void onCursorMoved(int cursor);

        void onCount2(int count);

        void onAssign(String name, int target);

        void onCaptionSet(String caption);

        void onDelay(int delay);

        void onPositionChanged(int position);
    }

    public interface ToggleListener {
        void onFlag(int flag, boolean value);
    }

    public interface BoolListener {
        void onBool(boolean value);
    }

    public interface EntryListener {
        void onFlagChanged(boolean value);
    }

    public interface CellChangeListener {
        void onBypassSet(boolean bypass);

        void onEnableChanged(boolean enabled);

        void onFxNamed(int channel, String name);

        void onClip(boolean clip);

        void onBlend(float blend);

        void onBlink(boolean blink);

        void onBeatSet(int beat);

        void onFxK(float value);

        void onCountSet2(int count);
    }

    /**
     * FrameListener is the element type of MixerState.arrayObservers.
     */
    public interface FrameListener {
        void onBufferStart();

        void onBufferFilled(float[] buffer);
    }

    /**
     * A Column is both a set of strip settings and an ArrayList of Cells indexed by position.
     * cellAt grows the list with null slots and fills them on demand, so entries may be null
     * between created cells.
     */
    public static class Column extends ArrayList<Cell> {
        /**
         * Mirroring to another column needs both this flag to be true and linkedColumn to be
         * non-null. Either one alone causes no mirroring.
         */
        public boolean linked = false;
        public float trim = 0.0F;
        /**
         * These defaults are set without notifying anyone. A setter called with the same value
         * returns early, so listeners learn starting values only through replays such as
         * addStripListener or sendBandState.
         */
        public float volume = 0.29F;
        public boolean active = false;
        public boolean soloed = false;
        public boolean phaseInverted = false;
        public float pan = 0.0F;
        public float width;
        public int route;
        public ArrayList<StripListener> stripListeners = new ArrayList<>();
        public boolean filterEnabled = false;
        public float filterDrive = 0.0F;
        public float filterFrequency = 0.74F;
        public float filterResonance = 0.58F;
        public boolean dynamicsEnabled = false;
        public float attack = 0.0F;
        public float release = 0.0F;
        public float threshold = 0.81F;
        public float ratio = 1.0F;
        public float knee = 0.5F;
        /**
         * dynamicsMode, selectedBand, graphSelection, sendMode, group and channelIndex all start
         * at 666. Because of that, a first setter call with any other value counts as a change and
         * is broadcast.
         */
        public int dynamicsMode = 666;
        public ArrayList<DynamicsListener> dynamicsListeners = new ArrayList<>();
        public boolean eqEnabled = false;
        public int selectedBand = 666;
        public ArrayList<BandListener> bandListeners = new ArrayList<>();
        public boolean graphEnabled = false;
        public int graphSelection = 666;
        /**
         * graphValues has a fixed length of 30 and is never resized in this file.
         */
        public float[] graphValues = new float[30];
        public ArrayList<GraphListener> graphListeners = new ArrayList<>();
        public int sendSource = 0;
        public int sendTarget = 0;
        public int sendMode = 666;
        /**
         * The ten slots are addressed by setSendLevel as numbers 1 to 10, not 0 to 9.
         */
        public float[] sendLevels = new float[10];
        public ArrayList<SendListener> sendListeners = new ArrayList<>();
        public int group = 666;
        public ArrayList<ColumnListener> columnListeners = new ArrayList<>();
        public ArrayList<ChannelListener> channelListeners = new ArrayList<>();
        public boolean hidden = false;
        public boolean enabled = false;
        public boolean disabled = false;
        public float level = 0.0F;
        public boolean muted = false;
        public int channelIndex = 666;
        /**
         * owner.type decides single- or multi-channel behaviour in getDisplayChannel,
         * selectForType, cellIndex and getCellCount. It is also passed to MixerState lookups.
         */
        public final Bar owner;
        /**
         * index is the column's position handed to DeviceController and MixerState.
         * getDisplayChannel, for single-channel types, and getZeroBasedIndex subtract one from it.
         */
        public final int index;
        /**
         * bands and bandFrequencies start null. Both must be assigned before initBands runs, with
         * bandFrequencies at least as long as bands.
         */
        public float[] bandFrequencies;
        public Band[] bands;
        public String name;
        /**
         * mainCell is filled lazily by getMainCell and then reused.
         */
        public Cell mainCell;
        public Column linkedColumn;

        public Column(Bar owner, int index) {
            this.owner = owner;
            this.index = index;
        }

        // Each setter mirrors the change to the linked column and notifies every listener except the caller.
        public void setDisabled(boolean disabled, ChannelListener source) {
            // The early return also ends linked mirroring. When two columns link to each other,
            // A's call to B mirrors back to A, which finds the value already stored and returns.
            // The recursion therefore stops after one round trip.
            if (this.disabled == disabled) {
                return;
            }
            this.disabled = disabled;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    // The linked column gets a null source, so all of its listeners are notified,
                    // even one that is the source on this side.
                    other.setDisabled(disabled, null);
                }
            }
            // Own listeners run only after the linked column is updated, so at that point both
            // columns already hold the new value.
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onDisabled(this.disabled);
                    }
                }
            }
        }

        public void setLevel(Float value, ChannelListener source) {
            // The Float is unboxed here, so a null value throws NullPointerException before
            // anything is stored. Float == treats 0.0 and -0.0 as equal, so switching between them
            // reports no change.
            if (level == value.floatValue()) {
                return;
            }
            // The chained assignment stores into the field and keeps a local copy, which is what
            // the linked column receives.
            float newLevel = level = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setLevel(newLevel, null);
                }
            }
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onLevelChanged(level);
                    }
                }
            }
        }

        public void setAttack(Float value, DynamicsListener source) {
            if (attack == value.floatValue()) {
                return;
            }
            // Same pattern as setLevel: store, mirror to the linked column, then notify every
            // dynamics listener except source.
            float newAttack = attack = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setAttack(newAttack, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onAttackChanged(attack);
                    }
                }
            }
        }

        /**
         * Only the flag changes. Attack, release, threshold, knee, ratio and mode keep their
         * stored values while dynamics are off, and come back unchanged when turned on again.
         */
        public void setDynamicsEnabled(boolean enabled, DynamicsListener source) {
            if (dynamicsEnabled == enabled) {
                return;
            }
            dynamicsEnabled = enabled;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setDynamicsEnabled(enabled, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onEnabledChanged(dynamicsEnabled);
                    }
                }
            }
        }

        public void setKnee(Float value, DynamicsListener source) {
            if (knee == value.floatValue()) {
                return;
            }
            float newKnee = knee = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setKnee(newKnee, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onKneeChanged(knee);
                    }
                }
            }
        }

        /**
         * Modes are compared as plain ints, so any int, including the 666 start value, is accepted
         * and broadcast without a range check.
         */
        public void setDynamicsMode(int mode, DynamicsListener source) {
            if (dynamicsMode == mode) {
                return;
            }
            dynamicsMode = mode;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setDynamicsMode(mode, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onModeChanged(dynamicsMode);
                    }
                }
            }
        }

        public void setRatio(Float value, DynamicsListener source) {
            if (ratio == value.floatValue()) {
                return;
            }
            float newRatio = ratio = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setRatio(newRatio, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onRatioChanged(ratio);
                    }
                }
            }
        }

        public void setRelease(Float value, DynamicsListener source) {
            if (release == value.floatValue()) {
                return;
            }
            float newRelease = release = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setRelease(newRelease, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onReleaseChanged(release);
                    }
                }
            }
        }

        public void setThreshold(Float value, DynamicsListener source) {
            if (threshold == value.floatValue()) {
                return;
            }
            float newThreshold = threshold = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setThreshold(newThreshold, null);
                }
            }
            ArrayList<DynamicsListener> list = dynamicsListeners;
            if (list != null) {
                for (DynamicsListener listener : list) {
                    if (listener != source) {
                        listener.onThresholdChanged(threshold);
                    }
                }
            }
        }

        /**
         * Only the field is stored and broadcast. getDeviceChannel and getDisplayChannel work from
         * index, not channelIndex, so changing this does not affect them.
         */
        public void setChannelIndex(int channelIndex, ChannelListener source) {
            if (this.channelIndex == channelIndex) {
                return;
            }
            this.channelIndex = channelIndex;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setChannelIndex(channelIndex, null);
                }
            }
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onIndexChanged(this.channelIndex);
                    }
                }
            }
        }

        public void setEnabled(boolean enabled, ChannelListener source) {
            if (this.enabled == enabled) {
                return;
            }
            this.enabled = enabled;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setEnabled(enabled, null);
                }
            }
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onEnabled(this.enabled);
                    }
                }
            }
        }

        public void setHidden(boolean hidden, ChannelListener source) {
            if (this.hidden == hidden) {
                return;
            }
            this.hidden = hidden;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setHidden(hidden, null);
                }
            }
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onHidden(this.hidden);
                    }
                }
            }
        }

        public void setMuted(boolean muted, ChannelListener source) {
            if (this.muted == muted) {
                return;
            }
            this.muted = muted;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setMuted(muted, null);
                }
            }
            ArrayList<ChannelListener> listeners = channelListeners;
            if (listeners != null) {
                for (ChannelListener listener : listeners) {
                    if (listener != source) {
                        listener.onMuted(this.muted);
                    }
                }
            }
        }

        /**
         * Pan is stored as given with no clamping, and the linked column receives the same value.
         */
        public void setPan(Float value, StripListener source) {
            if (pan == value.floatValue()) {
                return;
            }
            float newPan = pan = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setPan(newPan, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onPanChanged(pan);
                    }
                }
            }
        }

        /**
         * Volume starts at 0.29, so a first call with 0.29 is treated as no change and notifies
         * nobody.
         */
        public void setVolume(Float value, StripListener source) {
            if (volume == value.floatValue()) {
                return;
            }
            float newVolume = volume = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setVolume(newVolume, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onVolumeChanged(volume);
                    }
                }
            }
        }

        public void setTrim(Float value, StripListener source) {
            if (trim == value.floatValue()) {
                return;
            }
            float newTrim = trim = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setTrim(newTrim, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onTrimChanged(trim);
                    }
                }
            }
        }

        /**
         * Two listener lists are notified, and source and columnSource are each skipped only in
         * their own list. The linked column is called with both sources null, so all its listeners
         * on both lists hear the change.
         */
        public void setActive(boolean active, StripListener source, ColumnListener columnSource) {
            if (this.active == active) {
                return;
            }
            this.active = active;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setActive(active, null, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onActiveChanged(this.active);
                    }
                }
            }
            // Column listeners are called after every strip listener has been called.
            ArrayList<ColumnListener> columnListenerList = columnListeners;
            if (columnListenerList != null) {
                for (ColumnListener listener : columnListenerList) {
                    if (listener != columnSource) {
                        listener.onActiveChanged(this.active);
                    }
                }
            }
        }

        /**
         * Pads the list with null until position is a valid index, then creates a cell only if
         * that slot is empty. Example: with size 2 and position 4, three nulls are added (size 5)
         * and a new Cell is stored at 4. A negative position makes get throw
         * IndexOutOfBoundsException.
         */
        public Cell cellAt(int position) {
            while (size() <= position) {
                add(null);
            }
            Cell cell = get(position);
            if (cell == null) {
                // The new cell is given this column and its position. Later calls with the same
                // position return this same object.
                cell = new Cell(this, position);
                set(position, cell);
            }
            return cell;
        }

        /**
         * Unlike the other strip setters, this one also pushes the value into the column's main
         * cell once listeners are done.
         */
        public void setPhaseInverted(boolean inverted, StripListener source) {
            if (phaseInverted == inverted) {
                return;
            }
            phaseInverted = inverted;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setPhaseInverted(inverted, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onPhaseInvertChanged(phaseInverted);
                    }
                }
            }
            // The forward happens only when the value actually changed. A linked column's own
            // setPhaseInverted forwards to its own main cell, so both cells are updated.
            getMainCell().setPhaseInverted(phaseInverted);
        }

        /**
         * The main cell is row 0 of this column's type and index, fetched from the shared
         * MixerState on first use. If that lookup yields null, the next call asks again.
         */
        public Cell getMainCell() {
            if (mainCell == null) {
                mainCell = MixerState.getInstance().getCell(owner.type, index, 0);
            }
            return mainCell;
        }

        public void setSoloed(boolean soloed, StripListener source) {
            if (this.soloed == soloed) {
                return;
            }
            this.soloed = soloed;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setSoloed(soloed, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onSoloChanged(this.soloed);
                    }
                }
            }
        }

        /**
         * Multi-channel types ask DeviceController for the channel. Other types use index minus
         * one, so index 3 gives 2.
         */
        public int getDisplayChannel() {
            int type = owner.type;
            int position = index;
            return DeviceController.isMultiChannel(type) ? DeviceController.deviceChannel(type, position) : position - 1;
        }

        public void setWidth(Float value, StripListener source) {
            if (width == value.floatValue()) {
                return;
            }
            float newWidth = width = value;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setWidth(newWidth, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onWidthChanged(width);
                    }
                }
            }
        }

        /**
         * Returns multi when the owner's type is multi-channel and single otherwise. The arguments
         * are not interpreted.
         */
        public int selectForType(int single, int multi) {
            return DeviceController.isMultiChannel(owner.type) ? multi : single;
        }

        /**
         * A slot below 0 or at or beyond the assignments length is ignored without error. This
         * method stores and notifies strip listeners only, and makes no call to linkedColumn.
         */
        public void setAssignment(int slot, int value, StripListener source) {
            if (slot >= 0) {
                int[] values = assignments;
                if (slot < values.length) {
                    if (values[slot] == value) {
                        return;
                    }
                    values[slot] = value;
                    ArrayList<StripListener> listeners = stripListeners;
                    if (listeners != null) {
                        for (StripListener listener : listeners) {
                            if (listener != source) {
                                // Listeners receive the value just stored in assignments, together
                                // with its slot.
                                listener.onAssignmentChanged(slot, assignments[slot]);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Cells are laid out in rows of four, with the column picked by type. Example: row 2 with
         * a multi-channel owner and multi = 3 gives 2 * 4 + 3 = 11.
         */
        public int cellIndex(int single, int multi, int row) {
            return row * 4 + (DeviceController.isMultiChannel(owner.type) ? multi : single);
        }

        public void setRoute(int route, StripListener source) {
            if (this.route == route) {
                return;
            }
            this.route = route;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setRoute(route, null);
                }
            }
            ArrayList<StripListener> listeners = stripListeners;
            if (listeners != null) {
                for (StripListener listener : listeners) {
                    if (listener != source) {
                        listener.onRouteChanged(this.route);
                    }
                }
            }
        }

        /**
         * Multi-channel types report 41 cells and others 4. This does not depend on how many cells
         * cellAt has created.
         */
        public int getCellCount() {
            return DeviceController.isMultiChannel(owner.type) ? 41 : 4;
        }

        /**
         * Group changes go only to column listeners. The linked column receives the same group
         * with a null source.
         */
        public void setGroup(int group, ColumnListener source) {
            if (this.group == group) {
                return;
            }
            this.group = group;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setGroup(group, null);
                }
            }
            ArrayList<ColumnListener> columnListenerList = columnListeners;
            if (columnListenerList != null) {
                for (ColumnListener listener : columnListenerList) {
                    if (listener != source) {
                        listener.onGroupChanged(this.group);
                    }
                }
            }
        }

        /**
         * Returns index minus one for every type. Index 1 gives 0.
         */
        public int getZeroBasedIndex() {
            int type = owner.type;
            int position = index;
            DeviceProfile[] profiles = DeviceController.deviceProfiles;
            return position - 1;
        }

        // number is 1-based, sendLevels is 0-based
        public void setSendLevel(int number, float value, SendListener source) {
            // Example: number 3 maps to slot 2. Number 0 maps to -1 and number 11 to 10, and both
            // are dropped by the range checks below without error.
            int slot = number - 1;
            if (slot >= 0) {
                float[] levels = sendLevels;
                if (slot < levels.length) {
                    if (levels[slot] == value) {
                        return;
                    }
                    levels[slot] = value;
                    if (linked) {
                        Column other = linkedColumn;
                        if (other != null) {
                            // The linked column is given the 1-based number, not the slot, so it
                            // does its own conversion.
                            other.setSendLevel(number, value, null);
                        }
                    }
                    ArrayList<SendListener> listeners = sendListeners;
                    if (listeners != null) {
                        for (SendListener listener : listeners) {
                            if (listener != source) {
                                // Listeners get the 1-based number back rather than the array
                                // slot.
                                listener.onSendLevelChanged(slot + 1, sendLevels[slot]);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Always asks DeviceController, whatever the type, unlike getDisplayChannel, which does so
         * only for multi-channel types.
         */
        public int getDeviceChannel() {
            return DeviceController.deviceChannel(owner.type, index);
        }

        public void setSendMode(int mode, SendListener source) {
            if (sendMode == mode) {
                return;
            }
            sendMode = mode;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setSendMode(mode, null);
                }
            }
            ArrayList<SendListener> listeners = sendListeners;
            if (listeners != null) {
                for (SendListener listener : listeners) {
                    if (listener != source) {
                        listener.onSendModeChanged(sendMode);
                    }
                }
            }
        }

        // The first and last band get type 0, the bands between them type 1.
        public final void initBands() {
            // Replaces every entry with a fresh Band, dropping earlier gains, frequencies and
            // types, and notifies no listener. With five bands, indexes 0 and 4 get type 0 and 1
            // to 3 get type 1. With a single band, index 0 matches both checks and gets type 0.
            int i = 0;
            while (true) {
                Band[] bandArray = bands;
                if (i >= bandArray.length) {
                    return;
                }
                int type = 1;
                if (i == 0 || i == bandArray.length - 1) {
                    type = 0;
                }
                // Each band takes its frequency from bandFrequencies at the same index. The other
                // constructor arguments are the same for every band.
                bandArray[i] = new Band(0.5F, bandFrequencies[i], 0.2784048F, type);
                i++;
            }
        }

        /**
         * Here source is the int being set, and listenerSource is the listener to skip.
         */
        public void setSendSource(int source, SendListener listenerSource) {
            if (sendSource == source) {
                return;
            }
            sendSource = source;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setSendSource(source, null);
                }
            }
            ArrayList<SendListener> listeners = sendListeners;
            if (listeners != null) {
                for (SendListener listener : listeners) {
                    if (listener != listenerSource) {
                        listener.onSourceChanged(sendSource);
                    }
                }
            }
            // applyLabel runs after the listeners, with the current source and target pair. On a
            // linked column the mirrored call has already made its own applyLabel call for that
            // column's index, so the linked label is applied first.
            MixerState.getInstance().applyLabel(owner.type, index, sendSource, sendTarget);
        }

        /**
         * A bandIndex outside the bands array is ignored without error, and the same check holds
         * for setBandGain and setBandFrequency.
         */
        public void setBandType(int bandIndex, int type, BandListener source) {
            if (bandIndex >= 0) {
                Band[] bandArray = bands;
                if (bandIndex < bandArray.length) {
                    Band band = bandArray[bandIndex];
                    // Reading band.type needs the entry created by initBands. A null entry throws
                    // NullPointerException here.
                    if (band.type == type) {
                        return;
                    }
                    band.type = type;
                    if (linked) {
                        Column other = linkedColumn;
                        if (other != null) {
                            other.setBandType(bandIndex, type, null);
                        }
                    }
                    ArrayList<BandListener> list = bandListeners;
                    if (list != null) {
                        for (BandListener listener : list) {
                            if (listener != source) {
                                listener.onTypeChanged(bandIndex, band.type);
                            }
                        }
                    }
                }
            }
        }

        public void setSendTarget(int target, SendListener source) {
            if (sendTarget == target) {
                return;
            }
            sendTarget = target;
            if (linked) {
                Column other = linkedColumn;
                if (other != null) {
                    other.setSendTarget(target, null);
                }
            }
            ArrayList<SendListener> listeners = sendListeners;
            if (listeners != null) {
                for (SendListener listener : listeners) {
                    if (listener != source) {
                        listener.onTargetChanged(sendTarget);
                    }
                }
            }
            // As in setSendSource, the label is rebuilt from both send values after a target
            // change.
            MixerState.getInstance().applyLabel(owner.type, index, sendSource, sendTarget);
        }

        /**
         * Gain is compared and stored on the shared Band object. Listeners receive band.gain,
         * which is the value just stored.
         */
        public void setBandGain(int bandIndex, Float value, BandListener source) {
            if (bandIndex >= 0) {
                Band[] bandArray = bands;
                if (bandIndex < bandArray.length) {
                    Band band = bandArray[bandIndex];
                    if (band.gain == value.floatValue()) {
                        return;
                    }
                    band.gain = value;
                    if (linked) {
                        Column other = linkedColumn;
                        if (other != null) {
                            other.setBandGain(bandIndex, value, null);
                        }
                    }
                    ArrayList<BandListener> list = bandListeners;
                    if (list != null) {
                        for (BandListener listener : list) {
                            if (listener != source) {
                                listener.onGainChanged(bandIndex, band.gain);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Pushes the whole EQ state to one listener without registering it. The order is the
         * enabled flag, then type, frequency, gain and q for each band by index, and finally the
         * selected band.
         */
        public void sendBandState(BandListener listener) {
            listener.onEnabledChanged(eqEnabled);
            int i = 0;
            while (true) {
                Band[] bandArray = bands;
                if (i >= bandArray.length) {
                    break;
                }
                Band band = bandArray[i];
                listener.onTypeChanged(i, band.type);
                listener.onFrequencyChanged(i, band.frequency);
                listener.onGainChanged(i, band.gain);
                listener.onQChanged(i, band.q);
                i++;
            }
            listener.onSelectedBandChanged(selectedBand);
        }

        /**
         * Works the same way as setBandGain, but on the band's frequency. The linked column
         * receives the boxed value unchanged.
         */
        public void setBandFrequency(int bandIndex, Float value, BandListener source) {
            if (bandIndex >= 0) {
                Band[] bandArray = bands;
                if (bandIndex < bandArray.length) {
                    Band band = bandArray[bandIndex];
                    if (band.frequency == value.floatValue()) {
                        return;
                    }
                    band.frequency = value;
                    if (linked) {
                        Column other = linkedColumn;
                        if (other != null) {
                            other.setBandFrequency(bandIndex, value, null);
                        }
                    }
                    ArrayList<BandListener> list = bandListeners;
                    if (list != null) {
                        for (BandListener listener : list) {
                            if (listener != source) {
                                listener.onFrequencyChanged(bandIndex, band.frequency);
                            }
                        }
                    }
                }
            }
        }

        /**
         * The listener is added before the replay and there is no duplicate check. Adding the same
         * listener twice stores it twice, so it then hears every later change twice.
         */
        public void addStripListener(StripListener listener) {
            stripListeners.add(listener);
            // The replay sends trim, volume, active, solo, phase and route first, then one call
            // per assignment slot, then pan and width, so the listener matches the column at once.
            listener.onTrimChanged(trim);
            listener.onVolumeChanged(volume);
            listener.onActiveChanged(active);
            listener.onSoloChanged(soloed);
            listener.onPhaseInvertChanged(phaseInverted);
            listener.onRouteChanged(route);
            int i = 0;
            while (true) {
                int[] values = assignments;
                if (i >= values.length) {
                    break;
                }
                // Each assignment slot is replayed as its index and current value, in index order.
                listener.onAssignmentChanged(i, values[i]);
                i++;
            }
            listener.onPanChanged(pan);
            listener.onWidthChanged(width);
        }
    }
}
