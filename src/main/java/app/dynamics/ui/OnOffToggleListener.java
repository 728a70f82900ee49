/*
 * Handles the ON toggle of a CompressorPanel. It flips the toggle, redraws the transfer graph, and
 * then, if a Bar is bound, stores the state through setInvert and sends it as 1 or 0 with code 42,
 * getIndexCount and sub-index 30.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;

public class OnOffToggleListener implements View.OnClickListener {
    public final CompressorPanel panel;

    public OnOffToggleListener(CompressorPanel compressorView) {
        this.panel = compressorView;
    }

    @Override
    public void onClick(View v) {
        this.panel.onOffToggle.toggle();
        // pushState runs after the flip, so the graph's curveOn matches the toggle.
        this.panel.pushState();
        CompressorPanel compressorView = this.panel;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            DeviceController manager = compressorView.manager;
            float ratio;
            boolean onOff = compressorView.getOnOff();
            // The on/off state is sent as a float: 1.0 for on and 0.0 for off.
            if(onOff) ratio = 1.0f;
            else ratio = 0.0f;

            bar.setInvert(onOff, compressorView);
            manager.sendParam(42, bar.getIndexCount(), 30, ratio);
        }
    }
}
