package app.mixer.widget;

import androidx.fragment.app.DialogFragment;

public interface MessageListener {
    /**
     * Shows the dialog under the given tag.
     */
    void deliver(DialogFragment source, String message);
}
