/*
 * Builds a vertical output-channel strip from four stacked layouts and keeps its widgets in step
 * with one MixerState.Bar. initOrientation creates every widget and then calls onStateLoaded,
 * which shows or hides widgets by channel and bus number and, when a state is attached, calls
 * bindState. bindState registers the strip with the state and the console and replays the current
 * values through the listener callbacks; saveState removes both registrations. User input leaves
 * through the click, editor, focus and knob listeners, while presetIndex and presetTable decide
 * what the preset button shows and which id getPresetId reports.
 */
package app.dynamics.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.Locale;

import app.mixer.ItemIndex;
import app.mixer.NumberedEntry;
import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Knob;
import app.ui.knob.KnobView;
import app.ui.knob.KnobView2;
import app.ui.knob.NameEditorActionListener;

/**
 * Strip with a preset header, name field, send and APFL toggles, link/mono and a delay knob. State
 * callbacks are routed to widgets whose names differ from the callback names; that mapping must
 * stay in step with bindState.
 */
public class ChannelStripView extends ChannelStripBase implements MixerState.ToggleListener2, MixerState.ChannelListener {

  //widgets
  public Button presetButton;

  public ToggleButton sendOnToggle;
  public ToggleImageButton saveMiniToggle;
  public ToggleButton copyButton;
  public ToggleButton pasteButton;
  public ToggleButton sendPrePostToggle;
  public ToggleButton apflOnToggle;
  public ToggleButton apflPrePostToggle;
  public ToggleButton linkToggle;
  public ToggleButton monoToggle;
  public KnobView2 delayKnob;
  public TextView presetNameField;
  public TextView bandLabelTextView;
  public ItemIndex presetTable;
  public RelativeLayout headerLayout;
  public RelativeLayout bodyLayout;

  //parameters
  public int presetIndex;

  public ChannelStripView(Context context, DeviceController adapter) {
    super(context, adapter);
  }

  @Override
  public void initOrientation() {
    setOrientation(LinearLayout.VERTICAL);

    // The four bands are added top to bottom in this order: header, spacer, body, spacer. Header
    // widgets go into headerLayout and everything else into bodyLayout.
    headerLayout = addLayout(R.drawable.effect_header, 50);
    addLayout(R.drawable.effect_plain_spacer, 60);
    bodyLayout = addLayout(R.drawable.effect_blu_big, 436);
    addLayout(R.drawable.effect_plain_spacer, 60);

    presetButton = addDropLongButton(headerLayout, 5, 0);
    presetButton.setOnClickListener(new ProcessorPresetClickListener(this));

    saveMiniToggle = ToggleImageButton.createToggleImageButton(headerLayout, R.drawable.toggle_button_savemini_off,
        R.drawable.toggle_button_savemini_on, 54, 48, 303, 0);
    saveMiniToggle.setOnClickListener(new PresetClickListener(this));

    copyButton = addBlueToggle(headerLayout, "COPY", 359);
    copyButton.setOnClickListener(new PresetLinkClickListener(this));
    pasteButton = addBlueToggle(headerLayout, "PASTE", 446);
    pasteButton.setOnClickListener(new PresetListClickListener(this));

    // The name field is an editable single-line EditText with no background, padding or
    // suggestions. It is placed at the same x and width as the channel_name_display image added
    // below it.
    EditText nameField = new EditText(getContext());
    ViewFactory.styleTextView(nameField, getContext(), ApplicationRcf.arial, 0, 14, 0xffffffff, null);
    nameField.setBackgroundDrawable(null);
    nameField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
    nameField.setSingleLine();
    nameField.setPadding(0, 0, 0, 0);

    ViewFactory.addImageView(bodyLayout, R.drawable.channel_name_display, 180, 48, 266, 30);
    ViewFactory.placeInLayout(bodyLayout, nameField, 180, LayoutParams.WRAP_CONTENT, 266, 43);
    // Edits leave through NameEditorActionListener on the keyboard action and through
    // ChannelNameFocusListener on focus change; presetNameField keeps the reference for
    // getChannelName and setChannelName.
    nameField.setOnEditorActionListener(new NameEditorActionListener(this));
    nameField.setOnFocusChangeListener(new ChannelNameFocusListener(this));
    presetNameField = nameField;

    ViewFactory.addWrappedTextView(bodyLayout, ApplicationRcf.arialBold, Typeface.BOLD, 14, 0xffffffff, 180, 266, 89,
        "CHANNEL NAME");

    bandLabelTextView = ViewFactory.addWrappedTextView(bodyLayout, ApplicationRcf.arialBold, Typeface.BOLD, 14, 0xffffffff, 110, 78,
        248, "LR");

    sendPrePostToggle = addWideBlueToggle(bodyLayout, "POST", 78, 134);
    sendPrePostToggle.setOnClickListener(new SendPrePostClickListener(this));

    sendOnToggle = addWideGreenToggle(bodyLayout, "ON", 78, 185);
    sendOnToggle.setOnClickListener(new SendOnOffClickListener(this));

    ViewFactory.addWrappedTextView(bodyLayout, ApplicationRcf.arialBold, Typeface.BOLD, 14, 0xffffffff, 110, 222, 248, "APFL");

    apflPrePostToggle = addWideBlueToggle(bodyLayout, "POST", 222, 134);
    apflPrePostToggle.setOnClickListener(new ApflPrePostClickListener(this));

    apflOnToggle = addWideGreenToggle(bodyLayout, "CUE", 222, 185);
    apflOnToggle.setOnClickListener(new ApflToggleListener(this));

    // linkToggle and monoToggle share the spot at 380,160, and onStateLoaded always makes exactly
    // one of them visible, depending on whether channel is 0. linkToggle starts without text
    // because bindState sets its LINK label from the group.
    linkToggle = addWideGreenToggle(bodyLayout, null, 380, 160);
    linkToggle.setOnClickListener(new LinkStereoClickListener(this));

    monoToggle = addWideGreenToggle(bodyLayout, "MONO", 380, 160);
    monoToggle.setOnClickListener(new MonoClickListener(this));

    // The knob itself runs from 0 to 1, and its label formatter is given a 0 to 250 ms span with a
    // whole-number format; getDelay and setDelay pass the 0 to 1 progress through unchanged.
    DelayListener levelListener = new DelayListener(this);
    KnobView.InterpolatedFormatter downFormatter = new KnobView.InterpolatedFormatter(
        0, 250, "ms", "%.0f");
    delayKnob = new KnobView2(getContext(), Knob.frameSetB, 0f, 1f, "DELAY",
        downFormatter, levelListener, 14, 0xffffffff, ApplicationRcf.helveticaNeueBold, 1);
    delayKnob.setDoubleTapEnabled(false);
    addKnob(bodyLayout, delayKnob, 515, 132);

    // presetTable must be set before any preset getter that indexes it runs. setPreset(-1) starts
    // with no selection, so the button reads "Preset".
    presetTable = MixerState.getInstance().outputChannelPresets;
    this.setPreset(-1);

    // onStateLoaded runs last because it changes the visibility of widgets created above.
    onStateLoaded();
  }


  public boolean getApflOnOff() {
    return apflOnToggle.checked;
  }

  public boolean getApflPrePost() {
    return apflPrePostToggle.checked;
  }

  /**
   * An empty field is reported as null, not as an empty string.
   */
  public String getChannelName() {
    final CharSequence presetNameText = presetNameField.getText();
    if (presetNameText == null || presetNameText.length() == 0) {
      return null;
    }
    return presetNameText.toString();
  }

  public float getDelay() {
    return delayKnob.getProgress();
  }

  public boolean getLinkStereoChannels() {
    return linkToggle.checked;
  }

  public boolean getMono() {
    return monoToggle.checked;
  }

  public NumberedEntry getPreset(int position) {
    return getPresets()[position];
  }

  /**
   * With no selection this returns the fixed id 666; otherwise it returns the value presetTable
   * holds at presetIndex.
   */
  public int getPresetId() {
    return presetIndex == -1 ? 666 : presetTable.valueAt(presetIndex);
  }

  public NumberedEntry[] getPresets() {
    return presetTable.items;
  }

  public String getSelectedPresetName() {
    return presetIndex == -1 ? "Preset" : getPreset(presetIndex).label;
  }

  /**
   * Returns the same text as getSelectedPresetName; setPreset uses this one for the button label.
   */
  public String getSelectedPresetString() {
    return presetIndex == -1 ? "Preset" : getPreset(presetIndex).label;
  }

  /**
   * Maps the selection to an index into getUserPresets. It gives 0 when nothing is selected or
   * when the selected entry is not a placeholder, and otherwise gives
   * placeholderIndexOf(presetIndex).
   */
  public int getSelectedUserIndex() {
    return presetIndex == -1 || !getPreset(presetIndex).placeholder ? 0 : presetTable
        .placeholderIndexOf(presetIndex);
  }

  public boolean getSendOnOff() {
    return sendOnToggle.checked;
  }

  public boolean getSendPrePost() {
    return sendPrePostToggle.checked;
  }

  public NumberedEntry[] getUserPresets() {
    return presetTable.placeholderItems;
  }


  @Override
  public void onBandToggled(int band, boolean value) {
    // Only toggles for this strip's own group reach the link toggle; toggles for other bands are
    // ignored.
    if (band == group) {
      setLinkStereoChannels(value);
    }
  }

  /**
   * The state callbacks feed widgets with different names: onEnabled drives APFL pre/post,
   * onDisabled drives send on/off, onMuted drives the APFL cue, onActive drives mono, and onHidden
   * drives send pre/post.
   */
  @Override
  public void onEnabled(boolean value) {
    setApflPrePost(value);
  }

  @Override
  public void onDisabled(boolean value) {
    setSendOnOff(value);
  }

  @Override
  public void onMuted(boolean value) {
    setApflOnOff(value);
  }

  @Override
  public void onActive(boolean value) {
    setMono(value);
  }

  @Override
  public void onHidden(boolean value) {
    setSendPrePost(value);
  }

  @Override
  public void onIndexChanged(int value) {
    // The state holds a preset value, not a position, so positionOf converts it into a table
    // position before the button is updated.
    setPreset(presetTable.positionOf(value));
  }

  @Override
  public void onLevelChanged(float value) {
    setDelay(value);
  }

  @Override
  public void onNameChanged(String value) {
    setChannelName(value);
  }

  /**
   * The registrations are undone by saveState, which super runs. The link label is cleared
   * because it depends on the group.
   */
  @Override
  public void onCancel() {
    super.onCancel();
    linkToggle.setText(null);
  }


  @Override
  public void onStateLoaded() {

    // Worked cases: channel 26 on bus 3 shows everything except monoToggle. Channel 0 shows the
    // header, the delay knob and monoToggle, and hides the send widgets and linkToggle. Channel 5
    // on bus 12 hides the header, the send widgets and the delay knob, and shows linkToggle; the
    // APFL and name widgets are never touched here.
    boolean isModule = channel == 0 || bus <= 8;
    boolean isMono = channel == 26 && bus <= 8;
    boolean isMaster = channel == 0;

    presetButton.setVisibility(isModule ? View.VISIBLE : View.INVISIBLE);
    saveMiniToggle.setVisibility(isModule ? View.VISIBLE : View.INVISIBLE);
    copyButton.setVisibility(isModule ? View.VISIBLE : View.INVISIBLE);
    pasteButton.setVisibility(isModule ? View.VISIBLE : View.INVISIBLE);

    bandLabelTextView.setVisibility(isMono ? View.VISIBLE : View.INVISIBLE);
    sendPrePostToggle.setVisibility(isMono ? View.VISIBLE : View.INVISIBLE);
    sendOnToggle.setVisibility(isMono ? View.VISIBLE : View.INVISIBLE);

    delayKnob.setVisibility(isModule ? View.VISIBLE : View.INVISIBLE);
    linkToggle.setVisibility(isMaster ? View.INVISIBLE : View.VISIBLE);
    monoToggle.setVisibility(isMaster ? View.VISIBLE : View.INVISIBLE);

    // Without a state only visibility changes: widgets keep their previous values and no listeners
    // are registered.
    if (state != null) {
      bindState();
    }
  }

  /**
   * Registers for updates, then pushes the current state through the same callbacks the listeners
   * use, so the widgets start in step with the state. saveState undoes the registrations.
   */
  public void bindState() {
    // The strip registers first; each callback is then called once with the current state value,
    // ending with the preset index.
    state.channelListeners.add(this);
    onHidden(state.blink);
    onDisabled(state.locked);
    onEnabled(state.enabled);
    onMuted(state.muted);
    onNameChanged(state.label);
    onLevelChanged(state.opacity);
    onActive(state.frozen);
    onIndexChanged(state.layer);
    console.addRecordListener(this);
    // For group 3 the label reads LINK 03-04, with both numbers zero-padded to two digits.
    linkToggle.setText(String.format(Locale.getDefault(), "LINK %02d-%02d", group, group + 1));
  }

  @Override
  public void saveState() {
    // super.saveState runs before the removals. The two removals mirror the two registrations made
    // in bindState.
    super.saveState();
    state.channelListeners.remove(this);
    console.recordListeners.remove(this);
  }

  public void setApflOnOff(boolean value) {
    apflOnToggle.setToggleState(value);
  }


  public void setApflPrePost(boolean value) {
    apflPrePostToggle.setToggleState(value);
  }


  public void setChannelName(String name) {
    presetNameField.setText(name);
  }

  public void setDelay(float value) {
    delayKnob.setProgress(value);
  }

  public void setLinkStereoChannels(boolean value) {
    linkToggle.setToggleState(value);
  }

  public void setMono(boolean value) {
    monoToggle.setToggleState(value);
  }

  /**
   * Stores the position and refreshes the button text only; nothing is sent to the device from
   * here.
   */
  public void setPreset(int index) {
    this.presetIndex = index;
    presetButton.setText(getSelectedPresetString());
  }

  public void setSendOnOff(boolean value) {
    sendOnToggle.setToggleState(value);
  }

  public void setSendPrePost(boolean value) {
    sendPrePostToggle.setToggleState(value);
  }
}
