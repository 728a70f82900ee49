/*
 * Builds the main-output strip: a play toggle, a dB readout, a mute toggle, mute-OUTS and mute-FX
 * toggles and four DCA mute toggles, each with its own click listener. The constructor lays these
 * out and ends with bind. bind registers the strip in the model's flag-listener list, copies the
 * current flags into the toggles and listens to cell (0,0,0). From then on the model callbacks
 * mirror state into the buttons and the level label, and unbind undoes the registration, so bind
 * and unbind must come in pairs.
 */
package app.ui.knob;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.mixer.widget.VolumeFader;
import androidx.core.content.ContextCompat;
import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

public class FaderStripView extends RelativeLayout implements Bindable, MixerState.CellChangeListener, MixerState.FlagListener {
    /**
     * Used as the strip's width and height when MainViewBuilder places it; LEFT_X also sets the
     * width of the MAIN LR label.
     */
    public static int LEFT_X = 102;
    public static int TOP_Y = 564;
    /**
     * dB values spread evenly over fader positions 0 to 1; getLevelText interpolates between
     * neighbouring entries.
     */
    public double[] dbTable = VolumeFader.getDefaultTable();
    /**
     * The cell this strip listens to while it is bound. unbind sets it to null, and
     * MuteButtonListener checks for that before it writes.
     */
    public MixerState.Column bound;
    public ToggleButton[] dcaButtons;
    public float level;
    public TextView levelLabel;
    public final DeviceController manager;
    public ToggleImageButton muteButton;
    public ToggleButton muteFxButton;
    public ToggleButton muteOutsButton;
    public final MixerState mixer;
    public ToggleImageButton playButton;

    @Override
    public void onBypassSet(boolean z) {
        muteButton.setToggleState(z);
    }
    /**
     * Replays the play status, the outs and FX flags and all four DCA flags, so the toggles match
     * the model before any change arrives.
     */
    @Override
    public void bind() {
        MixerState state = mixer;
        state.effects.add(this);
        onCountSet(state.cursorX);
        onMuteToggle(state.autoPlay);
        onHoldToggled(state.busy);
        // The DCA flags live in cells (1, 25..28, 0), the same cells that DcaMuteListener writes.
        for (int i = 1; i <= 4; i++) {
            onFlagSet(i, state.getCell(1, i + 24, 0).active);
        }
        bound = mixer.getCell(0, 0, 0);
        bound.addListener(this);
    }
    @Override
    public void onBeatSet(int i) {
    }
    /**
     * Only status 1 lights the play toggle; any other value turns it off.
     */
    private void setStatus(int i) {
        playButton.setToggleState(i == 1);
    }
    @Override
    public void onCountSet2(int i) {
    }
    @Override
    public void onEnableChanged(boolean on) {
    }
    @Override
    public void onFxNamed(int i, String str) {
    }
    @Override
    public void onFxK(float f) {
    }

    @Override
    public void onBlend(float level) {
        setFader(level);
    }
    @Override
    public void onBlink(boolean b) {
    }
    @Override
    public void onClip(boolean blink) {
    }

    @Override
    public void onCountSet(int c) {
        setStatus(c);
    }
    /**
     * i is 1-based (1 to 4) and maps to DCA button slots 0 to 3.
     */
    @Override
    public void onFlagSet(int i, boolean b) {
        dcaButtons[i - 1].setToggleState(b);
    }
    /**
     * Must follow a bind, because bound is dereferenced; a second unbind throws a
     * NullPointerException.
     */
    @Override
    public void unbind() {
        mixer.effects.remove(this);
        bound.cellListeners.remove(this);
        bound = null;
    }
    @Override
    public void onMuteToggle(boolean z) {
        muteOutsButton.setToggleState(z);
    }
    @Override
    public void onHoldToggled(boolean z) {
        muteFxButton.setToggleState(z);
    }
    public String getLevelText() {
        String sb;
        if (level == 0.0f) {
            sb = "-INF";
        } else {
            double clamp = level;
            if (clamp > 1.0d) {
                clamp = 1.0d;
            } else if (clamp < 0.0d) {
                clamp = 0.0d;
            }
            // linear interpolation between the neighbouring entries of the dB table
            double dbVal;
            // With an 11-entry table and level 0.55, interpolated is 5.5, giving the midpoint of
            // entries 5 and 6; level 1.0 gives 10 and takes the last entry directly.
            double interpolated = (dbTable.length - 1) * clamp;
            if (interpolated >= dbTable.length - 1) {
                dbVal = dbTable[dbTable.length - 1];
            } else {
                int i = (int) interpolated;
                dbVal = dbTable[i] + (dbTable[i + 1] - dbTable[i]) * (interpolated - i);
            }
            // Locale.US keeps a point as the decimal separator whatever the device language.
            sb = String.format(Locale.US, "%.2f dB", dbVal);
        }
        return sb;
    }
    public void setFader(float value) {
        level = value;
        levelLabel.setText(getLevelText());
    }
    public DeviceController getManager() {
        return manager;
    }
    /**
     * The toggles are 89x48 at x 7. The DCA loop starts at y 342 and steps by 48, giving y 342,
     * 390, 438 and 486. bind runs last because its callbacks touch every button.
     */
    public FaderStripView(Context context, DeviceController deviceController) {
        super(context);
        manager = deviceController;
        mixer = MixerState.getInstance();
        setClickable(true);
        setBackgroundResource(R.drawable.fastview_background);
        playButton = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_play_pause_off, R.drawable.toggle_button_play_pause_on, 89, 48, 7, 6);
        playButton.setOnClickListener(new FaderStripClickListener(this));
        levelLabel = ViewFactory.addTextView(this, 14.0f, ContextCompat.getColor(getContext(), R.color.strip_level), 77, 13, 69);
        muteButton = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_mute_off, R.drawable.toggle_button_mute_on, 89, 48, 7, 103);
        muteButton.setOnClickListener(new MuteButtonListener(this));
        ViewFactory.addTextViewInLayout(this, ApplicationRcf.arialBold, 1, 14.0f, ChannelStrip.getMainNameColorRes(getContext()), LEFT_X, -2, 0, 160, "MAIN LR");
        muteOutsButton = addRedButton("Mute OUTS", 191);
        muteOutsButton.setOnClickListener(new MuteOutsListener(this));
        muteFxButton = addRedButton("Mute FX", 265);
        muteFxButton.setOnClickListener(new MuteFxListener(this));
        dcaButtons = new ToggleButton[4];
        int y = 342;
        for (int i = 1; i <= dcaButtons.length; i++) {
            ToggleButton btn = addRedButton(String.format(Locale.getDefault(), "Mute DCA%d", i), y);
            btn.setOnClickListener(new DcaMuteListener(this, i));
            dcaButtons[i - 1] = btn;
            y += 48;
        }
        bind();
    }
    public final ToggleButton addRedButton(CharSequence label, int y) {
        return ToggleButton.createToggleButton(this, R.drawable.toggle_button_red_off, R.drawable.toggle_button_red_on, ApplicationRcf.arialBold, 12.0f, -1, 89, 48, 7, y, label);
    }
}
