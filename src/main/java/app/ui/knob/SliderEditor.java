/*
 * Popup editor for a slider value: a row with a label, a text field and a suffix sits above a
 * local DualTrackSlider that copies the range and progress of the Slider passed in. refreshText
 * turns the local progress into a value through the ValueMapper and shows it through the
 * ValueFormatter, and commitValue pushes the local progress back to the original slider and fires
 * its change listener. Slider moves and editor actions go to FaderMoveListener and
 * GainInputListener, which receive this editor.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.widget.ViewFactory;

@SuppressLint("RtlHardcoded")
public class SliderEditor extends FrameLayout {
    public final ValueFormatter config;
    public final ValueMapper formatter;
    public LinearLayout container;
    public DropdownPopup popup;
    public RelativeLayout inputRow;
    public DualTrackSlider slider;
    public final Slider sliderModel;
    public EditText valueInput;
    public TextView labelView;
    public final CharSequence label;
    public TextView suffixView;

    public SliderEditor(Context context, CharSequence label, Slider slider, ValueMapper valueMapper, ValueFormatter valueFormatter) {
        super(context);
        this.label = label;
        this.sliderModel = slider;
        this.formatter = valueMapper;
        this.config = valueFormatter;
        // Stays null until showPopup stores the popup it opens.
        this.popup = null;
        this.container = new LinearLayout(getContext());
        this.container.setOrientation(1);
        LayoutParams layoutParams = new LayoutParams(300, 110);
        this.container.setLayoutParams(layoutParams);
        this.inputRow = new RelativeLayout(getContext());
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.topMargin = 20;
        layoutParams1.bottomMargin = 15;
        layoutParams1.gravity = Gravity.CENTER;
        this.inputRow.setLayoutParams(layoutParams1);
        this.valueInput = ViewFactory.addWrapEditText(this.inputRow, ApplicationRcf.helveticaNeueBold, 1, 19.0f, ContextCompat.getColor(getContext(), R.color.edittext_textcolor), 80, 0, 0, null);
        ((RelativeLayout.LayoutParams) this.valueInput.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Id 1 is what the label and suffix rules below refer to with LEFT_OF and RIGHT_OF; it
        // only needs to be unique within inputRow.
        this.valueInput.setId(1);
        // The getPrecision result is used directly as InputType flags for the field.
        this.valueInput.setInputType(valueFormatter.getPrecision());
        this.valueInput.setOnEditorActionListener(new GainInputListener(this));
        this.labelView = ViewFactory.addWrappedTextView(this.inputRow, ApplicationRcf.helveticaNeue, 0, 17.0f, -1, -1, 0, 0, label);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.labelView.getLayoutParams();
        layoutParams2.rightMargin = 10;
        // The label is right-aligned against the field.
        layoutParams2.addRule(RelativeLayout.LEFT_OF, this.valueInput.getId());
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.labelView.setGravity(Gravity.RIGHT);
        this.suffixView = ViewFactory.addWrappedTextView(this.inputRow, ApplicationRcf.helveticaNeue, 0, 17.0f, -1, -1, 0, 0, (CharSequence) null);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) this.suffixView.getLayoutParams();
        layoutParams3.leftMargin = 10;
        // The suffix is left-aligned against the field.
        layoutParams3.addRule(RelativeLayout.RIGHT_OF, this.valueInput.getId());
        layoutParams3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        this.suffixView.setGravity(Gravity.LEFT);
        this.container.addView(this.inputRow);
        DataManager dataManager = ApplicationRcf.dataManager;
        // The local slider takes its min and max from the model slider and its track and thumb
        // images from the shared dataManager.
        this.slider = new DualTrackSlider(getContext(), dataManager.sliderFlatMinTrack, dataManager.sliderFlatMaxTrack, dataManager.sliderFlatThumb, slider.getMin(), slider.getMax());
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(270, 30);
        layoutParams4.gravity = Gravity.CENTER;
        this.slider.setLayoutParams(layoutParams4);
        this.slider.setOnSliderChangeListener(new FaderMoveListener(this));
        this.container.addView(this.slider);
        addView(this.container);
        // Progress is set before refreshText, which reads it to fill the field and the suffix.
        this.slider.setProgress(slider.getProgress());
        refreshText();
    }

    public void showPopup(DropdownPopup dropdownPopup, View view, float scale) {
        this.popup = dropdownPopup;
        // x is (anchor width minus scaled 336) / 2 and y is scaled -130; e.g. an anchor 400 wide
        // at scale 1 gives x 32.
        dropdownPopup.showAtOffset(view, (view.getWidth() - ViewFactory.scalePixels(336, scale)) / 2, ViewFactory.scalePixels(-130, scale));
    }

    /**
     * The model's change listener must be non-null, and it is passed the local slider's progress
     * rather than a value re-read from the model.
     */
    public final void commitValue() {
        refreshText();
        this.sliderModel.setProgress(this.slider.getProgress());
        this.sliderModel.getOnSliderChangeListener().onProgressChanged(this.sliderModel, this.slider.getProgress());
    }

    public final void refreshText() {
        // One mapped value feeds both formatter calls: formatLabel fills the editable field and
        // formatValue the suffix beside it.
        float value = this.formatter.toValue(this.slider.getProgress());
        this.valueInput.setText(this.config.formatLabel(value));
        this.suffixView.setText(this.config.formatValue(value));
        // Moves the caret to the end of the new text, so further typing appends.
        this.valueInput.setSelection(this.valueInput.getText().length());
    }
}
