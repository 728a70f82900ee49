/*
 * Settings page holding one CONNECT toggle button over two background images. Its own rebuild runs
 * from the base constructor after computeLayout: it creates the left and right images itself and
 * then calls buildContent. bind and unbind do nothing.
 */
package app.settings;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.ui.knob.Bindable;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class ConnectPanel
        extends ImageBasePanel
        implements Bindable {



    public Button connectButton;

    public ConnectPanel(Context context, DeviceController manager, SettingsPanel.SettingsHost host) {
        super(context, manager, host);
    }

    @Override
    public void rebuild() {
        MixerState model = MixerState.getInstance();

        leftImage = createImage(0);
        rightImage = createImage(halfWidth);

        buildContent();
    }

    @Override
    public void computeLayout() {
        int half = width / 2;
        rowOffset = halfWidth / 2;
        // With layoutWidth at 816, this gives 816 / 2 / 2 - 30 = 174.
        rowOffset = (layoutWidth / 2) / 2 - 30;
    }

    @Override
    public void buildContent() {

        int width = 150;
        // Centers the 150-wide button in the left half. With halfWidth 408, x = (408 - 150) / 2 =
        // 129.
        int x = (halfWidth - width) / 2;

        Button connectButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_medium_off, R.drawable.toggle_button_medium_on, ApplicationRcf.helveticaNeue, 16f, Color.WHITE, width, 48, x, 23, "CONNECT");
        connectButton.setOnClickListener(new ConnectClickListener(this));

        // This runs inside the super constructor. The field has no initializer, so this assignment
        // is not overwritten when the subclass's own initialization runs.
        this.connectButton = connectButton;
    }

    @Override
    public void bind() {
    }

    @Override
    public void unbind() {
    }
}
