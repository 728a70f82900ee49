/*
 * Tempo editor laid out as a vertical column of three rows: a BPM row (label, minus, number field,
 * plus, TAP button), a subdivision row (label, minus, number field, plus, note text) and a
 * two-part slider. The slider takes the knob's range and starting progress, and both text rows are
 * derived from its progress through valueMapper and the two formatters. onValueChanged refreshes
 * both rows, copies the slider progress into the knob and then calls the knob's change listener.
 * Buttons, fields and the slider each report through a separate listener class that holds this
 * control.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import androidx.core.content.ContextCompat;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded")
public class TempoControl extends FrameLayout {

	public final CharSequence bpmLabel;
	public final CharSequence subdivisionLabel;
	public final Knob knob;
	/**
	 * bpmFormatter formats the BPM field; valueFormatter formats both subdivision texts.
	 */
	public final ValueFormatter bpmFormatter;
	public final ValueFormatter valueFormatter;
	public final ValueMapper valueMapper;
	public DualTrackSlider slider;

	public LinearLayout container;

	public RelativeLayout bpmPane;
	public EditText bpmEdit;
	public ToggleButton bpmPlusButton;
	public ToggleButton bpmMinusButton;
	public TextView bpmLabelView;
	public ToggleButton tapTempoButton;
	public RelativeLayout subdivisionPane;
	public EditText subdivisionEdit;
	public ToggleButton subdivisionPlusButton;
	public ToggleButton subdivisionMinusButton;
	public TextView subdivisionNote;
	public TextView subdivisionLabelView;
	
	public long lastTapTime;
	public DropdownPopup listener;

	public TempoControl(Context context, CharSequence subdivisionLabel,
			CharSequence bpmLabel, Knob knob, ValueMapper valueMapper,
			ValueFormatter subDivisionFormatter, ValueFormatter bpmFormatter) {

		super(context);
		this.subdivisionLabel = subdivisionLabel;
		this.bpmLabel = bpmLabel;
		this.knob = knob;
		this.valueMapper = valueMapper;
		this.valueFormatter = subDivisionFormatter;
		this.bpmFormatter = bpmFormatter;

		this.listener = null;

		this.container = new LinearLayout(getContext());
		this.container.setOrientation(LinearLayout.VERTICAL);
		// Sizes here are raw pixels, not scaled by density: the column is 460 x 160.
		this.container.setLayoutParams(new FrameLayout.LayoutParams(23 * 20, 8 * 20));

		this.bpmPane = new RelativeLayout(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;
		params.bottomMargin = 0;
		params.gravity = Gravity.CENTER;
		this.bpmPane.setLayoutParams(params);

		// EDIT BOX
		this.bpmEdit = ViewFactory
				.addWrapEditText(this.bpmPane,
						ApplicationRcf.helveticaNeueBold, 1, 19.0f,
						ContextCompat.getColor(getContext(),
								R.color.edittext_textcolor),
						(int) (4 * 20f), (int) (0 * 20f), 0, null);
		// The field is centred in its pane, and the other views in the row are placed relative to
		// it by id.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.bpmEdit
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Ids 101-103 and 1-3 only need to be unique within each pane, because RelativeLayout
		// rules look up siblings by id; each id is set before a later view's addRule reads it
		// through getId().
		this.bpmEdit.setId(101);
		// Accepts decimal numbers, unlike the subdivision field, which takes whole numbers only.
		this.bpmEdit.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		this.bpmEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.bpmEdit
				.setOnEditorActionListener(new BpmEditorActionListener(this));

		// BUTTON -
		this.bpmMinusButton = createMiniButton(this.bpmPane, "-");
		layoutParams = (RelativeLayout.LayoutParams) this.bpmMinusButton
				.getLayoutParams();
		layoutParams.rightMargin = 10;
		layoutParams.addRule(RelativeLayout.LEFT_OF, this.bpmEdit.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.bpmMinusButton.setId(102);
		this.bpmMinusButton
				.setOnClickListener(new BpmDecrementListener(this));

		// BPM LABEL
		this.bpmLabelView = ViewFactory.addWrappedTextView(this.bpmPane,
				ApplicationRcf.helveticaNeue, 0, 17f, Color.WHITE,
				-1, 0, 0, this.bpmLabel);
		layoutParams = (RelativeLayout.LayoutParams) this.bpmLabelView
				.getLayoutParams();
		layoutParams.rightMargin = 10;
		// The label sits left of the minus button, so it depends on id 102 having been set above.
		layoutParams.addRule(RelativeLayout.LEFT_OF, this.bpmMinusButton.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Right-aligned so the text ends next to the button.
		this.bpmLabelView.setGravity(Gravity.RIGHT);

		// BUTTON +
		this.bpmPlusButton = createMiniButton(this.bpmPane, "+");
		layoutParams = (RelativeLayout.LayoutParams) this.bpmPlusButton
				.getLayoutParams();
		layoutParams.leftMargin = 10;
		layoutParams.addRule(RelativeLayout.RIGHT_OF, this.bpmEdit.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.bpmPlusButton.setId(103);
		this.bpmPlusButton
				.setOnClickListener(new BpmIncrementListener(this));

		// TAP TEMPO BUTTON
		this.tapTempoButton = ToggleButton.createToggleButton(bpmPane,
				R.drawable.toggle_button_blu_off,
				R.drawable.toggle_button_blu_on,
				ApplicationRcf.arial, 12f, Color.WHITE, 89,
				48, 0, 0, "TAP");
		layoutParams = (RelativeLayout.LayoutParams) this.tapTempoButton.getLayoutParams();
		layoutParams.leftMargin = 10;
		// TAP follows the plus button; it has no id because no other view is placed relative to
		// it.
		layoutParams.addRule(RelativeLayout.RIGHT_OF, this.bpmPlusButton.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.tapTempoButton.setOnClickListener(new TapTempoClickListener(this));

		this.container.addView(this.bpmPane);

		// SUBDIVISION PANE
		this.subdivisionPane = new RelativeLayout(getContext());

		params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margins mirror the BPM row: that row has space above it, and this one has space
		// below.
		params.topMargin = 0;
		params.bottomMargin = 10;
		params.gravity = Gravity.CENTER;
		this.subdivisionPane.setLayoutParams(params);

		// EDIT BOX
		this.subdivisionEdit = ViewFactory.addWrapEditText(this.subdivisionPane, ApplicationRcf.helveticaNeueBold, 1, 19f,
						ContextCompat.getColor(getContext(), R.color.edittext_textcolor),
						(int) (4 * 20f), (int) (0 * 20f), 0, null);
		
		layoutParams = (RelativeLayout.LayoutParams) this.subdivisionEdit
				.getLayoutParams();
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		this.subdivisionEdit.setId(1);
		this.subdivisionEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		this.subdivisionEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.subdivisionEdit
				.setOnEditorActionListener(new CurveEditorInputListener(this));

		// BUTTON -
		this.subdivisionMinusButton = createMiniButton(this.subdivisionPane, "-");
		layoutParams = (RelativeLayout.LayoutParams) this.subdivisionMinusButton
				.getLayoutParams();
		layoutParams.rightMargin = 10;
		layoutParams.addRule(RelativeLayout.LEFT_OF, this.subdivisionEdit.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.subdivisionMinusButton.setId(2);
		this.subdivisionMinusButton
				.setOnClickListener(new CurveDecreaseClickListener(this));

		// SUBDIVISION LABEL
		this.subdivisionLabelView = ViewFactory.addWrappedTextView(this.subdivisionPane,
						ApplicationRcf.helveticaNeue, 0, 17f, Color.WHITE, -1, 0, 0, this.subdivisionLabel);
		layoutParams = (RelativeLayout.LayoutParams) this.subdivisionLabelView
				.getLayoutParams();
		layoutParams.rightMargin = 10;
		layoutParams.addRule(RelativeLayout.LEFT_OF,
				this.subdivisionMinusButton.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.subdivisionLabelView.setGravity(Gravity.RIGHT);

		// BUTTON +
		this.subdivisionPlusButton = createMiniButton(this.subdivisionPane, "+");
		layoutParams = (RelativeLayout.LayoutParams) this.subdivisionPlusButton
				.getLayoutParams();
		layoutParams.leftMargin = 10;
		layoutParams.addRule(RelativeLayout.RIGHT_OF, this.subdivisionEdit.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.subdivisionPlusButton.setId(3);
		this.subdivisionPlusButton
				.setOnClickListener(new CurveIncreaseClickListener(this));

		// SUBDIVISION SYMBOL
		this.subdivisionNote = ViewFactory.addWrappedTextView(this.subdivisionPane,
				ApplicationRcf.helveticaNeue, 0, 17f, Color.WHITE, -1, 0, 0, null);
		// Starts empty; refreshSubdivision fills it through formatValue.
		layoutParams = (RelativeLayout.LayoutParams) this.subdivisionNote.getLayoutParams();
		layoutParams.leftMargin = 15;
		layoutParams.addRule(RelativeLayout.RIGHT_OF, this.subdivisionPlusButton.getId());
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.subdivisionNote.setGravity(Gravity.LEFT);

		// SUBDIVISION PANE num selector
		this.container.addView(this.subdivisionPane);

		// SUBDIVISION SLIDER
		this.slider = new DualTrackSlider(getContext(),
				ApplicationRcf.dataManager.sliderFlatLargeMinTrack,
				ApplicationRcf.dataManager.sliderFlatLargeMaxTrack,
				ApplicationRcf.dataManager.sliderFlatThumb,
				this.knob.getMin(), this.knob.getMax());
		// The slider is 415 x 30 px and uses the knob's min and max, so slider progress and knob
		// progress can be exchanged directly.
		params = new LinearLayout.LayoutParams((int) (20.75f * 20),
				(int) (1.5f * 20));
		params.gravity = Gravity.CENTER;
		this.slider.setLayoutParams(params);
		// The listener is attached before setProgress below, but setProgress does not notify, so
		// construction triggers no change callbacks.
		this.slider.setOnSliderChangeListener(new CurveSliderListener(this));
		this.container.addView(this.slider);
		addView(this.container);

		// Must come before the refresh calls, which read the slider progress to fill both fields.
		this.slider.setProgress(this.knob.getProgress());

		refreshSubdivision();
		refreshBpm();
	}

	/**
	 * Shared factory for the four +/- buttons: mini toggle drawables, size 13 white text and a 54
	 * x 48 size passed to createToggleButton.
	 */
	public final ToggleButton createMiniButton(RelativeLayout rootView, CharSequence label) {
		return ToggleButton.createToggleButton(rootView,
				R.drawable.toggle_button_mini_off,
				R.drawable.toggle_button_mini_on,
				ApplicationRcf.arial,
				13.0f,
				Color.WHITE,
				54,
				48,
				0,
				0,
				label);
	}

	public final void onValueChanged() {
		// Refreshes the texts first, then updates the knob with false as the notify argument, and
		// then calls its listener directly with the slider value.
		refreshSubdivision();
		refreshBpm();
		this.knob.updateProgress(this.slider.getProgress(), false);
		this.knob.getOnKnobChangeListener().onKnobChanged(this.knob,this.slider.getProgress());
	}

	public final void refreshBpm() {
		// The BPM is 60000 divided by the mapped value; e.g. a mapped value of 500 gives 120 and
		// 250 gives 240, while 0 gives float infinity.
		float bpm = 60000f / this.valueMapper.toValue(slider.getProgress());
		this.bpmEdit.setText(this.bpmFormatter.formatLabel(bpm));
		// Keeps the cursor at the end of the new text.
		this.bpmEdit.setSelection(this.bpmEdit.getText().length());
	}

	public final void refreshSubdivision() {
		// The field text and the note both come from this one mapped value, through formatLabel
		// and formatValue.
		final float subdivisions = this.valueMapper.toValue(this.slider.getProgress());
		this.subdivisionEdit.setText(this.valueFormatter.formatLabel(subdivisions));
		this.subdivisionNote.setText(this.valueFormatter.formatValue(subdivisions));
		this.subdivisionEdit.setSelection(this.subdivisionEdit.getText().length());
	}

}
