/*
 * Wraps a view in a dialog sized to its content, with no title bar and a transparent window
 * background.
 */
package app.mixer.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Untitled dialog around a popup view that draws its own background.
 */
public class MessageDialog extends Dialog {
    public MessageDialog(View content) {
        super(content.getContext());
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
