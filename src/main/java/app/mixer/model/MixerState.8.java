/*
 * Defines a shared mixer model: MixerState keeps public display text, listener lists, selection
 * indexes and status flags, and its nested Row class holds one mixer row's processing settings
 * (filter, compressor, gate, EQ bands, curve, mode and toggle states). Each Row setter follows one
 * pattern: return if the value is unchanged, store it, forward it to the partner row with a null
 * source when linked, then notify that section's listeners except the one passed as source.
 * Building a Row needs MixerState.getInstance() to be usable already, since the constructor saves
 * modes, reads the row name and looks up the partner row through it. setLinked pushes every
 * current setting of a row onto its partner in one sweep when linking is switched on.
 */
package app.mixer.model;

import app.Core;
import app.effect.reverb.ReverbPanel;
import java.util.ArrayList;

/**
 * Fields are public, so other code reads and writes this state directly; the class also serves as
 * a DeviceController.ConnectionView.
 */
public class MixerState implements DeviceController.ConnectionView {
    public String titleText;
    public String subtitleText;
    public String labelText;
    public String infoText;
    public String hintText;
    public String detailText;
    /**
     * Only these two listener lists are allocated when the object is created; every other list
     * field below starts as null, as do the text fields and the values array, so code reading them
     * must check for null or assign them first.
     */
    public ArrayList<ModelListener> modelListeners = new ArrayList<>();
    public ArrayList<LevelListener> levelListeners = new ArrayList<>();
    public ArrayList<Device> rows;
    public ArrayList<Boolean> visibleFlags;
    public ArrayList<Preset> presets;
    public ArrayList<Boolean> enabledFlags;
    public ArrayList<Object> items;
    public ArrayList<Scene> scenes;
    public int[] values;
    public ArrayList<PositionListener> positionListeners;
    public boolean connected;
    public boolean syncing;
    public boolean recording;
    public boolean persisting;
    public int frameCount;
    public int frameIndex;
    public ArrayList<String> modelIds;
    public ArrayList<String> channelNames;
    public int activeMode;
    public int viewSlot;
    public int selectedDevice;
    public int selectedRow;
    public int selectedPage;
    public boolean playing;
    public ArrayList<PageListener> pageListeners;
    public ArrayList<TransferListener> transferListeners;
    public int transferProgress;
    public int transferTotal;
    public boolean busy;
    public boolean audioEngine;
    public ArrayList<Snapshot> snapshots;
    public int snapshotIndex;
    public int snapshotCount;
    public ArrayList<String> recentNames;
    public int firstVisible;
    public int lastVisible;
    public boolean editing;
    public ArrayList<ProjectListener> projectListeners;
    public int projectIndex;
    public ArrayList<FileListener> fileListeners;
    public int fileIndex;
    public String messageText;
    public ArrayList<UpdateListener> updateListeners;
    public DeviceController.OnlineState onlineState;
    public DeviceController.DeviceModel deviceState;
    public boolean pending;
    public String pendingText;
    public ArrayList<ConnectionListener> connectionListeners;
    public DeviceController.Session session;
    public ArrayList<ResultListener> resultListeners;
    public int requestId;
    public int responseId;
    public Runnable onReady;
    public boolean ready;
    public Core core;

    /**
     * Holds two Entry arrays side by side; the constructor stores the given array references as
     * they are, so later changes to those arrays show through the pair, and both fields can be
     * reassigned.
     */
    public static class EntryPair {
        public Entry[] first;
        public Entry[] second;

        public EntryPair(Entry[] first, Entry[] second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Pair of ints whose fields are final, so a pair never changes after construction.
     */
    public static class IntPair {
        public final int first;
        public final int second;

        public IntPair(int first, int second) {
            this.first = first;
            this.second = second;
        }
    }

    /**
     * Callbacks for a Row's toggle settings; Row.setArmed calls onArmedChanged on each registered
     * listener other than the source it was given.
     */
    public interface ToggleListener {
        void onBypassChanged(boolean value);

        void onFreezeChanged(boolean value);

        void onTargetChanged(int value);

        void onLabelChanged(String value);

        void onLevelChanged(float value);

        void onHiddenChanged(boolean value);

        void onArmedChanged(boolean value);

        void onMonitorChanged(boolean value);
    }

    /**
     * Callbacks for a Row's status summary; setCompressorEnabled reports through
     * onCompressorChanged as well as through the compressor listeners, so a status view learns of
     * compressor on/off without registering as a CompressorListener.
     */
    public interface StatusListener {
        void onMuteChanged(boolean value);

        void onNameChanged(String value);

        void onCompressorChanged(boolean value);

        void onFilterChanged(boolean value);

        void onEqChanged(boolean value);

        void onSoloChanged(boolean value);

        void onSlotChanged(int value);
    }

    public interface FileListener {
        void onFileLoaded(int index, String name);

        void onFileRemoved(int index);
    }

    public interface ConnectionListener {
        void onNameReceived(String name);

        void onModelChanged(DeviceController.DeviceModel model);

        void onStateChanged(DeviceController.OnlineState state);
    }

    public interface ModeListener {
        void onModeChanged(int value);

        void onSubModeChanged(int value);

        void onLevelChanged(int index, float value);

        void onPresetChanged(int value);
    }

    /**
     * Receives curve changes from setCurveEnabled, setCurvePreset and setCurveValue;
     * onValueChanged gets the position in curveValues together with the value now stored there.
     */
    public interface CurveListener {
        void onEnabledChanged(boolean value);

        void onPresetChanged(int value);

        void onValueChanged(int index, float value);
    }

    public interface EqListener {
        void onEnabledChanged(boolean value);

        void onPresetChanged(int value);

        void onGainChanged(int band, float value);

        void onFrequencyChanged(int band, float value);

        void onModeChanged(int band, int value);

        void onQualityChanged(int band, float value);
    }

    public interface GateListener {
        void onEnabledChanged(boolean value);

        void onModeChanged(int value);

        void onThresholdChanged(float value);

        void onAttackChanged(float value);

        void onHoldChanged(float value);

        void onReleaseChanged(float value);

        void onRangeChanged(float value);
    }

    /**
     * Row's compressor setters call the matching method here with the value just stored, never
     * with the raw argument.
     */
    public interface CompressorListener {
        void onGainChanged(float value);

        void onEnabledChanged(boolean value);

        void onSidechainChanged(int value);

        void onReleaseChanged(float value);

        void onAttackChanged(float value);

        void onThresholdChanged(float value);

        void onKneeChanged(float value);

        void onRatioChanged(float value);

        void onModeChanged(int value);

        void onAutoChanged(boolean value);
    }

    /**
     * Row.setFilterCutoff and setFilterResonance report through onCutoffChanged and
     * onResonanceChanged, skipping the listener that made the change.
     */
    public interface FilterListener {
        void onMixChanged(float value);

        void onEnabledChanged(boolean value);

        void onTypeChanged(int value);

        void onResonanceChanged(float value);

        void onCutoffChanged(float value);

        void onDriveChanged(float value);
    }

    public interface ChannelListener {
        void onMuteChanged(boolean value);

        void onSoloChanged(boolean value);

        void onVolumeChanged(float value);

        void onPanChanged(float value);

        void onWidthChanged(float value);

        void onOutputChanged(int value);

        void onInvertChanged(boolean value);

        void onRouteChanged(int from, int to);

        void onTrimChanged(float value);
    }

    public interface ProjectListener {
        void onProjectOpened(int index);

        void onProjectClosed(int index);

        void onProjectRenamed(String name);

        void onProjectSaved(String name, int index);

        void onProjectDeleted(int index);

        void onBusyChanged(boolean busy);

        void onProgress(int value);
    }

    public interface TransferListener {
        void onFinished(boolean success, String message);

        void onProgress(int value);

        void onStarted(int total);
    }

    public interface PositionListener {
        void onPositionChanged(int x, int y);
    }

    public interface SelectionListener {
        void onSelectionChanged(int index, boolean selected);
    }

    public interface ReadyListener {
        void onReadyChanged(boolean ready);
    }

    public interface LevelListener {
        void onLevelsCleared();

        void onLevels(float[] levels);
    }

    /**
     * One mixer row for a device type and index, which is also a list of its Cell entries; it
     * carries every processing setting as a public field with one listener list per section, and
     * may be linked to a partner row so that changes made here are mirrored there.
     */
    public static class Row extends ArrayList<Cell> {
        public boolean linked = false;
        /**
         * Starting values such as this volume and the 0.01 compressor attack are what setLinked
         * pushes to the partner if nothing has changed them before linking.
         */
        public float volume = 0.29F;
        public boolean muted = false;
        public boolean soloed = false;
        public boolean inverted = false;
        public int output = 0;
        public float width = 0.0F;
        public boolean filterEnabled = false;
        public float filterCutoff = 0.0F;
        /**
         * Fields without an initialiser start at Java's defaults (0, false); the setters compare
         * against these, so setting 0 on a fresh row returns early and notifies nobody.
         */
        public float filterResonance;
        public ArrayList<FilterListener> filterListeners = new ArrayList<>();
        public float compressorThreshold = 0.0F;
        public float compressorAttack = 0.01F;
        public float compressorRelease;
        public float compressorRatio;
        public float compressorKnee;
        public float compressorGain;
        public boolean compressorAuto;
        public int compressorMode;
        public boolean compressorEnabled;
        public int compressorSidechain;
        public ArrayList<CompressorListener> compressorListeners = new ArrayList<>();
        public boolean gateEnabled = false;
        public float gateThreshold = 0.0F;

        /**
         * One EQ band's settings; the constructor takes frequency, gain, quality, mode in that
         * order, which differs from the field order, so check argument order when creating bands.
         */
        public static class Band {
            public int mode;
            public float frequency;
            public float gain;
            public float quality;

            public Band(float frequency, float gain, float quality, int mode) {
                this.mode = mode;
                this.frequency = frequency;
                this.gain = gain;
                this.quality = quality;
            }
        }
        public ArrayList<EqListener> eqListeners = new ArrayList<>();
        public boolean curveEnabled = false;
        /**
         * 666 is the starting curve preset, and also the starting value of modePreset, slot and
         * toggleTarget; reapplying it through a setter changes nothing.
         */
        public int curvePreset = 666;
        /**
         * Thirty curve points; the constructor sets each to 0.5, and setCurveValue ignores
         * positions outside 0 to 29.
         */
        public float[] curveValues = new float[30];
        public ArrayList<CurveListener> curveListeners = new ArrayList<>();
        public int mode = 0;
        public int subMode = 0;
        public int modePreset = 666;
        /**
         * Ten mode levels, indexed 0 to 9 in this array; setLinked forwards them to the partner as
         * positions 1 to 10.
         */
        public float[] modeLevels = new float[10];
        public ArrayList<ModeListener> modeListeners = new ArrayList<>();
        public int slot = 666;
        public ArrayList<StatusListener> statusListeners = new ArrayList<>();
        public ArrayList<ToggleListener> toggleListeners = new ArrayList<>();
        public boolean bypassed = false;
        public boolean frozen = false;
        public boolean hidden = false;
        public boolean armed = false;
        public float toggleLevel = 0.0F;
        public boolean monitored = false;
        public int toggleTarget = 666;
        /**
         * device and index are fixed at construction and together select the mode defaults,
         * mapping, name and partner.
         */
        public final Device device;
        public final int index;
        /**
         * bandDefaults refers to the shared DeviceController array picked in the constructor, not
         * a copy, and its length fixes how many bands the row has.
         */
        public float[] bandDefaults;
        public Band[] bands;
        /**
         * mapping is null for any device type and index combination the constructor does not
         * match, so readers must check it.
         */
        public final ParamMapping mapping;
        public String name;
        public Cell selectedCell;
        /**
         * partner is looked up once during construction and stays null for rows DeviceController
         * does not report as paired; every setter checks it before forwarding.
         */
        public Row partner;

        /**
         * Sets up a row in a fixed order: per-type mode defaults, band array, curve defaults,
         * parameter mapping, then name and partner.
         */
        public Row(Device device, int index) {
            this.device = device;
            this.index = index;
            int type = device.type;
            // Field initialisers have already run, so type 33 keeps mode at 0 and only takes
            // subMode from ReverbPanel.modeValues: index 1 uses entry 0, any other index entry 2,
            // and that pair is saved through MixerState.
            if (type == 33) {
                int[] modeValues = ReverbPanel.modeValues;
                subMode = index == 1 ? modeValues[0] : modeValues[2];
                MixerState.getInstance().saveModes(device.type, index, mode, subMode);
            } else if (type == 34) {
                int newMode;
                if (index == 3) {
                    newMode = 1;
                } else {
                    newMode = 2;
                }
                mode = newMode;
                if (newMode == 1) {
                    subMode = 1;
                } else if (newMode == 2) {
                    subMode = 0;
                }
                // saveModes receives the values just chosen, so it has to run after mode and
                // subMode are assigned.
                MixerState.getInstance().saveModes(device.type, index, mode, subMode);
            }
            float[] defaults;
            // Device types for which hasWideBands is true use the wide default table; the band
            // array length then follows whichever table was chosen.
            if (DeviceController.hasWideBands(device.type)) {
                defaults = DeviceController.wideBandDefaults;
            } else {
                defaults = DeviceController.bandDefaults;
            }
            bandDefaults = defaults;
            // The array starts with every entry null and initBands() is called right after;
            // anything reading bands before that call would find null entries.
            bands = new Band[defaults.length];
            initBands();
            // Fills every curve point with 0.5, so the curve starts flat at mid-value; a later
            // setCurveValue with 0.5 at any untouched position returns without notifying.
            int position = 0;
            while (true) {
                float[] values = curveValues;
                if (position >= values.length) {
                    break;
                }
                values[position] = 0.5F;
                position++;
            }
            int deviceType = device.type;
            // Boxed constants shared by the ParamMapping calls below; some mappings pass null in
            // those argument positions instead.
            Integer thirtyThree = 33;
            Integer thirtyTwo = 32;
            Integer thirty = 30;
            Integer zero = 0;
            Integer one = 1;
            Row noPartner = null;
            ParamMapping mapping;
            // Chosen by device type, then by row kind; for channel rows of types 1 to 13 the first
            // argument is deviceType + 5 (type 1 gives 6, type 13 gives 18) and the second is
            // index - 1, so row 1 maps to 0.
            if (deviceType == 0) {
                if (DeviceController.isMainRow(index)) {
                    mapping = new ParamMapping(43, 0, zero, one, thirty, thirtyThree, thirtyTwo);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 1) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(6, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    // Type 1 send rows pass 0 as forSend's second argument, ahead of the 2 to 9
                    // used by types 6 to 13.
                    mapping = ParamMapping.forSend(index, 0);
                } else if (DeviceController.isAuxRow(index)) {
                    // Aux rows on type 1 subtract 25 from the index, so index 25 maps to 0; they
                    // pass only the zero and thirty constants and null elsewhere.
                    mapping = new ParamMapping(51, index - 1 - 24, zero, null, thirty, null, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 2) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(7, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isMainRow(index)) {
                    // Types 2 to 5 share first argument 61 for their main row and differ only in
                    // the second, 0 through 3, which equals deviceType - 2.
                    mapping = new ParamMapping(61, 0, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 3) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(8, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isMainRow(index)) {
                    mapping = new ParamMapping(61, 1, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 4) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(9, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isMainRow(index)) {
                    mapping = new ParamMapping(61, 2, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 5) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(10, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isMainRow(index)) {
                    mapping = new ParamMapping(61, 3, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 6) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(11, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    // For types 6 to 13, deviceType - 6 + 2 runs from 2 for type 6 up to 9 for
                    // type 13.
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 7) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(12, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 8) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(13, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 9) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(14, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 10) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(15, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 11) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(16, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 12) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(17, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 13) {
                if (DeviceController.isChannelRow(index)) {
                    mapping = new ParamMapping(18, index - 1, zero, one, thirty, thirtyTwo, 31);
                } else if (DeviceController.isSendRow(index)) {
                    mapping = ParamMapping.forSend(index, deviceType - 6 + 2);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 26) {
                if (index >= 1 && index <= 8) {
                    // Type 26 rows 1 to 8 map to second argument index + 1, that is 2 to 9; other
                    // indexes of type 26 get no mapping.
                    mapping = new ParamMapping(43, index + 1, zero, one, thirty, thirtyThree, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 33) {
                if (index >= 1 && index <= 2) {
                    mapping = new ParamMapping(60, index - 1, null, null, null, null, null);
                } else {
                    mapping = null;
                }
            } else if (deviceType == 34 && index >= 3 && index <= 4) {
                mapping = new ParamMapping(60, index - 1, null, null, null, null, null);
            } else {
                // Any other type, and type 34 outside rows 3 and 4, ends with a null mapping.
                mapping = null;
            }
            this.mapping = mapping;
            // The row name is looked up in MixerState by device type and row index.
            name = MixerState.getInstance().getRowName(this.device.type, this.index);
            selectedCell = null;
            // Paired rows are linked to the row that follows them
            partner = DeviceController.isPairedRow(this.device.type, this.index) ? MixerState.getInstance().getRow(this.device.type, this.index + 1) : noPartner;
        }

        /**
         * Stores a new filter cutoff and propagates it; value is unboxed, so a null Float throws
         * NullPointerException before anything changes.
         */
        public void setFilterCutoff(Float value, FilterListener source) {
            if (filterCutoff == value.floatValue()) {
                return;
            }
            // The field is written before forwarding: if the partner is linked back to this row,
            // its echoed call finds the value already equal and returns, which keeps the two rows
            // from calling each other without end.
            float newValue = filterCutoff = value;
            // The partner is updated and its listeners notified before this row's own listeners;
            // passing null as source means every partner listener hears the change.
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setFilterCutoff(newValue, null);
                }
            }
            ArrayList<FilterListener> listeners = filterListeners;
            if (listeners != null) {
                for (FilterListener listener : listeners) {
                    // The listener that caused the change is skipped so it is not told about its
                    // own edit; the others receive the stored filterCutoff rather than the
                    // argument.
                    if (listener != source) {
                        listener.onCutoffChanged(filterCutoff);
                    }
                }
            }
        }

        // When linking, every setting of this row is copied to the partner row
        public void setLinked(boolean linked) {
            // Only a switch from false to true copies state; switching off just clears the flag
            // and leaves both rows' values as they are.
            if (this.linked == linked) {
                return;
            }
            // linked is set before the copy, so if the partner is itself linked back, each echoed
            // call to this row meets an equal value and returns.
            this.linked = linked;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    // Every copy passes null sources, so all partner listeners are notified of
                    // each value that actually differs; values that already match produce no
                    // callback.
                    linkedRow.setSlot(slot, null);
                    partner.setBypassed(bypassed, null);
                    partner.setFrozen(frozen, null);
                    partner.setHidden(hidden, null);
                    partner.setArmed(armed, null);
                    partner.setToggleLevel(toggleLevel, null);
                    partner.setMonitored(monitored, null);
                    partner.setToggleTarget(toggleTarget, null);
                    partner.setPan(pan, null);
                    partner.setVolume(volume, null);
                    partner.setMuted(muted, null, null);
                    partner.setSoloed(soloed, null);
                    partner.setInverted(inverted, null);
                    partner.setOutput(output, null);
                    partner.setWidth(width, null);
                    partner.setTrim(trim, null);
                    partner.setFilterMix(filterMix, null);
                    partner.setFilterCutoff(filterCutoff, null);
                    partner.setFilterResonance(filterResonance, null);
                    partner.setFilterDrive(filterDrive, null);
                    partner.setFilterEnabled(filterEnabled, null, null);
                    partner.setFilterType(filterType, null);
                    partner.setCompressorThreshold(compressorThreshold, null);
                    partner.setCompressorAttack(compressorAttack, null);
                    partner.setCompressorRelease(compressorRelease, null);
                    partner.setCompressorRatio(compressorRatio, null);
                    partner.setCompressorKnee(compressorKnee, null);
                    partner.setCompressorGain(compressorGain, null);
                    partner.setCompressorAuto(compressorAuto, null);
                    partner.setCompressorMode(compressorMode, null);
                    partner.setCompressorEnabled(compressorEnabled, null, null);
                    partner.setCompressorSidechain(compressorSidechain, null);
                    partner.setGateThreshold(gateThreshold, null);
                    partner.setGateAttack(gateAttack, null);
                    partner.setGateHold(gateHold, null);
                    partner.setGateRelease(gateRelease, null);
                    partner.setGateRange(gateRange, null);
                    partner.setGateEnabled(gateEnabled, null);
                    partner.setGateMode(gateMode, null);
                    partner.setEqEnabled(eqEnabled, null, null);
                    int levelIndex = 0;
                    int bandIndex = 0;
                    // Bands are copied by position over this row's band array, setting mode,
                    // frequency, gain and quality of each band before moving on to the next.
                    while (true) {
                        Band[] allBands = bands;
                        if (bandIndex >= allBands.length) {
                            break;
                        }
                        Band band = allBands[bandIndex];
                        partner.setBandMode(bandIndex, band.mode, null);
                        partner.setBandFrequency(bandIndex, band.frequency, null);
                        partner.setBandGain(bandIndex, band.gain, null);
                        partner.setBandQuality(bandIndex, band.quality, null);
                        bandIndex++;
                    }
                    partner.setEqPreset(eqPreset, null);
                    partner.setCurveEnabled(curveEnabled, null);
                    partner.setCurvePreset(curvePreset, null);
                    // Curve points are sent one by one at the same positions, after curveEnabled
                    // and curvePreset have been copied.
                    int curveIndex = 0;
                    while (true) {
                        float[] values = curveValues;
                        if (curveIndex >= values.length) {
                            break;
                        }
                        partner.setCurveValue(curveIndex, values[curveIndex], null);
                        curveIndex++;
                    }
                    partner.setMode(mode, null);
                    partner.setSubMode(subMode, null);
                    partner.setModePreset(modePreset, null);
                    // This last loop ends the method by returning once every level has been sent;
                    // the 10 levels go out as positions 1 through 10.
                    while (true) {
                        float[] levels = modeLevels;
                        if (levelIndex >= levels.length) {
                            return;
                        }
                        Row target = partner;
                        // Mode levels are addressed starting at 1
                        int next = levelIndex + 1;
                        target.setModeLevel(next, levels[levelIndex], null);
                        levelIndex = next;
                    }
                }
            }
        }

        /**
         * Same pattern as setFilterCutoff for resonance: skip if equal, store, mirror to a linked
         * partner, then notify filter listeners other than source.
         */
        public void setFilterResonance(Float value, FilterListener source) {
            if (filterResonance == value.floatValue()) {
                return;
            }
            float newValue = filterResonance = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setFilterResonance(newValue, null);
                }
            }
            ArrayList<FilterListener> listeners = filterListeners;
            if (listeners != null) {
                for (FilterListener listener : listeners) {
                    if (listener != source) {
                        listener.onResonanceChanged(filterResonance);
                    }
                }
            }
        }

        /**
         * Positions outside 0 to curveValues.length - 1 are ignored without any error; only for a
         * valid position is value unboxed, so a null value throws only there.
         */
        public void setCurveValue(int position, Float value, CurveListener source) {
            if (position >= 0) {
                float[] values = curveValues;
                if (position < values.length) {
                    if (values[position] == value.floatValue()) {
                        return;
                    }
                    // Stored before mirroring so that an echo from a back-linked partner stops at
                    // the equality check.
                    curveValues[position] = value;
                    if (linked) {
                        Row linkedRow = partner;
                        if (linkedRow != null) {
                            linkedRow.setCurveValue(position, value, null);
                        }
                    }
                    ArrayList<CurveListener> list = curveListeners;
                    if (list != null) {
                        for (CurveListener listener : list) {
                            if (listener != source) {
                                // Each listener gets the position with the stored value, for
                                // example position 4 and 0.7 after setCurveValue(4, 0.7f,
                                // someListener) for every listener except someListener.
                                listener.onValueChanged(position, curveValues[position]);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Toggles the curve and mirrors it to a linked partner; the partner receives null as
         * source, so a listener registered on both rows still hears the partner's change even when
         * it made the edit here.
         */
        public void setCurveEnabled(boolean enabled, CurveListener source) {
            if (curveEnabled == enabled) {
                return;
            }
            curveEnabled = enabled;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCurveEnabled(enabled, null);
                }
            }
            ArrayList<CurveListener> list = curveListeners;
            if (list != null) {
                for (CurveListener listener : list) {
                    if (listener != source) {
                        listener.onEnabledChanged(curveEnabled);
                    }
                }
            }
        }

        /**
         * Same change, store, mirror and notify pattern for the preset number; reapplying the
         * current preset, such as the initial 666, does nothing.
         */
        public void setCurvePreset(int preset, CurveListener source) {
            if (curvePreset == preset) {
                return;
            }
            curvePreset = preset;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCurvePreset(preset, null);
                }
            }
            ArrayList<CurveListener> list = curveListeners;
            if (list != null) {
                for (CurveListener listener : list) {
                    if (listener != source) {
                        listener.onPresetChanged(curvePreset);
                    }
                }
            }
        }

        /**
         * Because the starting threshold is 0.0, calling this with 0 on a fresh row returns
         * without storing or notifying.
         */
        public void setCompressorThreshold(Float value, CompressorListener source) {
            if (compressorThreshold == value.floatValue()) {
                return;
            }
            float newValue = compressorThreshold = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorThreshold(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onThresholdChanged(compressorThreshold);
                    }
                }
            }
        }

        /**
         * Auto flag setter following the shared pattern; listeners receive the stored flag through
         * onAutoChanged.
         */
        public void setCompressorAuto(boolean enabled, CompressorListener source) {
            if (compressorAuto == enabled) {
                return;
            }
            compressorAuto = enabled;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorAuto(enabled, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onAutoChanged(compressorAuto);
                    }
                }
            }
        }

        /**
         * Mode is a plain int compared with ==, so any different number, whatever its range, is
         * stored, mirrored and reported through onModeChanged.
         */
        public void setCompressorMode(int value, CompressorListener source) {
            if (compressorMode == value) {
                return;
            }
            compressorMode = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorMode(value, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onModeChanged(compressorMode);
                    }
                }
            }
        }

        /**
         * Gain starts at 0, so the first non-zero value is the first one that reaches the partner
         * and listeners.
         */
        public void setCompressorGain(Float value, CompressorListener source) {
            if (compressorGain == value.floatValue()) {
                return;
            }
            float newValue = compressorGain = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorGain(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onGainChanged(compressorGain);
                    }
                }
            }
        }

        /**
         * Unlike the other compressor setters this reports to two groups, compressor listeners
         * except source and status listeners except statusSource, each filtered by its own
         * argument. The partner call passes null for both, so every partner listener in both
         * groups is notified.
         */
        public void setCompressorEnabled(boolean enabled, CompressorListener source, StatusListener statusSource) {
            if (compressorEnabled == enabled) {
                return;
            }
            compressorEnabled = enabled;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorEnabled(enabled, null, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onEnabledChanged(compressorEnabled);
                    }
                }
            }
            ArrayList<StatusListener> statusList = statusListeners;
            if (statusList != null) {
                for (StatusListener statusListener : statusList) {
                    if (statusListener != statusSource) {
                        statusListener.onCompressorChanged(compressorEnabled);
                    }
                }
            }
        }

        /**
         * Knee setter with the shared pattern; a NaN value never compares equal to the stored one,
         * so it is stored and reported on every call.
         */
        public void setCompressorKnee(Float value, CompressorListener source) {
            if (compressorKnee == value.floatValue()) {
                return;
            }
            float newValue = compressorKnee = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorKnee(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onKneeChanged(compressorKnee);
                    }
                }
            }
        }

        /**
         * Sidechain is an int selection stored as given and reported through onSidechainChanged.
         */
        public void setCompressorSidechain(int value, CompressorListener source) {
            if (compressorSidechain == value) {
                return;
            }
            compressorSidechain = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorSidechain(value, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onSidechainChanged(compressorSidechain);
                    }
                }
            }
        }

        /**
         * Ratio setter; the default is 0, and setLinked copies it between ratio and knee in the
         * same fixed order every time.
         */
        public void setCompressorRatio(Float value, CompressorListener source) {
            if (compressorRatio == value.floatValue()) {
                return;
            }
            float newValue = compressorRatio = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorRatio(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onRatioChanged(compressorRatio);
                    }
                }
            }
        }

        /**
         * The starting attack is 0.01, so passing 0.01 to a fresh row does nothing, while any
         * other value is stored, mirrored and reported.
         */
        public void setCompressorAttack(Float value, CompressorListener source) {
            if (compressorAttack == value.floatValue()) {
                return;
            }
            float newValue = compressorAttack = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorAttack(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onAttackChanged(compressorAttack);
                    }
                }
            }
        }

        /**
         * Release starts at 0 and follows the same store, mirror, notify order as the other
         * compressor values.
         */
        public void setCompressorRelease(Float value, CompressorListener source) {
            if (compressorRelease == value.floatValue()) {
                return;
            }
            float newValue = compressorRelease = value;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setCompressorRelease(newValue, null);
                }
            }
            ArrayList<CompressorListener> list = compressorListeners;
            if (list != null) {
                for (CompressorListener listener : list) {
                    if (listener != source) {
                        listener.onReleaseChanged(compressorRelease);
                    }
                }
            }
        }

        /**
         * Armed flag setter; it reports through ToggleListener.onArmedChanged and mirrors to a
         * linked partner in the same way as the filter and compressor setters.
         */
        public void setArmed(boolean armed, ToggleListener source) {
            if (this.armed == armed) {
                return;
            }
            this.armed = armed;
            if (linked) {
                Row linkedRow = partner;
                if (linkedRow != null) {
                    linkedRow.setArmed(armed, null);
                }
            }
            ArrayList<ToggleListener> listeners = toggleListeners;
            if (listeners != null) {
                for (ToggleListener listener : listeners) {
                    if (listener != source) {
                        listener.onArmedChanged(this.armed);
                    }
                }
            }
        }
    }
}
