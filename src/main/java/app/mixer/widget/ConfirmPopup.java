/*
 * Builds a popup that shows a message label above an OK button, both inside an inner container;
 * applyScale supplies the outer background. Clicking OK runs ConfirmClickListener, which reads the
 * listener given to setListener. With no listener set, the click does nothing.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class ConfirmPopup extends RelativeLayout implements Scalable {
    public final String message;
    public ConfirmListener listener = null;
    public RelativeLayout container = null;
    public TextView messageView = null;
    public ToggleButton okButton = null;

    public interface ConfirmListener {
    }

    public ConfirmPopup(Context context, String message) {
        super(context);
        this.message = message;
        this.container = new RelativeLayout(getContext());
        // -2 is wrap_content, so the container sizes itself to the label and button plus its
        // padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        this.container.setLayoutParams(params);
        this.container.setPadding(12, 12, 12, 10);
        // The label is 290 wide and gets unlimited lines just below, so a long message wraps and
        // makes the popup taller.
        TextView label = ViewFactory.addTextViewInLayout(this.container, ApplicationRcf.helveticaNeue, 0, 17.0f, -1, 290, -2, 0, 0, message);
        label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        label.setMinLines(0);
        label.setMaxLines(Integer.MAX_VALUE);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) label.getLayoutParams();
        params2.leftMargin = 12;
        params2.topMargin = 12;
        params2.rightMargin = 12;
        params2.bottomMargin = 24;
        this.messageView = label;
        // Ids 1 and 2 let the button's BELOW and ALIGN_RIGHT rules refer to the label inside the
        // same container.
        label.setId(1);
        this.okButton = ToggleButton.createToggleButton(this.container, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 13.0f, -1, 89, 48, 0, 0, "OK");
        this.okButton.setId(2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) this.okButton.getLayoutParams();
        // This puts the button under the label's right edge.
        params3.addRule(RelativeLayout.BELOW, label.getId());
        params3.addRule(RelativeLayout.ALIGN_RIGHT, label.getId());
        // Negative margins move the button out past the label's right edge and down into the
        // container's bottom padding.
        params3.rightMargin = -17;
        params3.bottomMargin = -9;
        this.okButton.setOnClickListener(new ConfirmClickListener(this));
        addView(this.container);
    }

    @Override // app.mixer.widget.Scalable
    public void applyScale(float scale) {
        // The scaled nine-patch is set on the outer layout, not on the inner container.
        Drawable background = ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.popup, scale);
        setBackgroundDrawable(background);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
