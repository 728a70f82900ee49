package app.dynamics.ui;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * Ends name editing on the IME done action. Dropping the focus makes ChannelNameFocusListener
 * commit the name, and returning false lets the field hide the keyboard.
 */
public class ChannelNameEditorListener implements TextView.OnEditorActionListener {
    public final ChannelStripView owner;

    public ChannelNameEditorListener(ChannelStripView view) {
        this.owner = view;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            v.clearFocus();
        }
        return false;
    }
}
