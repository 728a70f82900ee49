package app.ui.knob;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Ends name editing on the IME Done action. Clearing the focus lets the field's focus listener
 * commit the name; the keyboard is then hidden.
 */
public class NameEditorActionListener implements TextView.OnEditorActionListener {
    public final View strip;

    public NameEditorActionListener(View strip) {
        this.strip = strip;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false;
        }
        v.clearFocus();
        InputMethodManager imm = (InputMethodManager) strip.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return true;
    }
}
