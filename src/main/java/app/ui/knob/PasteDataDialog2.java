/*
 * Lays out a confirmation dialog for pasting processing data from an input channel. It shows a
 * title, on/off switches for HPF, gate and PEQ, a compressor switch only for stereo, a message,
 * and OK and Cancel buttons. The switches sit at fixed positions, while the message and buttons
 * are chained by RelativeLayout rules from the last label created. Button clicks go to
 * PasteOkClickListener and PasteCancelClickListener, which receive this dialog. The PasteListener
 * passed to setListener is kept in the public listener field.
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
public class PasteDataDialog2 extends RelativeLayout {
    public int channelIndex;
    public boolean stereo;
    public ToggleImageButton hpfButton;
    public ToggleImageButton gateButton;
    public ToggleImageButton peqButton;
    public ToggleImageButton compressorButton;
    public ToggleButton okButton;
    public ToggleButton cancelButton;
    public TextView labelView;
    public TextView messageText;


    /**
     * Null after construction until setListener is called.
     */
    public PasteListener listener;

    /**
     * Also used as the message width, so the OK button, which is aligned to the message's right
     * edge, ends at this width.
     */
    public static int DIALOG_WIDTH = 110 + 210;

    public interface PasteListener {
        void onOk(int options);

        void onCancel();
    }

    public ToggleButton createButton(CharSequence text, int x, int y) {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 13, Color.WHITE, 89, 48, x, y, text);
    }

    /**
     * Each switch flips its own state on click and is drawn 8 below the y it is given.
     */
    public ToggleImageButton createSwitch (int x, int y){
        ToggleImageButton newSwitch = ToggleImageButton.createToggleImageButton(this, R.drawable.switch_off, R.drawable.switch_on, 51, 31, x, y + 8);

        newSwitch.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                newSwitch.toggle();
            }
        });

        return newSwitch;
    }

    /**
     * Adds a fixed-height text view to this layout and applies the requested gravity to it.
     */
    public TextView createLabel (String text, int width, int x, int y, int gravity) {

        TextView newLabel = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13, Color.WHITE, width, 30, x, y, text);
        newLabel.setGravity(gravity);

        return newLabel;
    }

    public PasteDataDialog2(Context context, int channel, boolean stereo) {
        super(context);
        channelIndex = channel;
        this.stereo = stereo;
        listener = null;

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        setLayoutParams(params);
        setPadding(12,10,12,10);

        TextView title = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, Typeface.BOLD, 15, Color.WHITE, LayoutParams.WRAP_CONTENT, 30, 0, 0, "Paste Processing Data");
        title.setGravity(Gravity.CENTER);
        ((LayoutParams)title.getLayoutParams()).addRule(CENTER_HORIZONTAL, TRUE);

        // labelView is overwritten for each row, so it ends up as the last label created, and the
        // message is placed below that label.
        labelView = createLabel ("HPF", 210, 110, 50, Gravity.LEFT);
        hpfButton = createSwitch(44, 36);
        // Every switch starts in the on state.
        hpfButton.setToggleState(true);

        labelView = createLabel ("GATE", 210, 110, 95, Gravity.LEFT);
        gateButton = createSwitch(44, 81);
        gateButton.setToggleState(true);

        labelView = createLabel ("PEQ 4", 210, 110, 140, Gravity.LEFT);
        peqButton = createSwitch(44, 126);
        peqButton.setToggleState(true);

        // compressorButton stays null for mono channels, so any code reading it must check for
        // null.
        if (stereo) {
            labelView = createLabel("COMPRESSOR / DE-ESSER", 210, 110, 185, Gravity.LEFT);
            compressorButton = createSwitch(44, 171);
            compressorButton.setToggleState(true);
        } else {
            compressorButton = null;
        }

        // Ids 1, 2 and 3 serve only as anchors for the BELOW, ALIGN_RIGHT, ALIGN_TOP and LEFT_OF
        // rules, and they must stay distinct among these children.
        labelView.setId(1);

        // The channel number is padded to two digits, so 7 gives "07".
        String message = String.format(Locale.getDefault(),"Paste data from input channel %02d... Are you sure?", channelIndex);
        messageText = createLabel (message, DIALOG_WIDTH, 0, 0, Gravity.CENTER_HORIZONTAL);
        messageText.setId(2);
        LayoutParams params2 = (LayoutParams)messageText.getLayoutParams();
        params2.addRule(RelativeLayout.BELOW, labelView.getId());
        params2.topMargin = 15;

        okButton = createButton ("OK", 0, 0);
        okButton.setId(3);
        LayoutParams params3 = (LayoutParams)okButton.getLayoutParams();
        params3.addRule(RelativeLayout.BELOW, messageText.getId());
        params3.addRule(RelativeLayout.ALIGN_RIGHT, messageText.getId());
        // OK sits below the message, with its right edge aligned to the message's right edge.
        params3.topMargin = 10;
        okButton.setOnClickListener(new PasteOkClickListener(this));

        cancelButton = createButton ("CANCEL", 0, 0);
        // Cancel sits to the left of OK with the same top edge. It needs no id because no rule
        // anchors on it.
        LayoutParams params4 = (LayoutParams)cancelButton.getLayoutParams();
        params4.addRule(RelativeLayout.ALIGN_TOP, okButton.getId());
        params4.addRule(RelativeLayout.LEFT_OF, okButton.getId());
        cancelButton.setOnClickListener(new PasteCancelClickListener(this));
    }

    public void setListener(PasteListener listener) {
        this.listener = listener;
    }
}
