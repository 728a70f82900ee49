/*
 * MixerState holds a mixer's state as public mutable fields and listener lists, plus small value
 * types and callback interfaces for clients of that state. Its one method, applyEdit, takes an
 * edit addressed by section, index and parameter number and turns it into a single setter call on
 * a Column obtained through getCell or a Bar obtained through getRow, or into a call such as
 * setSolo, setMute or showProgress. Each branch computes grid coordinates from the section and
 * index, so applyEdit holds no state of its own between calls. Every setter receives null for its
 * trailing arguments.
 */
package app.mixer.model;

import app.mixer.ItemIndex;
import java.util.ArrayList;

/**
 * Implements PlayerManager.MixerView. Every field is public and has no accessor or locking, so
 * callers read and write them directly. Reference fields start as null, numeric fields as 0 and
 * boolean fields as false.
 */
public class MixerState implements PlayerManager.MixerView {
    public String title;
    public String comment;
    public String category;
    public String encoding;
    public String subtitle;
    public String description;
    /**
     * progressListeners is the only list created at construction. Every other listener list, and
     * flags, items, labels, names and history, stays null until a caller assigns it, so code that
     * iterates them must assign them first or check for null.
     */
    public ArrayList<ProgressListener> progressListeners = new ArrayList<>();
    public ArrayList<Boolean> flags;
    public ArrayList<ToggleListener> toggleListeners;
    public ArrayList<Object> items;
    public ArrayList<TripleListener> tripleListeners;
    public int[] values;
    public boolean enabled;
    public boolean paused;
    public boolean dirty;
    public int mode;
    public ArrayList<String> labels;
    public ArrayList<String> names;
    public int channelCount;
    public int bankIndex;
    public int frameCount;
    public int panelCount;
    public int effectCount;
    public boolean locked;
    public ArrayList<SessionListener> sessionListeners;
    public ArrayList<ConnectionListener> connectionListeners;
    public int bankCount;
    public int cursorX;
    public boolean autoSave;
    public boolean stereoMode;
    public ArrayList<ChannelListener> channelListeners;
    public int selectedChannel;
    public int selectedBank;
    public ArrayList<String> history;
    public int trackCount;
    public int trackIndex;
    public boolean recording;
    public ArrayList<EntryListener> entryListeners;
    public int entryCount;
    public ArrayList<ErrorListener> errorListeners;
    public int errorCode;
    public String activeName;
    public ArrayList<PlayerListener> playerListeners;
    public PlayerManager.DeviceInfo deviceInfo;
    public PlayerManager.Settings settings;
    public boolean connected;
    public String statusText;
    public ArrayList<DeviceListener> deviceListeners;
    public PlayerManager.Layout layout;
    public ArrayList<LayoutListener> layoutListeners;
    public int viewIndex;
    public int viewCount;
    public Runnable pendingTask;
    public boolean initialized;
    public String[] channelNames;
    public String[] bankNames;
    public String presetName;
    public ItemIndex itemIndex;

    /**
     * Pairs two arrays of choices. The constructor stores the array references it is given rather
     * than copies, so later changes to those arrays show through this object.
     */
    public static class ChoiceSet {
        public Choice[] primary;
        public Choice[] secondary;

        public ChoiceSet(Choice[] primary, Choice[] secondary) {
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    /**
     * One selectable entry: a display label, a checked state and the integer value it stands for.
     */
    public static class Choice {
        public String label;
        public boolean checked;
        public int value;

        public Choice(String label, boolean checked, int value) {
            this.label = label;
            this.checked = checked;
            this.value = value;
        }

        /**
         * Returns the label alone, so any component that renders items through toString shows only
         * the label text.
         */
        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * Immutable pair of ints; both fields are final and set once in the constructor.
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
     * Callback for settings changes: each method passes the single new value of one setting,
     * either a flag, a mode number, a name or a gain.
     */
    public interface SettingsListener {
        void onBypassChanged(boolean enabled);

        void onDuckingChanged(boolean enabled);

        void onModeChanged(int mode);

        void onNameChanged(String name);

        void onGainChanged(float gain);

        void onSyncChanged(boolean enabled);

        void onMuteChanged(boolean muted);

        void onZoomChanged(boolean enabled);
    }

    /**
     * Reports problems by numeric code: onError carries a message as well, onWarning carries only
     * the code.
     */
    public interface ErrorListener {
        void onError(int code, String message);

        void onWarning(int code);
    }

    public interface LayoutListener {
        void onLayoutChanged(PlayerManager.Layout layout);
    }

    public interface DeviceListener {
        void onDeviceName(String name);

        void onSettingsChanged(PlayerManager.Settings settings);

        void onDeviceInfo(PlayerManager.DeviceInfo info);
    }

    /**
     * Fader events are addressed by fader index; only onFaderMoved carries a new value.
     */
    public interface FaderListener {
        void onFaderSelected(int index);

        void onFaderReleased(int index);

        void onFaderMoved(int index, float value);

        void onFaderReset(int index);
    }

    public interface EffectListener {
        void onEffectEnabled(boolean enabled);

        void onEffectType(int type);

        void onEffectMix(float value);

        void onEffectTime(float value);

        void onEffectFeedback(float value);

        void onEffectRate(float value);

        void onEffectDepth(float value);
    }

    public interface FilterListener {
        void onFilterResonance(float value);

        void onFilterEnabled(boolean enabled);

        void onFilterType(int type);

        void onFilterCutoff(float value);

        void onFilterDrive(float value);

        void onFilterGain(float value);

        void onFilterRate(float value);

        void onFilterDepth(float value);

        void onFilterSlope(int slope);

        void onFilterSync(boolean enabled);
    }

    /**
     * Envelope callbacks pass one new value each, either a float stage value, a flag or an integer
     * shape number.
     */
    public interface EnvelopeListener {
        void onEnvelopeRelease(float value);

        void onEnvelopeEnabled(boolean enabled);

        void onEnvelopeShape(int shape);

        void onEnvelopeAttack(float value);

        void onEnvelopeDecay(float value);

        void onEnvelopeSustain(float value);
    }

    /**
     * Entry callbacks identify entries by index, by name, or by both in onEntryLoaded.
     */
    public interface EntryListener {
        void onEntryAdded(int index);

        void onEntryRemoved(int index);

        void onEntryRenamed(String name);

        void onEntryLoaded(String name, int index);

        void onEntrySelected(int index);

        void onEntriesLocked(boolean locked);

        void onEntryCount(int count);
    }

    public interface ChannelListener {
        void onChannelsMuted(boolean muted);

        void onChannelsSoloed(boolean soloed);

        void onChannelSelected(int channel);

        void onChannelActive(int channel, boolean active);
    }

    public interface ConnectionListener {
        void onConnectionChanged(boolean connected, String message);

        void onConnectionError(int code);

        void onConnectionQuality(int quality);
    }

    /**
     * Session callbacks pass one changed value each; the track callbacks pair a name or label with
     * its track number.
     */
    public interface SessionListener {
        void onSessionState(int state);

        void onSessionConnected(boolean connected, String message);

        void onSessionName(String name);

        void onSessionMessage(String message);

        void onSessionError(String error);

        void onSessionTempo(int tempo);

        void onSessionBars(int bars);

        void onSessionTrackName(String name, int track);

        void onSessionTrackCount(int count);

        void onSessionLocked(boolean locked);

        void onSessionPosition(int position);

        void onSessionLength(int length);

        void onSessionTrackLabel(String label, int track);

        void onSessionPath(String path);

        void onSessionProgress(int progress);

        void onSessionVolume(int volume);
    }

    public interface PlayerListener {
        void onPlayerState(int state);

        void onPlayerTitle(String title);

        void onPlayerError(int code, String message);

        void onPlayerPosition(int position);

        void onPlayerPlaying(boolean playing);

        void onPlayerStopped();

        void onPlayerDuration(int duration);

        void onPlayerVolume(int volume);
    }

    /**
     * Both callbacks carry the same three integers; one reports a change and the other a reset.
     */
    public interface TripleListener {
        void onValueChanged(int first, int second, int third);

        void onValueReset(int first, int second, int third);
    }

    public interface ChannelStateListener {
        void onChannelStateChanged(int channel, boolean state);
    }

    public interface ToggleListener {
        void onToggled(int index, boolean on);
    }

    public interface ReadyListener {
        void onReady(boolean ready);
    }

    public interface RecorderListener {
        void onRecording(boolean recording);

        void onArmed(boolean armed);

        void onRecorderError(int code, String message);

        void onMonitoring(boolean monitoring);

        void onRecorderLevel(float level);

        void onOverdub(boolean overdub);

        void onRecorderState(int state);

        void onRecorderGain(float gain);

        void onRecorderTime(int time);
    }

    /**
     * onSpectrum receives the band levels as an array of floats; onSpectrumCleared carries no
     * data.
     */
    public interface SpectrumListener {
        void onSpectrumCleared();

        void onSpectrum(float[] bands);
    }

    /**
     * onProgress passes a float progress value, and onProgressDone carries no value.
     */
    public interface ProgressListener {
        void onProgressDone();

        void onProgress(float progress);
    }

    /** Routes a parameter change, addressed by section, index and parameter number, to the matching bar or column. */
    public void applyEdit(int section, int index, int param, Float value) {
        // Boolean parameters arrive as floats in every section: any nonzero value, for example 0.5
        // or -1, means true and 0 means false. Because those branches call floatValue() or
        // intValue() on the Float, a null value there throws NullPointerException.
        if (section == 43) {
            // Index 0 maps to cell (0, 0), and every other index maps to column 26 at row index -
            // 1. For example, index 3 gives column 26, row 2.
            int row = index == 0 ? 0 : index - 1;
            int col = index == 0 ? 0 : 26;
            Column cell = getCell(col, row, 0);
            Bar bar = cell.getBar();
            // Column-level parameters go to cell, and bar-level ones go to the Bar taken from that
            // cell. Params 32 and 33 update both objects from the same flag.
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
                bar.setOffsetY(value, null);
            } else if (param == 34) {
                bar.setHold(value.floatValue() != 0.0f, null);
            } else if (param == 35) {
                // Solo is applied only when row - 1 is a non-negative even number, meaning row is
                // odd. Index 0 gives row 0 and is skipped, index 2 gives row 1 and is applied, and
                // index 3 gives row 2 and is skipped.
                int previous = row - 1;
                if (previous >= 0 && previous % 2 == 0) {
                    setSolo(col, row, value.floatValue() != 0.0f, null);
                }
            } else if (param == 40) {
                // intValue() truncates toward zero, so 2.9 sets layer 2.
                bar.setLayer(value.intValue(), null);
            }
        } else if (section == 6) {
            // Section 6 always uses column 1, one row below the index: index 0 addresses row 1.
            int row = index + 1;
            Column cell = getCell(1, row, 0);
            Bar bar = cell.getBar();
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
                // Mute follows only for even indexes: index 0 (row 1) and index 2 (row 3) are
                // muted, while index 1 (row 2) is ignored.
                if (index % 2 == 0) {
                    setMute(1, row, value.floatValue() != 0.0f, null);
                }
            } else if (param == 40) {
                bar.setLevel(value.intValue(), null);
            }
        } else if (section == 47) {
            // Sections 47 to 50 share one column rule and differ only in row, which runs from 21
            // to 24. Index 0 maps to column 1 and any other index to index + 4, so index 1 gives
            // column 5 and index 3 gives column 7; columns 2 to 4 cannot be reached from here.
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
            // Column 1, starting at row 25 for index 0. Only value (param 0) and the active flag
            // (param 30) are handled; every other param is ignored.
            Column cell = getCell(1, index + 24 + 1, 0);
            if (param == 0) {
                cell.setValue(value, null);
            } else if (param == 30) {
                cell.setActive(value.floatValue() != 0.0f, null, null);
            }
        } else if (section == 55) {
            // The float is truncated to an int before getCount, and its result is passed along
            // with the raw index.
            if (param == 0) {
                setListener(index, getCount(value.intValue()), null);
            } else if (param == 1) {
                setChannelState(index, getCount(value.intValue()), null);
            }
        } else if (section == 7) {
            // Sections 7 to 10 address columns 2 to 5 at row index + 1, and each handles params 0,
            // 1, 30, 31 and 32 the same way.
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
            // Unlike its neighbours, section 61 walks along row 0 starting at column 2, and the
            // checked flag comes from param 33 instead of 32.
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
            // Sections 11 to 18 continue the column sequence: section 11 is column 6 and section
            // 18 is column 13, each at row index + 1.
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
            // Indexes 0 and 1 (col 1 and 2) use the first getRow argument 33, and larger indexes
            // use 34. For example, index 2 calls getRow(34, 3).
            int col = index + 1;
            Bar bar = getRow(col <= 2 ? 33 : 34, col);
            if (param >= 0 && param <= 9) {
                // Params 0 to 9 fill slots 1 to 10: param 0 writes slot 1 and param 9 writes slot
                // 10.
                bar.setSlotValue(param + 0 + 1, value, null);
            } else if (param == 31) {
                bar.setPriority2(value.intValue(), null);
            } else if (param == 32) {
                bar.setIndex2(value.intValue(), null);
            } else if (param == 33) {
                bar.setMode2(value.intValue(), null);
            }
        } else if (section != 70 && section != 80) {
            // Sections 70 and 80 are ignored.
            if (section == 106) {
                if (param == 0) {
                    // The mode number is shifted up by one, so a value of 0 selects mode 1; the
                    // index is not used here.
                    setActiveMode(value.intValue() + 1, null);
                } else if (param == 44) {
                    // Selection uses only the index, which becomes channel index + 1; the value is
                    // ignored.
                    selectChannel(index + 1);
                } else if (param == 11) {
                    // Params 11, 21 and 31 act on getRow(1, index + 1). Params 61, 71 and 51 use
                    // the same addressing as section 42: index 0 gives (0, 0), and index 3 gives
                    // (26, 2).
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
                // Sections 0 to 3 all address getRow(1, index + 1), the same row numbering as
                // section 6.
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setPadding(value, null);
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
                    // The param number itself is the position handed to setValueAt, so only
                    // positions 0, 1 and 2 are reachable, and the value is truncated to an int.
                    getRow(1, row).setValueAt(param, value.intValue(), null);
                }
            } else if (section == 2) {
                Bar bar = getRow(1, index + 1);
                if (param == 0) {
                    bar.setPitch(value, null);
                } else if (param == 1) {
                    bar.setDetune(value, null);
                } else if (param == 2) {
                    bar.setGlide(value, null);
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
                // Index 0 addresses (0, 0). Any other index addresses (26, index - 1), which
                // matches the cell rule of section 43.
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
                // Params 30 and 31 are tested before the slot mapping. Without this, 30 would be
                // read as slot kind 2 at slot 7 and 31 as kind 3 at slot 7.
                if (param == 30) {
                    bar.setSelected(value.floatValue() != 0.0f, null, null);
                } else if (param == 31) {
                    bar.setOpacity(value.intValue(), null);
                } else {
                    // For any other param, the remainder mod 4 picks the setter and the quotient
                    // picks the slot. For example, param 9 gives kind 1, so setSlotC writes slot
                    // 2, and param 14 gives kind 2, so setSlotB writes slot 3.
                    int slotKind = param % 4;
                    if (slotKind == 0) {
                        // Only setSlotA truncates the value to an int; the other slot setters
                        // receive the Float unchanged.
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
                // Here the flags sit at params 40 and 41, so params 30 and 31 fall into the slot
                // mapping: 30 goes to setSlotB slot 7 and 31 to setStageCurve slot 7.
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
                // Params 0 to 29 are band numbers passed straight to setBandLevel, 30 and 31 are
                // flags, and any other param is ignored.
                if (param == 30) {
                    bar.setMuted(value.floatValue() != 0.0f, null);
                } else if (param == 31) {
                    bar.setShape(value.intValue(), null);
                } else if (param >= 0 && param <= 29) {
                    bar.setBandLevel(param, value, null);
                }
            } else if (section == 104) {
                if (param == 5) {
                    // Only a strictly positive value shows progress with level 3. A value of 0 or
                    // any negative value, such as -1, passes 0.
                    showProgress(value.floatValue() > 0.0f ? 3 : 0, "Please wait...", null);
                } else if (param == 19) {
                    setSourceIndex(value.intValue(), null);
                } else if (param == 16) {
                    setOutputIndex(value.intValue(), null);
                } else if (param == 50) {
                    // The value is truncated to an int before updateStyle, so 4.7 passes 4.
                    updateStyle(value.intValue());
                }
            }
        }
    }
}
