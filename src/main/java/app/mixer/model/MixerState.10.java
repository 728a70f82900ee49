/*
 * Mixer state is kept in public fields, listener interfaces and two nested model types. A Bar is a
 * list of Column cells, owned by a ChannelStrip that supplies its index, and it may carry a
 * KeyBinding. Each setter follows the same pattern: it compares the new value with the stored one
 * and returns early when they are equal. Otherwise it stores the value, mirrors it to a linked
 * peer (the Column's linked cell or the Bar's parent) with null callers, and notifies listeners.
 * Most setters skip the listener that started the change. The methods that take a DeviceController
 * first update local state and then send one parameter to the controller.
 */
package app.mixer.model;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.Preset;
import java.util.ArrayList;

public class MixerState implements DeviceController.ConnectionView {

    /**
     * Static, so every instance shares it. The Column constructor reads it as the starting minimum
     * for type-26 columns whose row index lies inside channelNames.
     */
    public static float defaultSpacing;
    public String primaryText;
    public String secondaryText;
    public String detailText;
    public String summaryText;
    public String extraText;
    /**
     * Nothing in these classes adds to or reads this list or the other top-level listener lists;
     * they are public for other code to use.
     */
    public ArrayList<EntryListener> entryListeners = new ArrayList<>();
    public ArrayList<FloatArrayListener> floatArrayListeners = new ArrayList<>();
    public ArrayList<ChannelStrip> channelStrips;
    public ArrayList<Boolean> primaryFlags;
    public ArrayList<ToggleListener> toggleListeners;
    public ArrayList<Boolean> secondaryFlags;
    public ArrayList<TripleListener> tripleListeners;
    public int[] values;
    public ArrayList<PairChangeListener> pairListeners;
    public boolean loaded;
    public boolean refreshing;
    public int currentIndex;
    public int currentCount;
    public ArrayList<String> names;
    public ArrayList<String> labels;
    public int mode;
    public int page;
    public int offset;
    public boolean modified;
    public ArrayList<StatusListener> statusListeners;
    public ArrayList<LinkListener> linkListeners;
    public DeviceController.SessionState sessionState;
    public ItemIndex sourceItem;
    public ItemIndex targetItem;
    public ItemIndex currentItem;
    public ItemIndex previousItem;
    public ItemIndex nextItem;
    public ItemIndex defaultItem;
    public NumberedEntry[] entries;
    public NumberedEntry[] extraEntries;

    /**
     * Column calls these methods when a cell changes. Column.addListener also calls each of them
     * once on registration to replay the current state, so an implementation must accept calls
     * before any real change. onNameChanged receives the row index of the owning Bar, not a column
     * position.
     */
    public interface CellChangeListener {
        void onCheckedChanged(boolean checked);

        void onActiveChanged(boolean active);

        void onNameChanged(int index, String name);

        void onSelectedChanged(boolean selected);

        void onMinimumChanged(float minimum);

        void onLabeledChanged(boolean labeled);

        void onLevelChanged(int level);

        void onMaximumChanged(float maximum);

        void onIndexChanged(int index);
    }

    /**
     * Column.setActive notifies these listeners after the cell and flag listeners, with no caller
     * filtering.
     */
    public interface BoolListener2 {
        void onChanged(boolean val);
    }

    /**
     * Listeners of this type are stored in Column.floatListeners and notified by setChecked with
     * the new checked value.
     */
    public interface BoolListener {
        void onChanged(boolean val);
    }

    public interface ToggleListener {
        void onToggled(int type, boolean q);
    }

    public interface ToggleListener2 {
        void onToggled(int type, boolean q);
    }

    public interface TripleListener {
        void onValueChanged(int type, int idx, int val);
        void onValueRequested(int type, int idx, int val);
    }

    public interface StripListener {
        void onBypassChanged(boolean on);

        void onDimChanged(boolean on);

        void onColorChanged(int color);

        void onNameChanged(String name);

        void onLevelChanged(float level);

        void onSoloChanged(boolean on);

        void onMuteChanged(boolean on);

        void onPhaseChanged(boolean on);
    }

    /**
     * Column.setSelectedState reaches these through the owning Bar's moduleListeners.
     * Bar.setSelected calls onEngagedChanged and Bar.setEnabledState calls onEnabledChanged.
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

    public interface LabelListener {
        void onLabelChanged(int index, String label);

        void onSelectionChanged(int index);
    }

    public interface ConnectionListener {
        void onSessionChanged(DeviceController.SessionState state);
    }

    public interface LinkListener {
        void onDeviceNameChanged(String name);

        void onConnectionChanged(DeviceController.ConnectionState state);

        void onOnlineChanged(DeviceController.OnlineState state);
    }

    public interface LevelListener {
        void onModeChanged(int mode);

        void onStateChanged(int state);

        void onValueChanged(int index, float value);

        void onLevelChanged(int level);
    }

    public interface SlotListener {
        void onEnabledChanged(boolean enabled);

        void onStateChanged(int state);

        void onValueChanged(int index, float value);
    }

    /**
     * Bar notifies these through slotListeners: setSelected calls onEngagedChanged, setOpacity
     * calls onStateChanged and setStageCurve calls onStageWeightChanged.
     */
    public interface DetailListener {
        void onEngagedChanged(boolean engaged);

        void onStateChanged(int state);

        void onValueChanged(int index, float value);

        void onStageWeightChanged(int index, float weight);

        void onRangeChanged(int start, int end);

        void onLevelChanged(int index, float level);
    }

    public interface FilterListener {
        void onEnabledChanged(boolean enabled);

        void onTypeChanged(int type);

        void onGainChanged(float gain);

        void onFrequencyChanged(float frequency);

        void onWidthChanged(float width);

        void onMixChanged(float mix);

        void onLevelChanged(float level);
    }

    public interface ControlListener2 {
        void onOutputChanged(float output);

        void onEnabledChanged(boolean enabled);

        void onTypeChanged(int type);

        void onGainChanged(float gain);

        void onFrequencyChanged(float frequency);

        void onWidthChanged(float width);

        void onMixChanged(float mix);

        void onLevelChanged(float level);

        void onModeChanged(int mode);

        void onReverseChanged(boolean reverse);
    }

    /**
     * Bar notifies these through panListeners: setEnabledState, setPadding (onSlopeChanged),
     * setStageIndex (onThresholdChanged) and setMargin (onMixChanged).
     */
    public interface PanListener {
        void onMixChanged(float mix);

        void onEnabledChanged(boolean enabled);

        void onThresholdChanged(int threshold);

        void onScaleChanged(float scale);

        void onOffsetChanged(float offset);

        void onSlopeChanged(float slope);
    }

    public interface EffectListener {
        void onEnabledChanged(boolean enabled);

        void onLockedChanged(boolean locked);

        void onIntensityChanged(float intensity);

        void onKneeChanged(float knee);

        void onQualityChanged(float quality);

        void onVariantChanged(int variant);

        void onActiveChanged(boolean active);

        void onRangeChanged(int start, int end);

        void onDepthChanged(float depth);
    }

    public interface StatusListener {
        void onModeChanged(int mode);

        void onChannelChanged(int channel);

        void onStatusChanged(String status);

        void onEntryChanged(String entry, int index);

        void onFlagsChanged(int flags);

        void onBusyChanged(boolean busy);

        void onProgressChanged(int progress);
    }

    /**
     * Column.setActive calls onGroupActiveChanged for type-1 columns in the DCA range, passing the
     * group number and that group's cell state.
     */
    public interface FlagListener {
        void onEnabledChanged(boolean enabled);

        void onVisibleChanged(boolean visible);

        void onSelectionChanged(int index);

        void onGroupActiveChanged(int group, boolean active);
    }

    public interface ResultListener {
        void onResult(boolean success, String message);

        void onIndexChanged(int index);

        void onCountChanged(int count);
    }

    public interface TransferListener {
        void onProgress(int progress);

        void onResult(boolean success, String message);

        void onTitleChanged(String title);

        void onDescriptionChanged(String description);

        void onErrorMessage(String message);

        void onFileCount(int count);

        void onFileIndex(int index);

        void onFileStarted(String name, int index);

        void onTotalSize(int size);

        void onBusyChanged(boolean busy);

        void onPercentChanged(int percent);

        void onQueueChanged(int queued);

        void onFileFinished(String name, int index);

        void onStatusText(String text);

        void onTimeout(int seconds);

        void onUploadProgress(int progress);
    }

    public interface ListListener {
        void onCountChanged(int count);

        void onTitleChanged(String title);

        void onItemChanged(int index, String item);

        void onSelectionChanged(int index);

        void onBusyChanged(boolean busy);

        void onCleared();

        void onItemRemoved(int index);

        void onItemAdded(int index);
    }

    public interface PairChangeListener {
        void onPairChanged(int first, int second);
    }

    public interface FloatArrayListener {
        void onReset();

        void onValues(float[] values);
    }

    /**
     * Column keeps these in its stops list; setScale calls onValueChanged with the new value and
     * nothing else, and onReset is never called here.
     */
    public interface EntryListener {
        void onReset();

        void onValueChanged(float value);
    }

    /**
     * Both arrays are stored as passed without copying, so later writes to either array show
     * through this object.
     */
    public static class PairListener {
        public ChoiceItem[] first;
        public ChoiceItem[] right;
        public PairListener(ChoiceItem[] l2, ChoiceItem[] r2) {
            this.first = l2;
            this.right = r2;
        }
    }

    /**
     * toString returns text alone, so a ChoiceItem converted to a string shows only its label, or
     * "null" when text is null.
     */
    public static class ChoiceItem {
        public String text;
        public boolean checked;
        public int value;

        public ChoiceItem(String text, boolean checked, int value) {
            this.text = text;
            this.checked = checked;
            this.value = value;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Immutable pair of ints; both fields are final and set only in the constructor.
     */
    public static class IntPair {
        public final int first, second;
        public IntPair(int first, int second) { this.first = first; this.second = second; }
    }

    /**
     * keyCode and modifiers become the first two arguments of DeviceController.sendParam. The five
     * Integer fields are parameter ids, one per bind method; a null id makes that method update
     * local state only.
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
         * Only key codes 21 to 24 produce a binding, mapped to 47 to 50, so the result's keyCode
         * is always the input plus 26. All four share the same id set. For example, forKeyCode(23,
         * m) gives keyCode 49, modifiers m, defaultKey 0, altKey 1, ctrlKey 30, shiftKey 32 and
         * metaKey 31. Any other code returns null, and a Bar built with a null binding sends
         * nothing from the Column bind methods or from setPosition.
         */
        public static KeyBinding forKeyCode(int keyCode, int mod) {
            Preset[] presets = DeviceController.presets;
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
     * One cell of a Bar. Its type is the owning ChannelStrip's index, read through row.owner on
     * each call. When initialized is true, each change is copied to the linked cell.
     */
    public static class Column {
        public final Bar row;
        public String name;
        public float value = 0.0f;
        public ArrayList<EntryListener> stops = new ArrayList<>();
        /**
         * setValue writes minimum and setRatio writes maximum. The field named value is written
         * only by setScale.
         */
        public float minimum = 0.0f, maximum = 0.5f;
        /**
         * Assigned once in the constructor and only for special slots, pointing at the cell one
         * row index higher. Otherwise it stays null and nothing is mirrored.
         */
        public Column linked;
        /**
         * Gates mirroring. Changes made while this is false stay local until setInitialized(true)
         * copies the whole state across.
         */
        public boolean initialized = false;
        public boolean active = false, checked = false, selected = false;
        public boolean labeled = false;
        public int level = 0, index = 0;
        public ArrayList<CellChangeListener> cellListeners = new ArrayList<>();
        public ArrayList<BoolListener2> boolListeners = new ArrayList<>();
        public ArrayList<BoolListener> floatListeners = new ArrayList<>();

        /**
         * row must be assigned first, because getType reads row.owner.index and the next three
         * lines call it. totalTracks is used only for the linked-cell lookup.
         */
        public Column(Bar parent, int totalTracks) {
            this.row = parent;
            this.name = getInstance().getText(getType(), parent.index);
            // Worked case: with type 26, parent.index 3 and eight channel names, minimum becomes
            // defaultSpacing. With index 8 or a negative index it stays 0.0.
            this.minimum = (getType() == 26 && parent.index >= 0 && parent.index < getInstance().channelNames.length) ? defaultSpacing : 0.0f;
            this.linked = DeviceController.isSpecialSlot(getType(), parent.index) ? getInstance().getCell(getType(), parent.index + 1, totalTracks) : null;
        }

        public Bar getRow() { return row; }
        public int getType() { return row.owner.index; }

        public void setName(String event, CellChangeListener caller) {
            // This is a null-safe inequality test. It passes when exactly one side is null or when
            // both are non-null and unequal; null to null is a no-op. Unlike the other setters,
            // the name is not mirrored to the linked cell.
            if ((name != null || event != null) && (name == null || !name.equals(event))) {
                name = event;
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onNameChanged(row.index, name);
                }
            }
        }
        /**
         * The caller argument is not used for filtering: every non-null listener hears the change,
         * including the one that made it.
         */
        public void setLevel(int displayLevel, CellChangeListener caller) {
            if (level != displayLevel) {
                level = displayLevel;
                // Mirroring cannot loop between two cells that link to each other. The peer's own
                // equality check stops the chain once the value already matches.
                if (initialized && linked != null) linked.setLevel(level, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != null) l.onLevelChanged(level);
                }
            }
        }
        /**
         * Stores into minimum and fires onMinimumChanged. A null val throws NullPointerException
         * on unboxing. Because NaN != NaN, a NaN value is stored and announced again on every
         * call.
         */
        public void setValue(Float val, CellChangeListener caller) {
            float newVal = val.floatValue();
            if (minimum != newVal) {
                minimum = newVal;
                if (initialized && linked != null) linked.setValue(minimum, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onMinimumChanged(minimum);
                }
            }
        }
        /**
         * Writes the value field, mirrors it, and notifies every EntryListener in stops without
         * caller filtering.
         */
        public void setScale(Float val) {
            float newVal = val;
            if (value != newVal) {
                value = newVal;
                if (initialized && linked != null) linked.setScale(value);
                if (stops != null) {
                    for (EntryListener l : stops) l.onValueChanged(value);
                }
            }
        }
        /**
         * As in setLevel, every non-null listener is notified and caller is ignored.
         */
        public void setIndex(int type, CellChangeListener caller) {
            if (index != type) {
                index = type;
                if (initialized && linked != null) linked.setIndex(index, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != null) l.onIndexChanged(index);
                }
            }
        }
        /**
         * Order of notification is cell listeners, then the DCA flag listeners, then
         * boolListeners. callerFx is skipped only among the flag listeners.
         */
        public void setActive(boolean on, CellChangeListener caller, FlagListener callerFx) {
            if (active != on) {
                active = on;
                if (initialized && linked != null) linked.setActive(active, null, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onActiveChanged(active);
                }
                // Type 1 columns in the DCA range also report to the flag listeners
                if (getType() == 1 && DeviceController.isDcaRange(row.index)) {
                    // Worked case: row index 27 gives group 3. Each flag listener receives 3 and
                    // the active state of the type-1 cell at row 27, looked up again through
                    // getCell rather than read from this object.
                    int param = row.index - 24;
                    MixerState state = getInstance();
                    if (state.effects != null) {
                        for (FlagListener l : state.effects) {
                            if (l != callerFx) l.onGroupActiveChanged(param, state.getCell(1, param + 24, 0).active);
                        }
                    }
                }
                if (boolListeners != null) {
                    for (BoolListener2 l : boolListeners) l.onChanged(active);
                }
            }
        }
        /**
         * Notifies cell listeners other than caller, then every BoolListener in floatListeners.
         */
        public void setChecked(boolean val, CellChangeListener caller) {
            if (checked != val) {
                checked = val;
                if (initialized && linked != null) linked.setChecked(checked, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onCheckedChanged(checked);
                }
                if (floatListeners != null) {
                    for (BoolListener l : floatListeners) l.onChanged(checked);
                }
            }
        }
        /**
         * Stores into maximum and fires onMaximumChanged; a null val throws on unboxing.
         */
        public void setRatio(Float val, CellChangeListener caller) {
            float raw = val;
            if (maximum != raw) {
                maximum = raw;
                if (initialized && linked != null) linked.setRatio(maximum, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onMaximumChanged(maximum);
                }
            }
        }
        /**
         * Besides the cell listeners, this also tells the owning Bar's moduleListeners, skipping
         * callerFx. The mirrored call passes null for both callers so the peer notifies all of its
         * listeners.
         */
        public void setSelectedState(boolean q, CellChangeListener caller, ModuleListener callerFx) {
            if (selected != q) {
                selected = q;
                if (initialized && linked != null) linked.setSelectedState(selected, null, null);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) if (l != caller) l.onSelectedChanged(selected);
                }
                ArrayList<ModuleListener> moduleListeners = row.moduleListeners;
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onSelectedChanged(selected);
                }
            }
        }

        /**
         * listener must be non-null, since it is called directly after being added. The replay
         * covers every cell property except value, which only the stops list receives.
         */
        public void addListener(CellChangeListener listener) {
            cellListeners.add(listener);
            // Push the current state to the new listener
            listener.onNameChanged(row.index, name);
            listener.onMinimumChanged(minimum);
            listener.onMaximumChanged(maximum);
            listener.onActiveChanged(active);
            listener.onCheckedChanged(checked);
            listener.onSelectedChanged(selected);
            listener.onLabeledChanged(labeled);
            listener.onLevelChanged(level);
            listener.onIndexChanged(index);
        }

        /**
         * The local update runs first and may return early when nothing changed, but the parameter
         * is still sent whenever the binding has a defaultKey. Repeating the same value therefore
         * resends it to the controller.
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
         * The controller receives 1.0 or 0.0 under ctrlKey. As with bindValue, it is sent even if
         * active was already at that state.
         */
        public void bindActive(DeviceController dc, CellChangeListener caller, FlagListener callerFx, boolean on) {
            float val = on ? 1.0f : 0.0f;
            setActive(on, caller, callerFx);
            KeyBinding binding = row.binding;
            if (binding != null && binding.ctrlKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.ctrlKey.intValue(), val);
        }

        /**
         * Sends 1.0 or 0.0 under the binding's shiftKey after updating checked locally.
         */
        public void bindChecked(DeviceController dc, CellChangeListener caller, boolean val) {
            float raw = val ? 1.0f : 0.0f;
            setChecked(val, caller);
            KeyBinding binding = row.binding;
            if (binding != null && binding.shiftKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.shiftKey.intValue(), raw);
        }

        /**
         * Sends 1.0 or 0.0 under the binding's metaKey after updating selected locally and
         * notifying the Bar's module listeners.
         */
        public void bindSelected(DeviceController dc, CellChangeListener caller, ModuleListener callerFx, boolean sel) {
            float val = sel ? 1.0f : 0.0f;
            setSelectedState(sel, caller, callerFx);
            KeyBinding binding = row.binding;
            if (binding != null && binding.metaKey != null)
                dc.sendParam(binding.keyCode, binding.modifiers, binding.metaKey.intValue(), val);
        }

        /**
         * Acts only on a change of state. Setting it back to false stops further mirroring but
         * leaves the peer's copied values in place. The name is not part of the copy.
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
         * Every cell listener is notified, with no caller filtering.
         */
        public void setLabeled(boolean on) {
            if (labeled != on) {
                labeled = on;
                if (initialized && linked != null) linked.setLabeled(labeled);
                if (cellListeners != null) {
                    for (CellChangeListener l : cellListeners) l.onLabeledChanged(labeled);
                }
            }
        }

    }

    /**
     * A row of Column cells with its own control state. index is this row's position in its owner
     * and is used by Column for names and DCA grouping. When linked is true and parent is set,
     * each change is repeated on parent with null callers.
     */
    public static class Bar extends ArrayList<Column> {
        public final int index;
        public final ChannelStrip owner;
        public final KeyBinding binding;
        public Bar parent;
        public EnvelopeStage[] slots;
        /**
         * Sized once, from DeviceController.sourceNames at construction time.
         */
        public int[] sourceIndices = new int[DeviceController.sourceNames.length];
        public boolean linked, enabled = false, visible = false;
        public boolean selected = false, editable = false, active = false;
        public String label;
        public float ratio2 = 0.29f, slope = 0.0f, offset = 0.0f, scale = 0.7f, mix = 0.67f;
        public boolean hidden = false;
        public float rotation = 0.0f;
        public float knee = 0.48f;
        public int threshold = 666;
        public ArrayList<PanListener> panListeners = new ArrayList<>();
        public ArrayList<DetailListener> slotListeners = new ArrayList<>();
        public ArrayList<ModuleListener> moduleListeners = new ArrayList<>();
        public Column cachedChild;
        public boolean engaged = false;
        public int state = 666, size = 0;
        public int depth = 666;

        /**
         * Mutable stage record. setStageCurve changes only weight; position, size and kind are set
         * here and left alone by the shown methods.
         */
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

        public Bar(ChannelStrip owner, int index, KeyBinding binding) { this.owner = owner; this.index = index; this.binding = binding; }

        /**
         * Despite the method name, this toggles the engaged field, not selected. Slot listeners
         * other than caller and module listeners other than callerFx hear it.
         */
        public void setSelected(boolean q, DetailListener caller, ModuleListener callerFx) {
            if (this.engaged != q) {
                this.engaged = q;
                if (linked && parent != null) {
                    parent.setSelected(q, null, null);
                }
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onEngagedChanged(this.engaged);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onEngagedChanged(this.engaged);
                }
            }
        }

        /**
         * State is updated locally through setOpacity before the send. The controller then gets
         * localIndex as a float under the id chosen by pickParam between 31 and 41.
         */
        public void setAlpha(DeviceController dc, DetailListener caller, int localIndex) {
            setOpacity(localIndex, caller);
            dc.sendParam(getGroupType(), getGroupIndex(), pickParam(31, 41), (float) localIndex);
        }

        /**
         * Writes the state field. Slot listeners other than caller receive onStateChanged, and a
         * linked parent is updated with a null caller.
         */
        public void setOpacity(int state, DetailListener caller) {
            if (this.state != state) {
                this.state = state;
                if (linked && parent != null) {
                    parent.setOpacity(state, null);
                }
                if (slotListeners != null) {
                    for (DetailListener l : slotListeners) if (l != caller) l.onStateChanged(this.state);
                }
            }
        }

        /**
         * Sets engaged through setSelected, then sends 1.0 or 0.0 under the id chosen by pickParam
         * between 30 and 40.
         */
        public void setVisibleState(DeviceController dc, DetailListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setSelected(q, caller, callerFx);
            dc.sendParam(getGroupType(), getGroupIndex(), pickParam(30, 40), val);
        }

        /**
         * An index outside slots is ignored without notice, while a null slots array throws. The
         * parent gets the same index, so if its slots array is shorter the parent silently keeps
         * its old weight.
         */
        public void setStageCurve(int index, Float val, DetailListener caller) {
            if (index >= 0 && index < slots.length) {
                EnvelopeStage slot = slots[index];
                float raw = val;
                if (slot.weight != raw) {
                    slot.weight = raw;
                    if (linked && parent != null) parent.setStageCurve(index, val, null);
                    if (slotListeners != null) {
                        for (DetailListener l : slotListeners) if (l != caller) l.onStageWeightChanged(index, slot.weight);
                    }
                }
            }
        }

        /**
         * Updates enabled locally, then sends 1.0 or 0.0 as parameter 30 with group type 2 for
         * this channel number.
         */
        public void setBorder(DeviceController dc, PanListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setEnabledState(q, caller, callerFx);
            dc.sendParam(2, getChannelNumber(), 30, val);
        }

        /**
         * Stores into slope and announces it through onSlopeChanged; a null val throws on
         * unboxing.
         */
        public void setPadding(Float val, PanListener caller) {
            float s = val;
            if (this.slope != s) {
                this.slope = s;
                if (linked && parent != null) parent.setPadding(this.slope, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onSlopeChanged(this.slope);
                }
            }
        }

        /**
         * Sends parameter 30 with group type 3 after the local highlight update.
         */
        public void setHover(DeviceController dc, ControlListener2 caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setHighlight(q, caller, callerFx);
            dc.sendParam(3, getChannelNumber(), 30, val);
        }

        /**
         * Pan listeners other than caller and module listeners other than callerFx are told. The
         * parent is updated with null callers so all of its listeners hear it.
         */
        public void setEnabledState(boolean q, PanListener caller, ModuleListener callerFx) {
            if (this.enabled != q) {
                this.enabled = q;
                if (linked && parent != null) parent.setEnabledState(this.enabled, null, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onEnabledChanged(this.enabled);
                }
                if (moduleListeners != null) {
                    for (ModuleListener l : moduleListeners) if (l != callerFx) l.onEnabledChanged(this.enabled);
                }
            }
        }

        /**
         * Updates the locked state locally, then sends parameter 30 with group type 1 for this
         * channel number.
         */
        public void setFocus(DeviceController dc, EffectListener caller, ModuleListener callerFx, boolean q) {
            float val = q ? 1.0f : 0.0f;
            setLocked(q, caller, callerFx);
            dc.sendParam(1, getChannelNumber(), 30, val);
        }

        /**
         * Stores into threshold and announces it through onThresholdChanged.
         */
        public void setStageIndex(int val, PanListener caller) {
            if (this.threshold != val) {
                this.threshold = val;
                if (linked && parent != null) parent.setStageIndex(this.threshold, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onThresholdChanged(this.threshold);
                }
            }
        }

        /**
         * Sends parameter 116 with value 0 under type 101 for this Bar, then repeats for each
         * parent in turn whether or not linked is set. The parent chain must end in a null parent.
         */
        public void draw(DeviceController dc) {
            dc.sendParam(101, getChannelNumber(), 116, 0.0f);
            if (parent != null) parent.draw(dc);
        }

        /**
         * Stores into mix and announces it through onMixChanged; a null val throws on unboxing.
         */
        public void setMargin(Float val, PanListener caller) {
            float s = val;
            if (this.mix != s) {
                this.mix = s;
                if (linked && parent != null) parent.setMargin(this.mix, null);
                if (panListeners != null) {
                    for (PanListener l : panListeners) if (l != caller) l.onMixChanged(this.mix);
                }
            }
        }

        /**
         * The local update through setFilter always runs. The send uses the binding's keyCode and
         * modifiers with fixed parameter 32 and happens only when a binding exists.
         */
        public void setPosition(DeviceController dc, LevelListener caller, int index) {
            setFilter(index, caller);
            KeyBinding binding = this.binding;
            if (binding != null)
                dc.sendParam(binding.keyCode, binding.modifiers, 32, (float) index);
        }
    }
}
