/*
 * Commits an edited channel name once its text field loses focus. The host strip supplies the
 * change listener, the mixer column, the controller and the name. Only a column whose type and row
 * index fall in the ranges below is handled. For those, an unassigned type is passed whole to
 * MixerState.updateItem. Any other type has the name written into the shared state, its strip
 * label, the strip's first child and the device controller, in that order.
 */
package app.ui.knob;

import android.view.View;
import android.widget.EditText;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

import java.util.ArrayList;

public class ChannelFocusListener implements View.OnFocusChangeListener {

    public final ChannelStrip channelHost;
    public final EditText channelText;

    public ChannelFocusListener(ChannelStrip host, EditText text) {
        channelHost = host;
        channelText = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gain is ignored, so nothing is sent while the user is still typing.
        if (!hasFocus) {
            if (channelHost.stripChangeListener != null) {
                channelHost.getChannelName();
                MixerState.Column col = channelHost.meterChannel;
                if (col != null) {
                    DeviceController model = channelHost.model;
                    String channelName = channelHost.getChannelName();

                    int channel = col.getType();
                    int offset = col.row.index;
                    int effectTypeFilter;
                    // For example, type 1 or 15 with row 5 gives 105, and type 26 with row 3 gives
                    // 123. Type 26 with row 12 gives -1, so the edit is dropped.
                    if ((channel == 1 || channel == 15) && offset >= 1 && offset <= 20)
                        effectTypeFilter = 100 + offset;
                    else if (channel == 26 && offset >= 1 && offset <= 10)
                        effectTypeFilter = 120 + offset;
                    else
                        effectTypeFilter = -1;
                    if (effectTypeFilter != -1)
                        if (DeviceController.isUnassigned(col.getType())) {
                            MixerState.getInstance().updateItem(model, col.getType(), col.row.index, channelName, channelHost, null);
                        } else {

                            MixerState state = MixerState.getInstance();
                            int type = col.getType();
                            int idx = col.row.index;

                            // An out-of-range row skips this array write, but the label and device
                            // steps below still run.
                            if (idx >= 0 && idx < state.inputNames.length)
                                state.inputNames[idx] = channelName;

                            MixerState.Bar track = state.getTrackAt(type).stripAt(idx);
                            String oldLabel = track.label;
                            // The null-safe comparison means module listeners hear only about a
                            // real change, including a change to or from null.
                            if (oldLabel == null && channelName == null || (oldLabel != null && oldLabel.equals(channelName))) {
                            } else {
                                track.label = channelName;

                                ArrayList<MixerState.ModuleListener> list = track.moduleListeners;
                                if (list != null) {

                                    for (MixerState.ModuleListener listener : list) {
                                        if (listener != null) {
                                            listener.onNameChanged(track.label);
                                        }
                                    }
                                }
                            }

                            MixerState.Bar bar = state.getTrackAt(type).stripAt(idx);

                            bar.getChild(0).setName(channelName, channelHost);
                            // The device index is one less than the row, so row 1 is sent as 0.
                            int deviceIdx = idx - 1;
                            model.sendStringParam(6, deviceIdx, 35, channelName);
                        }
                }
            }
        }
    }
}
