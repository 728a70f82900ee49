/*
 * Builds the content of the save popup: a centered title, a "Save as:" caption, a name field
 * prefilled with the default name, and a SAVE button wired to SaveConfirmListener. The listener
 * field stays null until setListener is called, and clicks do nothing until then.
 */
package app.ui.shows;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import app.util.text.input.ParamWriter;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

@SuppressLint({"RtlHardcoded"})
public class SaveDialog extends RelativeLayout {
    public final String defaultName;
    public EditText nameField;
    public ToggleButton saveButton;
    // Width of the caption column, 95. The name field starts at x 110.
    public static int titleWidth = 110 - 15;
    // Vertical step between rows, 40: the title is at 0, the name row at 40 and the button at 80.
    public static int rowSpacing = 30 + 10;
    public SaveDialogListener listener = null;

    public interface SaveDialogListener {
    }

    public SaveDialog(Context context, String defaultName) {
        super(context);
        this.defaultName = defaultName;
        setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
        setPadding(12, 10, 12, 10);
        int r = rowSpacing;
        TextView title = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, 1, 15.0f, -1, -2, 30, 0, 0, "Save Show");
        title.setGravity(Gravity.CENTER);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 13.0f, -1, titleWidth, 30, 0, r * 1, "Save as:").setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.nameField = ViewFactory.addEditText(this, ApplicationRcf.helveticaNeue, 0, 14.0f, ContextCompat.getColor(getContext(), R.color.edittext_textcolor), 282, 30, 110, r * 1, defaultName);
        ParamWriter.configureInput(this.nameField, 19, 524288);
        // The field needs a non-zero id before the button's ALIGN_RIGHT rule below can refer to
        // it.
        this.nameField.setId(1);
        // The button is placed at x 0 and then aligned to the right edge of the name field.
        this.saveButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 13.0f, -1, 89, 48, 0, r * 2, "SAVE");
        ((RelativeLayout.LayoutParams) this.saveButton.getLayoutParams()).addRule(RelativeLayout.ALIGN_RIGHT, this.nameField.getId());
        this.saveButton.setOnClickListener(new SaveConfirmListener(this));
    }

    public void setListener(SaveDialogListener listener) {
        this.listener = listener;
    }
}
