/*
 * Builds a preset-save form: a title, a name field filled with the initial name, a button showing
 * the preset to replace, and a SAVE toggle. Clicks on the replace button go to
 * PresetPickerListener and clicks on SAVE go to RecordNameConfirmListener. Each of them receives
 * this view. setPreset keeps presetIndex and the replace button's label in step, and index -1
 * means no preset is chosen.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.NumberedEntry;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

/**
 * A view to save a preset, either under a new name or replacing an existing one
 */
@SuppressLint("RtlHardcoded")
public class PresetSaveView extends RelativeLayout{

	/**
	 * Width given to the row labels; 95 here.
	 */
	public static int labelX = 110-15;
	/**
	 * Vertical distance between form rows, so rows sit at tops 40, 80 and 120.
	 */
	public static int rowSpacing = 30+10;

	public interface PresetSaveListener{
		/**
		 * Notifies a save action
		 * @param alias the preset name
		 * @param presetIndex the selected preset index, -1 when none is selected
		 */
		public void onSave(String alias, int presetIndex);
	}

	/* parameters and views */	
	public PresetSaveListener listener = null;
	/**
	 * Not assigned anywhere in this class.
	 */
	public View anchorView = null;
	public final NumberedEntry[]	presets;
	public final String initialName;
	/**
	 * The chosen preset, as an index into presets, or -1 for none.
	 */
	public int presetIndex;
	public TextView nameInput;
	public Button replaceButton;
	public ToggleButton saveButton;

	/**
	 * Creates a preset save view
	 */
	public PresetSaveView(Context context, NumberedEntry[] presets, String initialName, int initialPresetIndex) {
		super(context);
		this.presets = presets;
		this.initialName = initialName;
		this.presetIndex = initialPresetIndex;

		// set the size of the popup
		setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));			setPadding(12, 10, 12, 10);

		// label width and row spacing
		int x = labelX, y = rowSpacing;

		// dialog title
		TextView titleTextView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, Typeface.BOLD, 15, Color.WHITE, LayoutParams.WRAP_CONTENT, 30, 0, 0, "Save Preset");
		// The title is centred horizontally in the layout at top 0.
		titleTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams)titleTextView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		// Row 1 at top 40: a right-aligned label, then the name field starting at x 110, just
		// right of the 95-wide label.
		createLabel("Save as:", x, 0, y*1);
		EditText nameText = ViewFactory.addEditText(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 14, ContextCompat.getColor(getContext(), R.color.edittext_textcolor), 282, 30, 110, y*1, initialName);
		app.util.text.input.ParamWriter.configureInput(nameText, 19, 524288);
		nameInput = nameText;

		createLabel("Replace preset:", x, 0, y*2);
		replaceButton = ViewFactory.addButton(this, R.drawable.button_droplong, ApplicationRcf.helveticaNeue, 12, Color.WHITE, 296, 48, 103, y*2-9, null);
		// The id is needed so the SAVE button's ALIGN_RIGHT rule below can refer to this button.
		replaceButton.setId(1);
		// The picker listener is given the row's top offset, 80.
		replaceButton.setOnClickListener(new PresetPickerListener(this, y*2));
		// Must run after replaceButton is assigned, because setPreset writes the button's text.
		setPreset(presetIndex);

		// SAVE sits on row 3 at top 120, and its right edge is aligned with the replace button.
		saveButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 13, Color.WHITE, 89, 48, 0, y*3, "SAVE");
		((RelativeLayout.LayoutParams)saveButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT, replaceButton.getId());
		saveButton.setOnClickListener(new RecordNameConfirmListener(this));
	}

	/**
	 * Adds a label with vertically centred, right-aligned text and a fixed height of 30.
	 */
	public TextView createLabel(String text, int width, int horzOffset, int topOffset) {
		TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13, Color.WHITE, width, 30, horzOffset, topOffset, text);
		label.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		return label;
	}

	public String getPreset(){
		// Index -1 gives the placeholder text "Preset"; any other index must be within presets or
		// the array access throws.
		return presetIndex==-1 ? "Preset" : getPresets()[presetIndex].toString();
	}	

	public NumberedEntry[] getPresets() {
		return presets;
	}

	public void setListener(PresetSaveListener listener){
		this.listener = listener;
	}

	/**
	 * Sets the selected preset
	 * @param index the selected preset index
	 */
	public void setPreset(int index){
		// Stores the index first so that getPreset reads the new value when the label is
		// refreshed.
		presetIndex = index;
		replaceButton.setText(getPreset());
	}

}
