/*
 * Handles the ON button of a CompressorView. It toggles the button, redraws the curve, and then
 * passes the new on/off state, the controller and the view to the Bar's setHover, with null as the
 * third argument.
 */
package app.dynamics.ui;

import android.view.View;

import app.mixer.model.MixerState;

public class OnOffClickListener implements View.OnClickListener {
    public final CompressorView owner;

    public OnOffClickListener(CompressorView compressorView) {
        this.owner = compressorView;
    }

    @Override
    public void onClick(View v) {
        this.owner.onOffButton.toggle();
        // The curve is redrawn after the toggle, so it reflects the new state.
        this.owner.updateCurve();
        CompressorView compressorView = this.owner;
        MixerState.Bar bar = compressorView.state;
        if (bar != null) {
            // When no Bar is bound, only the button and the curve change.
            bar.setHover(compressorView.manager, compressorView, null, compressorView.getOnOff());
        }
    }
}
