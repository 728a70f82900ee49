/*
 * Builds the popup content for choosing the mixer address: a title, a text field holding the
 * current address, four mode buttons and an OK button, all placed with RelativeLayout rules. Each
 * mode has a fixed address, and the constructor toggles on the button whose address equals the one
 * passed in, showing the text field only for LAN. Clicks go to separate listener objects that
 * receive this view, and the chosen address is reported through the ConnectionListener that
 * ConnectionSettingsClickListener sets right after construction.
 */
package app.ui.knob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

@SuppressLint("RtlHardcoded")
public class ConnectionSettingsView extends RelativeLayout {
    /**
     * 40 per row step: the mode buttons get y argument 30 (unit minus 10) and OK gets 70.
     */
    public static int unit = 30 + 10;
    public final String currentAddress;

    /**
     * Fixed addresses the modes stand for, compared against the incoming address with equals.
     */
    public final String lanAddress;
    public final String wifiAddress;
    public final String usbAddress;
    public final String tetherAddress;

    public EditText addressInput;
    public ToggleButton lanButton;
    public ToggleButton wifiButton;
    public ToggleButton usbButton;
    public ToggleButton tetherButton;

    public ToggleButton okButton;
    public ConnectionListener listener = null;
    
    public interface ConnectionListener {
        void onAddressSelected(String address);
    }

    public ConnectionSettingsView(Context context, String address) {
        super(context);
        this.currentAddress = address;
        this.lanAddress = "192.168.0.18";
        this.wifiAddress = "192.168.20.1";
        this.usbAddress = "192.168.42.1";
        this.tetherAddress = "192.168.0.1";
        // -2 is LayoutParams.WRAP_CONTENT in both directions; the padding is left, top, right,
        // bottom in raw pixels.
        setLayoutParams(new LayoutParams(-2, -2));
        setPadding(12, 10, 12, 2);
        TextView titleView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeueBold, 1, 15.0f, -1, -2, 30, 0, 0, "Mixer Connection Settings");
        titleView.setGravity(Gravity.CENTER);
        ((LayoutParams) titleView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        this.okButton = createButton("OK", 0, unit * 2 - 10);
        // Ids 1 to 6 are distinct within this layout so addRule(RelativeLayout.LEFT_OF, id) can refer
        // to the buttons.
        this.okButton.setId(2);
        LayoutParams layoutParams = (LayoutParams) this.okButton.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.rightMargin = 0;
        okButton.setOnClickListener(new ConfirmAddressClickListener(this));

        this.addressInput = ViewFactory.addEditText(this, ApplicationRcf.helveticaNeue, 0, 14.0f, ContextCompat.getColor(getContext(), R.color.edittext_textcolor), 160, 30, 0, unit * 2, address);
        this.addressInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Plain text with suggestions turned off, so the keyboard offers no word corrections while
        // an address is typed.
        this.addressInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        this.addressInput.setId(1);
        ((LayoutParams) this.addressInput.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.tetherButton = createButton("TETHER 2", 0, unit * 1 - 10);
        this.tetherButton.setId(3);
        LayoutParams layoutParams2 = (LayoutParams) this.tetherButton.getLayoutParams();
        // Tether and USB both align to the right edge with the same y argument; tether's right
        // margin is 10 against USB's 0, and tether is hidden further down.
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = 10;
        tetherButton.setOnClickListener(new PanelModeOneListener(this));

        this.usbButton = createButton("USB TETHERING", 0, unit * 1 - 10);
        this.usbButton.setId(4);
        LayoutParams layoutParams3 = (LayoutParams) this.usbButton.getLayoutParams();
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.rightMargin = 0;
        usbButton.setOnClickListener(new PanelModeTwoListener(this));

        this.lanButton = createButton("LAN", 0, unit * 1 - 10);
        this.lanButton.setId(5);
        LayoutParams layoutParams4 = (LayoutParams) this.lanButton.getLayoutParams();
        // LAN sits left of USB, and Wi-Fi left of LAN.
        layoutParams4.addRule(RelativeLayout.LEFT_OF, this.usbButton.getId());
        layoutParams4.rightMargin = 0;
        lanButton.setOnClickListener(new PanelModeThreeListener(this));
        
        this.wifiButton = createButton("WI-FI", 0, unit * 1 - 10);
        this.wifiButton.setId(6);
        LayoutParams layoutParams5 = (LayoutParams) this.wifiButton.getLayoutParams();
        layoutParams5.addRule(RelativeLayout.LEFT_OF, lanButton.getId());
        layoutParams5.rightMargin = 0;
        wifiButton.setOnClickListener(new ChannelSelectClickListener(this));

        // All four start off, so at most one ends up on after the match below.
        this.lanButton.setToggleState(false);
        this.wifiButton.setToggleState(false);
        this.usbButton.setToggleState(false);
        this.tetherButton.setToggleState(false);

        // INVISIBLE keeps the button's space in the layout, and it is still toggled on when the
        // address matches tetherAddress.
        this.tetherButton.setVisibility(View.INVISIBLE);

        // address must be non-null or equals throws NullPointerException. An address matching none
        // of the four leaves every button off and the field at its default visibility; the default
        // address in AppSettings equals wifiAddress, which turns Wi-Fi on and hides the field.
        if (address.equals(this.lanAddress)) {
            this.lanButton.setToggleState(true);
            this.addressInput.setVisibility(View.VISIBLE);
        } else if (address.equals(this.wifiAddress)) {
            this.wifiButton.setToggleState(true);
            this.addressInput.setVisibility(View.INVISIBLE);
        } else if (address.equals(this.usbAddress)) {
            this.usbButton.setToggleState(true);    
            this.addressInput.setVisibility(View.INVISIBLE);
        } else if (address.equals(this.tetherAddress)) {
            this.tetherButton.setToggleState(true);  
            this.addressInput.setVisibility(View.INVISIBLE);      
        }
    }

    public void setListener(ConnectionListener connectionListener) {
        this.listener = connectionListener;
    }

    /**
     * Every button shares the blue off and on drawables, 13-point Arial, colour -1 (opaque white)
     * and fixed 150 and 48 arguments; only the text and position vary.
     */
    public ToggleButton createButton(CharSequence text, int x, int y) {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arial, 13.0f, -1, 150, 48, x, y, text);
    }

}
