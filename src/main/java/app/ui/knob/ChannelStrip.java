/*
 * Builds one mixer channel strip from buttons, a pan slider, send meters, a fader, a name field
 * and status labels, and keeps those widgets in step with the mixer model. The strip listens to
 * its cell in MixerState, and model callbacks such as bypass, solo, gain, pan and group numbers
 * update the matching widget. User actions go out through the click, fader and slider listener
 * classes the constructor installs, each holding a reference to this strip. registerMeters
 * attaches the strip and its three meters to mixer entries for the current page and channel.
 * reconfigure detaches them using the old fields, stores the new configuration and registers
 * again, so the same view can be pointed at another channel.
 */
package app.ui.knob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.LedView;
import app.mixer.widget.MeterView;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.mixer.widget.VolumeFader;
import androidx.core.content.ContextCompat;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

public class ChannelStrip extends RelativeLayout implements MixerState.CellChangeListener {
    public boolean gone;
    public boolean linked;
    public boolean personalMix;
    public boolean cueMode;
    public final DeviceController model;
    /**
     * Channel count of the strip. Only the values 1 and 2 make a send meter visible, as worked out
     * in updateSendVisibility.
     */
    public int channels;
    public int channel;
    public int page;
    public int backgroundResource;
    public int nameColor;
    public int identifierColor;
    /**
     * The visibility flags below are applied by updateVisibility. nameEnabled is never passed in;
     * it is derived from whether the channel lies in the bus range.
     */
    public boolean editVisible;
    public boolean meterMode;
    public boolean muteVisible;
    public boolean sendsVisible;
    public boolean soloVisible;
    public boolean nameEnabled;
    public boolean prePostVisible;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the strip, so
     * hideMeterRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    /**
     * In meter mode this puts the pan slider back in place of the level readout after
     * updateLevelText has shown the level briefly.
     */
    public Runnable hideMeterRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            if (meterMode)
            {
                levelText.setVisibility(View.INVISIBLE);
                pan.setVisibility(View.VISIBLE);
            }
        }
    };

    public MeterView meterOne;
    public MeterView meterTwo;
    public MeterView meterSend;
    public TextView dcaText;
    public Slider pan;
    public VolumeFader fader;
    public ToggleImageButton editButton;
    public TextView nameText;
    public TextView channelText;
    public TextView powerText;
    public TextView muteGroupText;
    public ToggleImageButton muteButton;
    public ToggleButton soloButton;
    public ToggleButton prePostButton;
    public TextView levelText;
    public TextView cueLabel;
    public LedView cueIndicator;
    /**
     * Mixer cell for this page and channel at index 0. The strip is registered as its listener,
     * and FaderListener writes fader progress into it. It stays null until registerMeters runs.
     */
    public MixerState.Column meterChannel;

    public static LinearScaleAdapter FADER_RANGE = new LinearScaleAdapter(-100,100);

    /**
     * Pan text formatter. formatValue returns only a side letter based on the rounded value: -0.4
     * rounds to 0 and gives C, while -0.6 rounds to -1 and gives L. formatLabel prints the rounded
     * integer.
     */
    public static ValueFormatter LEVEL_FORMATTER = new ValueFormatter()
    {
        @Override
        public String formatValue(float progress)
        {
            int value = (int)Math.round(progress);
            if (value == 0)
            {
                return "C";
            }
            else if (value < 0)
            {
                return "L";
            }
            else
            {
                return "R";
            }
        }

        @Override
        public String formatLabel(float progress)
        {
            int value = (int)Math.round(progress);
            return String.format(Locale.US, "%d", value);
        }

        @Override
        public int getPrecision()
        {
            return 4098;
        }
    };

    /**
     * Fader thumb bitmap, applied to the fader in the constructor and replaced by reconfigure.
     */
    public Bitmap thumb;
    /**
     * Null by default. While it is null, FaderListener ignores taps and does not write fader
     * progress to the model.
     */
    public StripChangeListener stripChangeListener = null;

    /**
     * Listener for changes made on a strip.
     */
    public static class StripChangeListener {
        public void onStripChanged(ChannelStrip strip, ToggleImageButton button, boolean activated) { throw new NullPointerException(); }
    }

    /**
     * Sets the listener for changes made on this strip.
     *
     * @param listener the listener, or null
     */
    public void setOnStripChangeListener (StripChangeListener listener) {
        this.stripChangeListener = listener;
    }

  /*
   * PROPERTY ACCESSORS
   */

    public static Bitmap getFaderThumbRed() {
        return ApplicationRcf.dataManager.faderThumbRed;
    }
    public static Bitmap getFaderThumbGreen() {
        return ApplicationRcf.dataManager.faderThumbGreen;
    }
    public static Bitmap getFaderThumbGrey() {
        return ApplicationRcf.dataManager.faderThumbGrey;
    }
    public static Bitmap getFaderThumbBlue() {
        return ApplicationRcf.dataManager.faderThumbBlue;
    }
    public static Bitmap getFaderThumbOrange() {
        return ApplicationRcf.dataManager.faderThumbOrange;
    }

    /**
     * Channel 0 gets red. Other channels are checked in the order mono, aux, input, so a mono
     * channel that is also in the aux range still gets grey. Any channel that matches none of
     * these falls back to grey.
     */
    public static Bitmap getFaderThumbFor(int channel) {

        if (channel == 0) {
            return getFaderThumbRed();
        }

        if (DeviceController.isMono(channel)) {
            return getFaderThumbGrey();
        }
        else if (DeviceController.isAuxRange(channel)) {
            return getFaderThumbOrange();
        }
        else if (DeviceController.isInputRange(channel)) {
            return getFaderThumbGreen();
        }

        return getFaderThumbGrey();
    }

    public int getBackgroundResource () {
        return this.backgroundResource;
    }

    /**
     * Input strips get the input background, and every other strip gets the DCA background.
     */
    public static int getStripBackgroundResource(boolean input) {
        return input ? R.drawable.input_strip_back : R.drawable.dca_strip_back;
    }

    public static int getMainBackgroundResource() {
        return R.drawable.main_strip_back;
    }

    /**
     * The color is resolved through ContextCompat, so the result is a color value ready for
     * setTextColor. The other ColorRes helpers return values the same way.
     */
    public static int getNameColorRes(Context context) {
        return ContextCompat.getColor(context, R.color.strip_name);
    }

    public int getNameColor() {
        return this.nameColor;
    }

    public static int getMainNameColorRes(Context context) {
        return ContextCompat.getColor(context, R.color.strip_main_name);
    }

    public static int getIdentifierColorRes(Context context) {
        return ContextCompat.getColor(context, R.color.strip_identifier);
    }

    /**
     * The aux range is checked first, so a channel in both ranges takes the fx identifier color.
     * Channels in neither range use the plain identifier color.
     */
    public static int getChannelIdentifierColorRes(Context context, int channel) {
        if (DeviceController.isAuxRange(channel)) {
            return ContextCompat.getColor(context, R.color.strip_fx_identifier);
        }
        else if (DeviceController.isInputRange(channel)) {
            return ContextCompat.getColor(context, R.color.strip_aux_identifier);
        }
        return getIdentifierColorRes(context);
    }

    public int getIdentifierColor() {
        return this.identifierColor;
    }

    /**
     * True for channels in the bus range or the DCA range.
     */
    public static boolean isPersonalMixable(int channel) {
        return DeviceController.isBusRange(channel) || DeviceController.isDcaRange(channel);
    }

    /**
     * True for any channel outside the DCA range.
     */
    public static boolean isNotAux(int channel) {
        return !DeviceController.isDcaRange(channel);
    }

    /**
     * Editable in three cases: a mono channel whose value is in the bus range, channel 0 in every
     * case, and channel 26 only when stereo.
     */
    public static boolean isNameEditable(int channel, int value, boolean stereo) {
        return (DeviceController.isMono(channel) && DeviceController.isBusRange(value)) ||
              (channel == 0) ||
              (channel == 26 && stereo);
    }

    /**
     * Aux channels always have mute. Input channels have it only when value falls in the bus
     * range.
     */
    public static boolean isMuteAvailable(int channel, int value) {
        return DeviceController.isAuxRange(channel) || (DeviceController.isInputRange(channel) && DeviceController.isBusRange(value));
    }

    public static boolean isSendsAvailable(int channel, int value) {
        return DeviceController.isMono(channel) && DeviceController.isBusRange(value);
    }

    /**
     * Sizes the meter from its own suggested width and height and places it at x, y through the
     * left and top margins of this layout. The meter is added as a child before it is returned.
     */
    public MeterView createSendMeter(int x, int y, int height, int orientation) {
        MeterView meter = new MeterView(getContext(), ApplicationRcf.dataManager, height);
        int w = (int)meter.getSuggestedWidth();
        int h = (int)meter.getSuggestedHeigth();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = x;
        params.topMargin = y;

        meter.setLayoutParams(params);
        this.addView(meter);

        return meter;
    }

    /**
     * Stores the configuration first, then builds the child views. The order matters:
     * updateSendVisibility needs all three meters, and registerMeters and updateVisibility at the
     * end touch the level text, pan, cue views and name field, so they must run after every view
     * exists.
     */
    public ChannelStrip(
          Context context, DeviceController model, int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap thumb,
          int nameColor, int identifierColor,
          boolean editVisible, boolean meterMode, boolean muteVisible, boolean sendsVisible, boolean soloVisible, boolean prePostVisible, boolean personalMix, boolean cueMode)
    {
        super(context);

        this.model = model;
        this.channels = channels;
        this.page = page;
        this.channel = channel;
        this.linked = linked;
        this.gone = gone;
        this.backgroundResource = backgroundResource;
        this.thumb = thumb;

        this.nameColor = nameColor;
        this.identifierColor = identifierColor;

        this.editVisible = editVisible;
        this.meterMode = meterMode;
        this.muteVisible = muteVisible;
        this.sendsVisible = sendsVisible;
        this.soloVisible = soloVisible;
        this.prePostVisible = prePostVisible;
        // Name editing is allowed only for bus range channels; updateVisibility applies this flag
        // to nameText.
        this.nameEnabled = DeviceController.isBusRange(channel);
        this.personalMix = personalMix;
        this.cueMode = cueMode;
        this.meterChannel = null;

        setBackgroundResource(backgroundResource);

        ToggleImageButton editButton = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_edit_off, R.drawable.toggle_button_edit_on, 89, 48, 7, 0);
        // Each control gets its own listener object holding this strip, so clicks are handled
        // outside the strip class.
        editButton.setOnClickListener(new StripToggleClickListener(this, editButton));
        this.editButton = editButton;

        ToggleImageButton muteButton = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_mute_off, R.drawable.toggle_button_mute_on, 89, 48, 7, 97);
        muteButton.setOnClickListener(new MuteClickListener(this, muteButton));
        this.muteButton = muteButton;

        ToggleButton soloButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12, Color.WHITE, 89, 48, 6, 535, "CUE");
        soloButton.setOnClickListener(new SoloClickListener(this, soloButton));
        this.soloButton = soloButton;

        ToggleButton prePostButton = ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12, Color.WHITE, 89, 48, 6, 535, "POST");
        prePostButton.setOnClickListener(new PrePostClickListener(this, prePostButton));
        this.prePostButton = prePostButton;
        
        // CREATE THE PAN KNOB
        Slider panSlider = new Slider(getContext(),null,null,0,1);
        panSlider.setTrack(ApplicationRcf.dataManager.panTrack);
        panSlider.setThumb(ApplicationRcf.dataManager.panThumb);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(89,48);
        params.leftMargin = 8;
        params.topMargin = 48;
        panSlider.setLayoutParams(params);
        
        this.addView(panSlider);
        this.pan = panSlider;

        pan.setOnSliderChangeListener(new PanSliderListener(this));

        pan.setOnClickListener(new PanEditClickListener(this));
        // Dragging is switched off through setDraggingEnabled(false), and taps on the pan slider
        // go to PanEditClickListener.
        pan.setDraggingEnabled(false);


        // meterOne and meterTwo share one position. updateSendVisibility shows at most one of
        // them, chosen by the channel count, with meterSend beside meterTwo for two channels.
        this.meterOne = createSendMeter(69, 277, 1, 0);
        this.meterTwo = createSendMeter(69, 277, 2, 0);
        this.meterSend = createSendMeter(79, 277, 2, 1);

        // Has to follow the meter creation because it sets visibility on all three meters.
        updateSendVisibility();

        this.cueLabel = ViewFactory.addWrappedTextView(this, ApplicationRcf.helveticaNeue, 0, 17, ContextCompat.getColor(getContext(), R.color.strip_pfl), 50, 19, 528, "CUE");
        this.cueIndicator = new LedView(getContext());
        ViewFactory.placeInLayout(this, this.cueIndicator, 20, 20, 65, 530);

        VolumeFader fader = new VolumeFader(getContext());
        fader.setTrack(ApplicationRcf.dataManager.faderTrack);
        fader.setThumb(thumb);
        ViewFactory.placeInLayout(this, fader, 62, 390, 19, 163);

        this.fader = fader;

        this.levelText = ViewFactory.addTextView(this, 14, ContextCompat.getColor(getContext(), R.color.strip_level), 77, 13, 63);
        fader.setOnFaderChangeListener(new FaderListener(this));

        // The name is an editable single-line field with no background, no padding and suggestions
        // turned off. Finished edits go to NameEditorActionListener, and focus changes go to
        // ChannelFocusListener.
        EditText nameTextView = new EditText(getContext());
        ViewFactory.styleTextView(nameTextView, getContext(), ApplicationRcf.arialBold, Typeface.BOLD, 14, nameColor, null);
        nameTextView.setBackgroundDrawable(null);
        nameTextView.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        nameTextView.setSingleLine();
        nameTextView.setPadding(0, 0, 0, 0);
        ViewFactory.placeInLayout(this, nameTextView, 102, -2, 0, 154);

        nameTextView.setOnEditorActionListener(new NameEditorActionListener(this));

        nameTextView.setOnFocusChangeListener(new ChannelFocusListener(this, nameTextView));

        this.nameText = nameTextView;
        this.channelText = ViewFactory.addTextView(this, 22, identifierColor, 102, 0, 576);
        this.powerText = ViewFactory.addWrappedTextView(this, ApplicationRcf.helveticaNeueCondensedBold, Typeface.BOLD, 13, ContextCompat.getColor(getContext(), R.color.strip_power), 34, 62, 195, null);
        this.dcaText = ViewFactory.addWrappedTextView(this, ApplicationRcf.helveticaNeue, 0, 18, ContextCompat.getColor(getContext(), R.color.strip_dca_group), 22, 68, 219, null);
        this.muteGroupText = ViewFactory.addWrappedTextView(this, ApplicationRcf.helveticaNeue, 0, 18, ContextCompat.getColor(getContext(), R.color.strip_mute_group), 22, 68, 243, null);

        // Attaches to the mixer first, then applies visibility, which also fills the level text
        // from the current fader value.
        registerMeters();
        updateVisibility();
    }

    /**
     * Detaches from the old mixer entries before any field is overwritten, because the removal
     * uses the current page, channel and linked values. Assigning first would leave the old
     * listeners attached and attempt to remove entries that were never added. After storing the
     * new values it reapplies the background, thumb and colors, then calls registerMeters and
     * updateVisibility.
     */
    public void reconfigure(int channels, int page, int channel, boolean linked, boolean gone, int backgroundResource, Bitmap thumb,
          int nameColor, int identifierColor,
          boolean editVisible, boolean meterMode, boolean muteVisible, boolean sendsVisible, boolean soloVisible, boolean prePostVisible, boolean personalMix, boolean cueMode) {

        // Looks the cell up again from the old page and channel, and then drops this strip from
        // that cell's listener set.
        this.meterChannel = MixerState.getInstance().getCell(this.page, this.channel, 0);
        this.meterChannel.cellListeners.remove(this);

        MixerState mixer = MixerState.getInstance();
        int mixPage = this.page;
        // Uses the same page mapping as registerMeters, so removal hits exactly the entries that
        // were attached. An aux or input page with a channel above 0 maps to page 1: channel 3 on
        // an aux page uses page 1, while channel 0 keeps its own page.
        if ((DeviceController.isAuxRange(mixPage) || DeviceController.isInputRange(mixPage)) && this.channel > 0) {
            mixPage = 1;
        }

        mixer.removeListener(meterOne, mixPage, this.channel, 0);
        mixer.removeListener(meterTwo, mixPage, this.channel, 0);
        // A linked strip reads its send meter from the next channel at index 0; an unlinked strip
        // reads it from its own channel at index 1. For channel 5 that is (6, 0) when linked and
        // (5, 1) when unlinked.
        mixer.removeListener(meterSend, mixPage, this.linked ? this.channel + 1 : this.channel, this.linked ? 0 : 1);

        this.channels = channels;
        this.page = page;
        this.channel = channel;
        this.linked = linked;
        this.gone = gone;
        this.backgroundResource = backgroundResource;
        setBackgroundResource(backgroundResource);
        this.thumb = thumb;
        this.fader.setThumb(this.thumb);

        this.nameColor = nameColor;
        this.nameText.setTextColor(this.nameColor);

        this.identifierColor = identifierColor;
        this.channelText.setTextColor(this.identifierColor);

        this.editVisible = editVisible;
        this.meterMode = meterMode;
        this.muteVisible = muteVisible;
        this.sendsVisible = sendsVisible;
        this.soloVisible = soloVisible;
        this.prePostVisible = prePostVisible;
        this.nameEnabled = DeviceController.isBusRange(channel);
        this.personalMix = personalMix;
        this.cueMode = cueMode;

        // Cleared so that registerMeters sets it again for the new page and channel.
        this.meterChannel = null;
        registerMeters();
        updateVisibility();
    }

    /**
     * Returns null instead of an empty string when the field has no text.
     */
    public String getChannelName() {
        CharSequence cs = this.nameText.getText();
        if (cs == null || cs.length() == 0) {
            return null;
        }
        return cs.toString();
    }

    public boolean getPersonalMix() {
        return this.personalMix;
    }

    public boolean getGone() { return this.gone; }

    public int getChannels() {
        return this.channels;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getPage() {
        return this.page;
    }

    public boolean getLinked() {
        return this.linked;
    }

    public ToggleImageButton getEditButton() {
        return editButton;
    }

    public VolumeFader getFader() {
        return fader;
    }

    public Slider getPan() {
      return pan;
  }

    public ToggleImageButton getMuteButton() {
        return muteButton;
    }

    public ToggleButton getSoloButton() {
        return this.soloButton;
    }

    public ToggleButton getPrePostButton() {
        return this.prePostButton;
    }

    /**
     * When sendsVisible is false all three meters are hidden. Otherwise one channel shows
     * meterOne, two channels show meterTwo and meterSend, and any other count shows none.
     */
    public void updateSendVisibility () {
        this.meterOne.setVisibility((sendsVisible && this.channels == 1) ? View.VISIBLE : View.INVISIBLE);
        this.meterTwo.setVisibility((sendsVisible && this.channels == 2) ? View.VISIBLE : View.INVISIBLE);
        this.meterSend.setVisibility((sendsVisible && this.channels == 2) ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Always refreshes the text. In meter mode it also swaps the pan slider out for the level
     * readout and restarts a 2000 ms timer, so a run of changes keeps the level shown until 2
     * seconds after the last one.
     */
    public final void updateLevelText() {
        if (this.levelText != null) {
            this.levelText.setText(getLevelText());

            if (this.meterMode) {
                this.levelText.setVisibility(View.VISIBLE);
                this.pan.setVisibility(View.INVISIBLE);

                if (this.meterMode) {
                    handler.removeCallbacks(hideMeterRunnable);
                    handler.postDelayed(hideMeterRunnable, 2000);
                }
            }
        }
    }

    /**
     * Meter mode shows the pan slider and hides the level text; otherwise the level text is shown
     * and the pan hidden. The solo button is hidden in personal mix even when soloVisible is set.
     */
    public void updateVisibility() {

        this.editButton.setVisibility(this.editVisible ? VISIBLE : INVISIBLE);

        this.levelText.setText(getLevelText());

        this.levelText.setVisibility(this.meterMode ? View.INVISIBLE : View.VISIBLE);
        this.pan.setVisibility(this.meterMode ? View.VISIBLE : View.INVISIBLE);

        this.muteButton.setVisibility(this.muteVisible ? VISIBLE : INVISIBLE);
        this.soloButton.setVisibility(this.soloVisible && !this.personalMix ? VISIBLE : INVISIBLE);
        this.prePostButton.setVisibility(this.prePostVisible ? VISIBLE : INVISIBLE);

        this.nameText.setEnabled(this.nameEnabled);

        this.cueLabel.setVisibility(this.cueMode ? VISIBLE : INVISIBLE);
        this.cueIndicator.setVisibility(this.cueMode ? VISIBLE : INVISIBLE);

        updateSendVisibility();
    }

    /**
     * Registers this strip on its cell and hooks the three meters to mixer entries. Each meter is
     * zeroed before it is attached, so a level from the previous channel is not left showing.
     * reconfigure removes the same entries using the same page and channel mapping.
     */
    public void registerMeters() {
        this.meterChannel = MixerState.getInstance().getCell(page, channel, 0);
        this.meterChannel.addListener(this);

        MixerState mixer = MixerState.getInstance();
        int mixPage = page;
        if ((DeviceController.isAuxRange(mixPage) || DeviceController.isInputRange(mixPage)) && channel > 0) {
            mixPage = 1;
        }

        meterOne.setMeterWithValue(0);
        mixer.attachEntry(meterOne, mixPage, this.channel, 0);
        meterTwo.setMeterWithValue(0);
        mixer.attachEntry(meterTwo, mixPage, this.channel, 0);
        meterSend.setMeterWithValue(0);
        mixer.attachEntry(meterSend, mixPage, this.linked ? this.channel + 1 : this.channel, this.linked ? 0 : 1);
    }

    @Override
    public void onBypassSet(boolean bypass) {
        // The mixer's bypass state is shown as the mute button's toggle state.
        if (this.muteButton != null)
            this.muteButton.setToggleState(bypass);
    }

    /**
     * @param phantomOn set if the phantom is on
     */
    @Override
    public void onClip(boolean phantomOn) {
        // Shows +48 while phantom power is on and clears the text otherwise.
        this.powerText.setText(!phantomOn ? null : "+48");
    }

    /**
     * @param solo a solo value
     */
    @Override
    public void onBlink(boolean solo) {
        // The solo state drives both the CUE button and the cue LED.
        if (this.soloButton != null) {
            this.soloButton.setToggleState(solo);
        }

        if (this.cueIndicator != null) {
            this.cueIndicator.setToggleState(solo);
        }
    }

    /**
     * @param gain gain level
     */
    @Override
    public void onBlend(float gain) {
        if (this.fader != null) {
            // Moves the fader to the model's gain, then refreshes the level readout, which in
            // meter mode also shows it briefly.
            this.fader.setProgress(gain);

            updateLevelText();
        }
    }

    /**
     * @param enabled toggle state of the pre/post button
     */
    @Override
    public void onEnableChanged(boolean enabled) {
        if (this.prePostButton != null) {
            this.prePostButton.setToggleState(enabled);
        }
    }

    /**
     * @param text the new channel name
     */
    @Override
    public void onFxNamed(int preset, String text) {
        setNameText(text);
    }

    /**
     * @param k new pan value
     */
    @Override
    public void onFxK(float k) {
        if (this.pan != null) {
            this.pan.updateProgress(k, false);
        }
    }

    /**
     * @param na DCA group number, 0 for none
     */
    @Override
    public void onCountSet2(int na) {
        // A non-zero group prints as its number, so group 3 shows "3", while 0 clears the label.
        String dcaValue = na == 0 ? null : String.valueOf(na);
        this.dcaText.setText(dcaValue);
    }

    /**
     * @param na mute group number, 0 for none
     */
    @Override
    public void onBeatSet(int na) {
        // Same rule as the DCA label: 0 clears the text and any other number is printed.
        String muteGroupValue = na == 0 ? null : String.valueOf(na);
        this.muteGroupText.setText(muteGroupValue);
    }

    /**
     * Zero progress reads -INF. Otherwise the fader value is printed with two decimals in US
     * locale, so the separator is always a dot: -12.5 gives "-12.50 dB".
     */
    public String getLevelText() {
        if (fader.getProgress() == 0) {
            return "-INF";
        }
        else {
            return String.format(Locale.US, "%.2f dB", fader.getValue());
        }
    }

    public interface ChannelStripCallback {
        void onStripSelected (ChannelStrip strip);
    }

    /**
     * Stores the flag only; nothing is redrawn or re-registered.
     */
    public void setGone(boolean gone) {
        this.gone = gone;
    }

    /**
     * Stores the flag only. The meter attachments keep their current channel and index until
     * registerMeters runs again.
     */
    public void setLinked(boolean linked) {
        this.linked = linked;
    }

    public void setNameText(CharSequence text) {
        this.nameText.setText(text);
    }

    public void setChannelText(CharSequence text) {
        this.channelText.setText(text);
    }

    public CharSequence getChannelText() {
        return this.channelText.getText();
    }

    /**
     * Changes the personal mix flag and recomputes only the solo button's visibility, using the
     * same rule as updateVisibility.
     */
    public void setPhonesMode(boolean set) {
        this.personalMix = set;
        this.soloButton.setVisibility(this.soloVisible && !this.personalMix ? VISIBLE : INVISIBLE);
    }

    /**
     * Switches the edit button's image pair to the back drawables and redraws it right away for
     * its current checked state, because later toggles will draw from the new pair.
     */
    public void refreshEditButtonImage() {

        ToggleImageButton editButton = getEditButton();

        editButton.offResource = R.drawable.toggle_button_back_off;
        editButton.onResource = R.drawable.toggle_button_back_on;
        editButton.setImageResource(editButton.checked ? R.drawable.toggle_button_back_on : R.drawable.toggle_button_back_off);
    }

}
