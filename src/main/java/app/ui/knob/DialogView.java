/*
 * Builds a confirm dialog panel with a wrapping message above two buttons, cancel to the left of
 * OK. A padded content layout holds every child, and RelativeLayout rules tie each button's
 * position to the message's id. Button clicks go to OkClickListener and CancelClickListener, which
 * get this view and can reach the public listener field. applyScale gives the panel its popup
 * background at the requested scale, and the constructor fixes the layout.
 */
package app.ui.knob;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class DialogView extends RelativeLayout implements Scalable
{
	public final String label;
	public final String okText;
	public final String cancelText;
	public RelativeLayout contentLayout;
	public TextView messageView;
	public ToggleButton okButton;
	public ToggleButton cancelButton;
	public DialogListener listener;
	
	public DialogView(Context context, String label)
	{
		super(context);
		this.label = label;
		this.okText = "OK";
		this.cancelText = "CANCEL";
		this.listener = null;
		
		contentLayout = new RelativeLayout(getContext());
		{
			// The content layout wraps its children, so the dialog's size follows the fixed
			// message width and the buttons below it.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.setLayoutParams(layoutParams);
			contentLayout.setPadding(12, 10, 12, 10);
		}
		
		// The message is 290 wide with wrap-content height; the constructor label is its text.
		messageView = ViewFactory.addTextViewInLayout(
			contentLayout, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 17.0f, Color.WHITE, 290,
			RelativeLayout.LayoutParams.WRAP_CONTENT, 0, 0, label);
		messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		messageView.setMinLines(0);
		// Min zero and max unlimited lines let long messages wrap to any height rather than being
		// cut off.
		messageView.setMaxLines(Integer.MAX_VALUE);
		RelativeLayout.LayoutParams messageParams = (RelativeLayout.LayoutParams)messageView.getLayoutParams();
		messageParams.leftMargin = 12;
		messageParams.topMargin = 14;
		messageParams.rightMargin = 12;
		messageParams.bottomMargin = 24;
		// Ids 1 and 2 exist only so the BELOW, ALIGN_RIGHT and LEFT_OF rules can refer to these
		// views inside this layout.
		messageView.setId(1);

		okButton = createButton(okText, 0, 0);
		okButton.setId(2);
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
			layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, messageView.getId());
			// The negative right and bottom margins pull the button past the message's right edge
			// and into the bottom padding.
			layoutParams.rightMargin = -17;
			layoutParams.bottomMargin = -9;
		}
		okButton.setOnClickListener(new OkClickListener(this));
		
		// The cancel button gets no id because no layout rule refers to it.
		cancelButton = createButton(cancelText, 0, 0); 
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cancelButton.getLayoutParams();
			layoutParams.addRule(RelativeLayout.BELOW, messageView.getId());
			layoutParams.addRule(RelativeLayout.LEFT_OF, okButton.getId());
			layoutParams.rightMargin = -5;
			layoutParams.bottomMargin = -9;
		}
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
		// Only the content layout is added here, because createButton hands each button to the
		// factory with contentLayout as its parent.
		addView(contentLayout);
	}
	
	/**
	 * Needs contentLayout to be assigned first, because it is passed as the parent; each button
	 * uses the blue toggle images and is 89 by 48.
	 */
	public ToggleButton createButton(CharSequence text, int x, int y)
	{
		return ToggleButton.createToggleButton(contentLayout,
			R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
			ApplicationRcf.arial, 13.0f, Color.WHITE, 89, 48, x, y, text);
	}
	
	/**
	 * The background is rebuilt from the popup nine-patch for each scale, so calling this again
	 * replaces the earlier drawable.
	 */
	@Override
	public void applyScale(float scale)
	{
		Resources resources = getContext().getResources();
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(resources, R.drawable.popup, scale));
	}
	
	/**
	 * Only the button's shown text changes; the cancelText field keeps "CANCEL".
	 */
	public void setCancelText(CharSequence text)
	{
		cancelButton.setText(text);
	}
	
	/**
	 * Only the OK button's shown text changes; the okText field keeps "OK".
	 */
	public void setConfirmText(CharSequence text)
	{
		okButton.setText(text);
	}
	
	/**
	 * The listener stays null until this is called.
	 */
	public void setListener(DialogListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Callback pair used to report which of the two dialog buttons was chosen.
	 */
	public interface DialogListener
	{
		void onOk();
		void onCancel();
	}
}
