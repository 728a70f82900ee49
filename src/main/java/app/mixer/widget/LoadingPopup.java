/*
 * Shows an indeterminate spinner centred above a wrapping text label, inside a wrap-content
 * container whose outer background comes from applyScale as a scaled nine-patch. The label starts
 * with null text, so at first only the spinner and its margins are visible. setMessage replaces
 * the text afterwards.
 */
package app.mixer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class LoadingPopup extends RelativeLayout implements Scalable {
    public RelativeLayout container;
    public ProgressBar spinner;
    public TextView messageView;

    public LoadingPopup(Context context) {
        super(context);
        this.container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        this.container.setLayoutParams(params);
        this.container.setPadding(12, 10, 12, 10);
        ProgressBar progressBar = new ProgressBar(getContext());
        this.spinner = progressBar;
        progressBar.setIndeterminate(true);
        // The spinner needs a fixed id so the label can be placed below it.
        this.spinner.setId(1);
        // The spinner is fixed at 37 by 37, then centred horizontally by the rule added below.
        ViewFactory.placeInLayout(this.container, this.spinner, 37, 37, 0, 0);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) this.spinner.getLayoutParams();
        params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params2.topMargin = 12;
        params2.bottomMargin = 12;
        // The label is 290 wide and has no line limit (set below), so long messages wrap instead
        // of being cut.
        TextView label = ViewFactory.addTextViewInLayout(this.container, ApplicationRcf.helveticaNeue, 0, 17.0f, -1, 290, -2, 0, 0, null);
        label.setMinLines(0);
        label.setMaxLines(Integer.MAX_VALUE);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) label.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW, this.spinner.getId());
        params3.leftMargin = 12;
        params3.topMargin = 14;
        params3.rightMargin = 12;
        params3.bottomMargin = 14;
        this.messageView = label;
        addView(this.container);
    }

    @Override // app.mixer.widget.Scalable
    public void applyScale(float scale) {
        Drawable background = ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.popup, scale);
        setBackgroundDrawable(background);
    }

    /**
     * Can be called at any time after construction, because the constructor already set
     * messageView.
     */
    public void setMessage(CharSequence content) {
        this.messageView.setText(content);
    }
}
