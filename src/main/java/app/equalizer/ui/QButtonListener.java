/*
 * Opens the slider editor popup for the selected band's Q, titled "Q n:" with the one-based band
 * number. The editor is bound to qSlider with qRange and qSliderConfig and is anchored on qButton.
 */
package app.equalizer.ui;

import android.view.View;
import android.view.ViewGroup;

import app.ui.knob.DropdownPopup;
import app.ui.knob.SliderEditor;
import app.mixer.widget.Measurable;
import app.mixer.widget.ViewFactory;

public class QButtonListener implements View.OnClickListener {

    public final EqualizerView2 view;

    public QButtonListener(EqualizerView2 view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The hosting Context must implement Measurable to supply this factor, which scales both
        // the editor and the popup.
        final float density = ((Measurable)view.getContext()).measure();
        SliderEditor selection = new SliderEditor(view.getContext(),
                String.format(BaseEqualizerView.qLabelFormat, view.selectedBand + 1),
                view.qSlider,
                BaseEqualizerView.qRange, BaseEqualizerView.qSliderConfig);
        ViewFactory.scaleViewTree(selection, density, true);
        selection.showPopup(new DropdownPopup(selection, density,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT), view.qButton, density);
    }
}
