/*
 * Dialog content for naming a recording: a centred title, a "File name:" label beside an edit
 * field prefilled with the given name, and a SET button below the field's right edge. Rows are
 * rowHeight (40) apart, so the field row is at y 40 and the button row at y 80. The field accepts
 * at most 32 characters. SET clicks go to RecordNameSubmitListener, which acts only after
 * setListener has supplied a callback.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import androidx.core.content.ContextCompat;
import app.util.text.input.ParamWriter;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint("RtlHardcoded")
public class RecordNameView extends RelativeLayout {
    /**
     * fieldTop is 95 and serves as the label's width. The field starts at x 110, leaving a 15-unit
     * gap between the label and the field.
     */
    public static int fieldTop = 110 - 15;
    /**
     * 40 is a 30-high row plus 10 of spacing.
     */
    public static int rowHeight = 30 + 10;
    public final String fileName;
    public TextView nameField;
    public ToggleButton setButton;
    /**
     * Stays null until setListener is called; the SET handler does nothing while it is null.
     */
    public RecordNameCallback listener = null;

    public RecordNameView(Context context, String fileName) {
        super(context);
        this.fileName = fileName;

        // -2 is WRAP_CONTENT, so the dialog sizes itself to its children.
        setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        setPadding(12, 10, 12, 10);
        int row = rowHeight;

        TextView title = ViewFactory.addTextViewInLayout(
                this,
                ApplicationRcf.helveticaNeueBold,
                1,
                15.0f,
                -1,
                -2,
                30,
                0,
                0,
                "Recording File Name"
        );
        // This centres the title across the dialog.
        title.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView labelLeft = ViewFactory.addTextViewInLayout(
                this,
                ApplicationRcf.helveticaNeue,
                0,
                13.0f,
                -1,
                fieldTop,
                30,
                0,
                row * 1,
                "File name:"
        );
        // The label text ends next to the field.
        labelLeft.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        EditText edit = ViewFactory.addEditText(
                this,
                ApplicationRcf.helveticaNeue,
                0,
                14.0f,
                ContextCompat.getColor(getContext(), R.color.edittext_textcolor),
                282,
                30,
                110,
                row * 1,
                fileName
        );
        ParamWriter.configureInput(edit, 19, 524288);
        nameField = edit;
        // A fixed id lets the SET button's ALIGN_RIGHT rule refer to the field; without it the
        // rule would have no anchor.
        edit.setId(1);
        // Longer input is rejected. setFilters replaces any filters already on the field.
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32)});

        // The button's right edge follows the field's, and rightMargin -5
        // moves it 5 further right.
        setButton = ToggleButton.createToggleButton(
                this,
                R.drawable.toggle_button_blu_off,
                R.drawable.toggle_button_blu_on,
                ApplicationRcf.arial,
                13.0f,
                -1,
                89,
                48,
                0,
                row * 2,
                "SET"
        );
        ((RelativeLayout.LayoutParams) setButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT, nameField.getId());
        ((RelativeLayout.LayoutParams) setButton.getLayoutParams()).rightMargin = -5;
        setButton.setOnClickListener(new RecordNameSubmitListener(this));
    }

    /**
     * Must be called before SET is pressed for the click to have any effect.
     */
    public void setListener(RecordNameCallback callback) {
        listener = callback;
    }

    /**
     * Marker type with no methods; RecordNameSubmitListener casts it to a concrete callback in
     * order to use it.
     */
    public interface RecordNameCallback {
    }
}
