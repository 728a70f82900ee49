/*
 * Confirmation panel for pasting processing data from a channel. It shows a centred title, two
 * label-and-switch rows for PEQ 8 and the compressor/limiter (both on by default), a message
 * naming the source channel, and OK and CANCEL buttons. The rows use absolute positions, while the
 * message and buttons hang off each other through RelativeLayout rules keyed on ids 1 to 3, so
 * those ids must stay distinct. OK passes the switch states to the PasteListener through
 * PasteConfirmListener, and CANCEL goes to DismissClickListener.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

@SuppressLint("RtlHardcoded")
public class PasteDataDialog extends RelativeLayout {

	private final static int LABEL_WIDTH = 210;
	private final static int BUTTON_WIDTH = 110;
	private final static int LABEL_HEIGHT = 30;
	
	/**
	 * Works out to 320, the width of the message row; OK is right-aligned to it.
	 */
	public static int DIALOG_WIDTH = BUTTON_WIDTH + LABEL_WIDTH;
	
    public TextView topLabel;
    public TextView messageText;

	public ToggleImageButton peq8Toggle;
	public ToggleImageButton compToggle;
	
	public ToggleButton okButton;
	public ToggleButton cancelButton;
	
	public interface PasteListener {
		/**
		 * selected is the bit mask built by PasteConfirmListener: bit 0 for PEQ 8, bit 1 for the
		 * compressor/limiter.
		 */
		void onPaste(int selected);
	}
	
	/**
	 * Stays null until setListener is called; PasteConfirmListener skips the callback while it is
	 * null.
	 */
	public PasteListener listener;
	public int channel;
	
	public PasteDataDialog(Context context, int channel) {
		super(context);
		
		this.channel = channel;
		this.listener = null;
		
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setPadding(12, 10, 12, 10);
		
		TextView title = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, Typeface.BOLD, 15, Color.WHITE, 
				LayoutParams.WRAP_CONTENT, LABEL_HEIGHT, 0, 0, "Paste Processing Data");
		title.setGravity(Gravity.CENTER);
		((RelativeLayout.LayoutParams)title.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, -1);

		topLabel = createLabel("PEQ 8", LABEL_WIDTH, 110, 50, Gravity.LEFT);
		peq8Toggle = createToggle(44, 36);
		peq8Toggle.setToggleState(true);
		
		// topLabel is reassigned here, so the id and the message's BELOW rule attach to the
		// compressor row, which puts the message under the lower row.
		topLabel = createLabel("COMPRESSOR / LIMITER", LABEL_WIDTH, 110, 95, Gravity.LEFT);
		compToggle = createToggle(44, 81);
		compToggle.setToggleState(true);
		
		topLabel.setId(1);

		// Channel 0 is worded as the main output; other channels are zero-padded to two digits, so
		// 3 shows as 03.
		if (this.channel == 0)
			messageText = createLabel("Paste data from main output channel... Are you sure?", DIALOG_WIDTH, 0, 0, Gravity.CENTER_HORIZONTAL);
		else
			messageText = createLabel(String.format(Locale.getDefault(), "Paste data from output channel %02d... Are you sure?", this.channel),
					DIALOG_WIDTH, 0, 0, Gravity.CENTER_HORIZONTAL);
		messageText.setId(2);
		
		RelativeLayout.LayoutParams msgLayout = (RelativeLayout.LayoutParams)messageText.getLayoutParams();
		msgLayout.addRule(RelativeLayout.BELOW, topLabel.getId());
		msgLayout.topMargin = 15;
		
		okButton = createButton("OK", 0, 0);
		okButton.setId(3);
		
		RelativeLayout.LayoutParams okLayout = (RelativeLayout.LayoutParams)okButton.getLayoutParams();
		okLayout.addRule(RelativeLayout.BELOW, messageText.getId());
		okLayout.addRule(RelativeLayout.ALIGN_RIGHT, messageText.getId());
		okLayout.topMargin = 10;
		
		okButton.setOnClickListener(new PasteConfirmListener(this));
		
		cancelButton = createButton("CANCEL", 0, 0);
		RelativeLayout.LayoutParams cancelLayout = (RelativeLayout.LayoutParams)cancelButton.getLayoutParams();
		cancelLayout.addRule(RelativeLayout.ALIGN_TOP, okButton.getId());
		// CANCEL sits on OK's top edge, to its left, so both buttons depend on OK's id 3.
		cancelLayout.addRule(RelativeLayout.LEFT_OF, okButton.getId());

		cancelButton.setOnClickListener(new DismissClickListener(this));
		
	}

	public ToggleButton createButton(CharSequence label, int x, int y) {
		ToggleButton btn = ToggleButton.createToggleButton(this, 
				R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on,
				ApplicationRcf.arial, 13, Color.WHITE,
				89, 48, x, y, label);
		return btn;
	}
	
	/**
	 * Adds 8 to y to shift the 31-pixel-high switch against the given row position; each click
	 * flips that switch's own state.
	 */
	public ToggleImageButton createToggle(int x, int y) {
		ToggleImageButton button = ToggleImageButton.createToggleImageButton(this,
				R.drawable.switch_off, R.drawable.switch_on,
				51, 31, x, y + 8);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				button.toggle();
			}});
		return button;
	}
	
	public TextView createLabel(String text, int width, int x, int y, int gravity) {
		TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13, Color.WHITE,
				width, LABEL_HEIGHT, x, y, text);
		label.setGravity(gravity);
		return label;
	}
	
	public void setListener(PasteListener listener) {
		this.listener = listener;
	}

	
}
