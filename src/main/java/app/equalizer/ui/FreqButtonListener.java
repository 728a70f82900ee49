/*
 * Opens a slider editor popup for the selected band's frequency, titled "Freq n:". The editor is
 * bound to the same freqSlider with freqRange and freqSliderConfig, scaled by screen density, and
 * dropped down from the frequency button.
 */
package app.equalizer.ui;

import android.view.View;
import android.view.ViewGroup;

import app.ui.knob.DropdownPopup;
import app.ui.knob.SliderEditor;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class FreqButtonListener implements View.OnClickListener {

    public final EqualizerView2 view;

    public FreqButtonListener(EqualizerView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {

        // The hosting Context must implement Measurable, or this cast throws.
        float density = ((Measurable)view.getContext()).measure();
        SliderEditor selection = new SliderEditor(view.getContext(),
                String.format(BaseEqualizerView.freqLabelFormat, view.selectedBand + 1),
                view.freqSlider,
                BaseEqualizerView.freqRange, BaseEqualizerView.freqSliderConfig);
        ViewFactory.scaleViewTree(selection, density, true);
        selection.showPopup(new DropdownPopup(selection, density,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), view.freqButton, density);
    }
}
