/*
 * Click handler for one DCA mute button of a fader strip: it flips that button and writes the new
 * state into the mixer cell that belongs to it.
 */
package app.ui.knob;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class DcaMuteListener implements View.OnClickListener {
    public final FaderStripView strip;
    public final int index;

    public DcaMuteListener(FaderStripView strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        FaderStripView strip1 = strip;
        int i = index;
        // index is 1-based, so DCA i uses button slot i - 1 and cell coordinate i + 24; DCA 1 maps
        // to slot 0 and cell (1, 25, 0).
        strip1.dcaButtons[i - 1].toggle();
        MixerState.Column cell = strip1.mixer.getCell(1, i + 24, 0);
        DeviceController manager = strip1.getManager();
        boolean z = strip1.dcaButtons[i - 1].checked;
        cell.bindActive(manager, null, strip1, z);
    }
}
