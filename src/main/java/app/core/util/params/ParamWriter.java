package app.core.util.params;

import app.mixer.model.MixerState;

public class ParamWriter {

    // Applies a fader value and a pan to one cell.
    public static void writeValues(float value, MixerState.Column cell, MixerState.CellChangeListener valueCaller,
                                   float pan, MixerState.CellChangeListener panCaller) {
        cell.setValue(value, valueCaller);
        cell.setRatio(pan, panCaller);
    }
}
