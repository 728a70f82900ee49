/*
 * Settings panel with two groups of toggles: a grid of three player/recorder mode combinations and
 * a row of five multitrack channel counts. setMode shows the channel row only while the
 * multi/stereo mode is selected. Channel clicks (e.g. Channels10Click) check one toggle and call
 * notifyChannels, which writes the count and then the mode into the shared MixerState and sends
 * both to the device controller. Updates coming back from MixerState arrive through
 * onPlayRecModeChanged and onEvent and only move toggles, without sending anything. onInfoText
 * raises an input-blocking overlay with a message.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.ui.knob.Bindable;
import app.mixer.widget.LoadingPopup;
import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ViewFactory;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

public class RecorderSettingsView
extends RelativeLayout
implements Scalable, Bindable, MixerState.StateListener {
    public final DeviceController manager;
    public RelativeLayout overlay;
    public MixerState engine;
    public LoadingPopup messageView;
    public ToggleButton stereoToggle;
    public ToggleButton stereoMultiToggle;
    public ToggleButton multiStereoToggle;
    public TextView titleView;
    public ImageView divider;
    public ToggleButton channels4Toggle;
    public ToggleButton channels8Toggle;
    public ToggleButton channels10Toggle;
    public ToggleButton channels16Toggle;
    public ToggleButton channels20Toggle;
    /**
     * Fixed panel size; TabContainerView sizes this view with these values, and the overlay covers
     * the same area.
     */
    public static int panelWidth = 816;
    public static int panelHeight = 606;

    public RecorderSettingsView(Context context, DeviceController deviceController) {
        super(context);
        this.manager = deviceController;
        this.engine = MixerState.getInstance();
        // Centres a 400-wide block of two 200-wide columns: (816 - 200) / 2 = 308 starts the first
        // column, and rightX = 508 starts the second.
        int x = (panelWidth - 200) / 2;
        TextView textView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 34.0f, -3355444, panelWidth, -2, 0, 60, "PLAY/REC MODE");
        textView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 26.0f, -3355444, 400, -2, x, 134, "Player");
        this.addDivider(x, 225, 400);
        this.addTextLabel(x, 225, 200, "Stereo");
        int rightX = x + 200;
        this.addTextLabel(rightX, 225, 200, "Multitrack");
        // Right-aligned and 144 high, so it spans both 72-pixel toggle rows at y 225 and 297 to
        // the left of the row labels.
        textView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 26.0f, -3355444, 200, 144, x - 200 - 12 - 120, 225, "Recorder");
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.addRightLabel(x, 225, 200, "Stereo");
        this.addRightLabel(x, 297, 200, "Multitrack");
        this.stereoToggle = this.addToggle(x, 225, 200, "Stereo/Stereo");
        this.stereoToggle.setOnClickListener(new SetModeZeroListener(this));
        this.stereoToggle.setToggleState(true);
        this.stereoMultiToggle = this.addToggle(rightX, 225, 200, "Stereo/Multi");
        this.stereoMultiToggle.setOnClickListener(new SetModeOneListener(this));
        this.stereoMultiToggle.setToggleState(false);
        this.multiStereoToggle = this.addToggle(x, 297, 200, "Multi/Stereo");
        this.multiStereoToggle.setOnClickListener(new SetModeTwoListener(this));
        this.multiStereoToggle.setToggleState(false);
        // Centres the channel row: four 96-pixel steps plus one 74-wide toggle give 458, so x =
        // (816 - 458) / 2 = 179 and the toggles land at 179, 275, 371, 467 and 563, ending at 637
        // = 179 + 458.
        x = (panelWidth - (4 * 96 + 74)) / 2;
        this.titleView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 21.0f, -3355444, 4 * 96 + 74, -2, x, 435, "MULTITRACK CHANNELS");
        this.divider = this.addDivider(x, 509, 4 * 96 + 74);
        this.channels4Toggle = this.addToggle(x, 475, 74, "4");
        this.channels4Toggle.setOnClickListener(new SetChannels4Listener(this));
        this.channels4Toggle.setToggleState(false);
        x += 96;
        this.channels8Toggle = this.addToggle(x, 475, 74, "8");
        this.channels8Toggle.setOnClickListener(new SetChannels8Listener(this));
        this.channels8Toggle.setToggleState(false);
        x += 96;
        this.channels10Toggle = this.addToggle(x, 475, 74, "10");
        this.channels10Toggle.setOnClickListener(new Channels10Click(this));
        this.channels10Toggle.setToggleState(false);
        x += 96;
        this.channels16Toggle = this.addToggle(x, 475, 74, "16");
        this.channels16Toggle.setOnClickListener(new Channels16Click(this));
        this.channels16Toggle.setToggleState(false);
        // Placed at x + 96 without advancing x.
        this.channels20Toggle = this.addToggle(x + 96, 475, 74, "20");
        this.channels20Toggle.setOnClickListener(new Channels20Click(this));
        this.channels20Toggle.setToggleState(true);
        // translucent overlay that blocks input while a message is shown
        this.overlay = new RelativeLayout(this.getContext());
        this.overlay.setBackgroundColor(0x66000000);
        this.overlay.setGravity(Gravity.CENTER);
        this.overlay.setClickable(true);
        this.overlay.setVisibility(View.INVISIBLE);
        this.messageView = new LoadingPopup(this.getContext());
        ViewFactory.placeInLayout(this.overlay, this.messageView, -2, -2, 0, 0);
        ViewFactory.placeInLayout(this, this.overlay, panelWidth, panelHeight, 0, 0);
    }

    /**
     * Right-aligned row label ending 12 pixels left of x and 72 high like the toggles; e.g. x 308
     * and width 200 place it from 96 to 296.
     */
    public final TextView addRightLabel(int x, int y, int width, CharSequence text) {
        TextView textView = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 22.0f, -3355444, width, 72, x - width - 12, y, text);
        textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        return textView;
    }

    /**
     * Column label placed 36 pixels above the row top y, so it sits over the toggle in that
     * column.
     */
    public final TextView addTextLabel(int x, int y, int width, CharSequence text) {
        return ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, 0, 22.0f, -3355444, width, -2, x, y - 36, text);
    }

    public DeviceController getManager() {
        return this.manager;
    }

    public ImageView addDivider(int x, int y, int width) {
        ImageView imageView = new ImageView(this.getContext());
        imageView.setBackgroundColor(-3355444);
        ViewFactory.placeInLayout(this, imageView, width, 2, x, y - 36 - 5);
        return imageView;
    }

    public final ToggleButton addToggle(int x, int y, int width, CharSequence label) {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_verybig_green_off, R.drawable.toggle_button_verybig_red_on, ApplicationRcf.arial, 20.0f, -1, width, 72, x, y, label);
    }

    /**
     * Returns 0, 1 or 2 for the first checked toggle in that order, or -1 when none is checked;
     * notifyMode writes and sends whatever this returns, -1 included.
     */
    public int getMode() {
        if (this.stereoToggle.checked) {
            return 0;
        }
        if (this.stereoMultiToggle.checked) {
            return 1;
        }
        if (this.multiStereoToggle.checked) {
            return 2;
        }
        return -1;
    }

    /**
     * Same scheme for channel counts: the value of the first checked toggle, or -1.
     */
    public int getMultitrackChannels() {
        if (this.channels4Toggle.checked) {
            return 4;
        }
        if (this.channels8Toggle.checked) {
            return 8;
        }
        if (this.channels10Toggle.checked) {
            return 10;
        }
        if (this.channels16Toggle.checked) {
            return 16;
        }
        if (this.channels20Toggle.checked) {
            return 20;
        }
        return -1;
    }

    /**
     * Writes the count into the state as the output index and sends it. It then calls notifyMode,
     * so every channel change also re-sends the current mode.
     */
    public void notifyChannels() {
        this.engine.setOutputIndex(this.getMultitrackChannels(), this);
        this.getManager().sendParam(104, 0, 16, this.getMultitrackChannels());
        this.notifyMode();
    }

    /**
     * Writes the mode into the shared state as the source index and sends it to the device.
     */
    public void notifyMode() {
        this.engine.setSourceIndex(this.getMode(), this);
        this.getManager().sendParam(104, 0, 19, this.getMode());
    }

    /**
     * While shown, the clickable overlay takes touches meant for the toggles beneath; the message
     * is set even when hiding.
     */
    @Override
    public void onInfoText(boolean shown, String message) {
        this.overlay.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        this.messageView.setMessage(message);
    }

    @Override
    public void applyScale(float scale) {
        // Rebuilds the nine-patch background for the given scale on each call.
        this.setBackgroundDrawable(ViewFactory.createNinePatchDrawable(this.getContext().getResources(), R.drawable.main_background, scale));
    }

    @Override
    public void bind() {
        // TabContainerView calls this right after adding the view.
        this.engine.addInfoListener(this);
    }

    @Override
    public void onPlayRecModeChanged(int mode) {
        // Only moves toggles; nothing is sent back to the state or the device.
        this.setMode(mode);
    }

    @Override
    public void onEvent(int channels) {
        // Only moves toggles; nothing is sent back to the state or the device.
        this.setMultitrackChannels(channels);
    }

    /**
     * Values outside 0..2 are ignored, leaving toggles and visibility as they were. After the
     * toggles change, getMode returns the new value; e.g. mode 2 shows the channel row and its
     * title, while 0 or 1 hides them.
     */
    public void setMode(int mode) {
        if (!(mode < 0 || mode >= 3)) {
            this.stereoToggle.setToggleState(mode == 0);
            this.stereoMultiToggle.setToggleState(mode == 1);
            this.multiStereoToggle.setToggleState(mode == 2);
            // the channel count choice only applies to the multitrack recorder mode
            int visibility = this.getMode() == 2 ? View.VISIBLE : View.INVISIBLE;
            this.titleView.setVisibility(visibility);
            this.divider.setVisibility(visibility);
            this.channels4Toggle.setVisibility(visibility);
            this.channels8Toggle.setVisibility(visibility);
            this.channels10Toggle.setVisibility(visibility);
            this.channels16Toggle.setVisibility(visibility);
            this.channels20Toggle.setVisibility(visibility);
        }
    }

    @Override
    public void unbind() {
        // TabContainerView calls this when the page is replaced.
        this.engine.detailListeners.remove(this);
    }

    /**
     * Accepts only 4, 8, 10, 16 and 20 and checks exactly that toggle; any other value, including
     * -1, leaves the toggles unchanged.
     */
    public void setMultitrackChannels(int channels) {
        if (channels == 4 || channels == 8 || channels == 10 || channels == 16 || channels == 20) {
            this.channels4Toggle.setToggleState(channels == 4);
            this.channels8Toggle.setToggleState(channels == 8);
            this.channels10Toggle.setToggleState(channels == 10);
            this.channels16Toggle.setToggleState(channels == 16);
            this.channels20Toggle.setToggleState(channels == 20);
            return;
        }
    }

}
