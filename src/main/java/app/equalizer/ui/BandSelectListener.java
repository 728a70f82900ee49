/*
 * Click handler for one band-number button: it keeps its band index and, on click, has
 * EqualizerView2 select that band.
 */
package app.equalizer.ui;

import android.view.View;

public class BandSelectListener implements View.OnClickListener {

    public final EqualizerView2 view;
    public final int band;

    public BandSelectListener(EqualizerView2 view, int band) {
        this.view = view;
        this.band = band;
    }

    @Override
    public void onClick(View v) {
        view.selectBand(band);
    }
}
