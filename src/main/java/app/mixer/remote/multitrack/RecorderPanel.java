/*
 * Builds the recorder screen and keeps it in step with the shared MixerState. The screen has a
 * device label and picker, a file list, folder and file rows, stop and record toggles, elapsed and
 * remaining time readouts and a progress meter. bind adds the panel to the model's callback list,
 * then replays the model's current values through the same handlers that take live updates, and
 * then registers it as an info listener. unbind removes it from the model's lists. The time fields
 * and the device list are written by those handlers and read by updateTimeLabels and
 * setCurrentDeviceSelectedValue, so the views built in the constructor must exist before bind
 * runs.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.DualTrackView;
import app.ui.knob.FileListView;
import app.ui.knob.LinearScaleAdapter;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.ArrayList;
import java.util.Locale;

public class RecorderPanel
        extends RelativeLayout
        implements Scalable, Bindable, MixerState.CommandListener, MixerState.StateListener {

    public final DeviceController manager;
    public MixerState model;

    static {
        // Forces ChannelStrip's static initialization
        LinearScaleAdapter adapter = ChannelStrip.FADER_RANGE;
    }

    /**
     * Fixed design size of the panel; RecorderPage places the panel with these values.
     */
    public static int panelWidth = 612, panelHeight = 606;

    public Button deviceButton;
    public TextView deviceLabel;
    public ToggleImageButton recordToggle;
    public TextView elapsedLabel;
    public TextView remainingLabel;
    public FileListView fileList;
    public TextView folderLabel;
    public TextView fileNameLabel;

    public DualTrackView levelMeter;
    public View.OnClickListener folderClickListener;

    /**
     * Starts as the USB key names; setMode swaps in the SD card list.
     */
    public String[] deviceValues = usbKeyNames;
    /**
     * Index into deviceValues. It stays in range because the setter ignores bad indices and
     * setMode falls back to 0.
     */
    public int selectedDevice;

    /**
     * Both times are in seconds. They are written by onCountChanged and onFontChanged
     * respectively.
     */
    public int elapsedTime;
    public int remainingTime;

    public String statusText;

    public RecorderPanel(Context context, DeviceController manager) {
        super(context);
        this.manager = manager;
        model = MixerState.getInstance();

        // Current device label
        {
            // The label is right-aligned, so its text ends just left of the device button at x
            // 419.
            TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13f, Color.WHITE, 200, 48, 204, 0, "Current Device: ---");
            label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.deviceLabel = label;
        }

        // Device select button
        {
            // selectedDevice is still 0 at this point, so the button starts as "USB Key 1".
            String name = getCurrentDeviceValues()[getCurrentDeviceSelectedValue()];
            Button button = ViewFactory.addButton(this, R.drawable.button_dropmedium, ApplicationRcf.helveticaNeue, 12f, Color.WHITE, 188, 48, 419, 0, name);
            button.setOnClickListener(new DeviceButtonClickListener(this, button));
            this.deviceButton = button;
        }

        // File list
        {
            // The list is seeded from the model's history list.
            FileListView list = new FileListView(getContext(), null, null, getFiles(), null);
            ViewFactory.placeInLayout(this, list, 589, 358, 12, 62);
            this.fileList = list;
        }

        // The folder row and the file row share this one listener.
        folderClickListener = new FolderNameClickListener(this);

        // Folder display
        ViewFactory.addImageView(this, R.drawable.player_display, 589, 33, 12, 428);
        folderLabel = createRowLabel(428);
        folderLabel.setText("Folder: /REC");
        folderLabel.setOnClickListener(folderClickListener);

        // File display
        ViewFactory.addImageView(this, R.drawable.player_display, 589, 33, 12, 463);
        fileNameLabel = createRowLabel(463);
        fileNameLabel.setOnClickListener(folderClickListener);

        // Stop / Record
        {
            // The stop toggle is not kept in a field. Only the record toggle is kept, and
            // onFocusToggled updates it.
            ToggleImageButton stop = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_stop_off, R.drawable.toggle_button_stop_on, 89, 48, 223, 502);
            stop.setOnClickListener(new ToggleOffClickListener(this));

            ToggleImageButton rec = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_rec_off, R.drawable.toggle_button_rec_on, 89, 48, 300, 502);
            rec.setOnClickListener(new ToggleOnClickListener(this));

            this.recordToggle = rec;
        }

        // Elapsed time
        {
            ViewFactory.addImageView(this, R.drawable.recorder_display_short_left, 206, 33, 11, 511);

            {
                int textMargin = ContextCompat.getColor(getContext(), R.color.strip_level);
                TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arial, Typeface.NORMAL, 24f, textMargin, 206, 39, 11, 509, null);
                label.setPadding(8, 0, 8, 0);
                label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                this.elapsedLabel = label;
            }

            {
                int textMargin = ContextCompat.getColor(getContext(), R.color.strip_level);
                TextView left = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arialBold, Typeface.BOLD, 14f, textMargin, 589, 33, 11, 512, "Rec time:");
                left.setGravity(Gravity.CENTER_VERTICAL);
                left.setPadding(8, 0, 8, 0);
            }
        }

        // Remaining time
        {
            ViewFactory.addImageView(this, R.drawable.recorder_display_short_right, 207, 33, 394, 511);

            {
                // Remaining time is drawn in white, while elapsed time uses the strip level color.
                TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arial, Typeface.NORMAL, 24f, Color.WHITE, 207, 39, 394, 509, null);
                label.setPadding(8, 0, 8, 0);
                label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                this.remainingLabel = label;
            }

            {
                int textMargin = Color.WHITE;
                TextView left = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arialBold, Typeface.BOLD, 14f, textMargin, 589, 33, 394, 512, "Rem time:");
                left.setGravity(Gravity.CENTER_VERTICAL);
                left.setPadding(8, 0, 8, 0);
            }
        }

        // Level meter
        {
            // The meter's range is 0 to 1, which matches the elapsed ratio that updateTimeLabels
            // computes.
            DualTrackView meter = new DualTrackView(getContext(),
                    ApplicationRcf.dataManager.sliderFlatLargeMinTrack,
                    ApplicationRcf.dataManager.sliderFlatLargeMaxTrack,
                    0f, 1f);
            ViewFactory.placeInLayout(this, meter, 593, 30, 10, 566);
            this.levelMeter = meter;
        }

    }

    /**
     * Whole seconds are shown as hh:mm:ss. For example, 3725 seconds shows as 01:02:05.
     */
    public final void updateTimeLabels() {
        int seconds = elapsedTime;
        elapsedLabel.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds /  3600, (seconds /  60) % 60, seconds % 60));

        seconds = remainingTime;
        // A remaining time of 28800 seconds or more shows "> 8 hours"; 28799 still shows as
        // 07:59:59.
        if ((seconds / 3600) >= 8) {
            remainingLabel.setText("> 8 hours");
        } else {
            remainingLabel.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60));
        }

        // The sum is widened to long so two large ints cannot overflow, and a zero total gives
        // ratio 0 instead of dividing by zero. Example: 60 elapsed and 180 remaining give 60 / 240
        // = 0.25.
        long totalTime = (long) elapsedTime + remainingTime;
        float ratio = totalTime == 0 ? 0f : elapsedTime / (float) totalTime;
        levelMeter.setProgressClamped(ratio);
    }

    private int getCurrentDevice() {
        return getCurrentDeviceSelectedValue();
    }
    private int getCurrentDeviceSelectedValue() {
        return selectedDevice;
    }

    /**
     * These static helpers give code outside the class access to the private device getters and
     * setter.
     */
    public static String[] deviceValuesOf(RecorderPanel panel) {
        return panel.getCurrentDeviceValues();
    }

    private String[] getCurrentDeviceValues() {
        return deviceValues;
    }
    private ArrayList<String> getFiles() {
        return model.history;
    }

    public static int selectedDeviceOf(RecorderPanel panel) {
        return panel.getCurrentDeviceSelectedValue();
    }

    public static void setSelectedDeviceOf(RecorderPanel panel, int selectedValue) {
        panel.setCurrentDeviceSelectedValue(selectedValue);
    }

    public static int currentDeviceOf(RecorderPanel instance) {
        return instance.getCurrentDevice();
    }

    private void setCurrentDevice(int device) {
        setCurrentDeviceSelectedValue(device);
    }



    /**
     * Public entry point to setRecordingFileMessage.
     */
    public static void showRecordingMessage(RecorderPanel instance, String message) {
        instance.setRecordingFileMessage(message);
    }
    /**
     * Any index outside the current device list is ignored, which leaves both the button text and
     * selectedDevice unchanged.
     */
    private void setCurrentDeviceSelectedValue(int selectedValue) {
        if (selectedValue >= 0 && selectedValue < getCurrentDeviceValues().length) {
            deviceButton.setText(getCurrentDeviceValues()[selectedValue]);
            selectedDevice = selectedValue;
        }
    }

    private void setRecordingFileMessage(String fileName) {
        // The name is sanitized first. If the result is null or empty nothing is sent; otherwise
        // it goes to the controller with the fixed arguments 80, 0, 31.
        fileName = ViewFactory.sanitizeFileName(fileName);
        if (fileName != null && fileName.length() != 0) {
            DeviceController manager = getManager();
            manager.sendStringParam(80, 0, 31, fileName);
        }
    }

    /**
     * Live updates and the replay in bind both pass through these handlers, so each one stores its
     * value and refreshes its view in the same way.
     */
    @Override
    public void onCountChanged(int count) {
        elapsedTime = count;
        updateTimeLabels();
    }

    @Override
    public void onCodeChanged(int code) {
        fileList.setFilesNumber(code);
    }

    @Override
    public void onSendName(String name) {
        fileNameLabel.setText(name);
    }

    /**
     * The list is asked for index + 1 rows before the row at index is read and filled.
     */
    @Override
    public void onLabelIndexSet(String value, int index) {
        FileListView list = this.fileList;
        list.appendFiles(index + 1);
        TextView view = list.getFileView(index);
        view.setText(list.formatFileName(value, index));
    }

    @Override
    public void onPlayRecModeChanged(int mode) {
        setMode(mode);
    }

    @Override
    public void onInfoText(boolean pending, String unused) {

    }

    @Override
    public void onFontChanged(int remaining) {
        this.remainingTime = remaining;
        updateTimeLabels();
    }

    @Override
    public void onEvent(int focus) {

    }

    /**
     * The state is mirrored on the record toggle, and then parameter value 1 is sent with the
     * arguments 80, 0, 1, whatever the state.
     */
    @Override
    public void onFocusToggled(boolean state) {
        recordToggle.setToggleState(state);
        DeviceController manager = getManager();
        manager.sendParam(80, 0, 1, 1f);
    }

    public DeviceController getManager() {
        return this.manager;
    }

    /**
     * This goes through the device setter, so an out-of-range value is ignored.
     */
    @Override
    public void onColorSet(int mode) {
        setCurrentDevice(mode);
    }

    /**
     * Each call rebuilds the background from the nine-patch resource at the given scale.
     */
    @Override
    public void applyScale(float scale) {
        Resources res = getContext().getResources();
        NinePatchDrawable drawable = ViewFactory.createNinePatchDrawable(res, R.drawable.player_background, scale);
        setBackgroundDrawable(drawable);
    }

    /**
     * Removes the panel from both model lists. bind adds it to callbacks directly and registers
     * the info listener through addInfoListener.
     */
    @Override
    public void unbind() {
        model.callbacks.remove(this);
        model.detailListeners.remove(this);
    }

    @Override
    public void bind() {

        // Sync to master state
        MixerState model = this.model;
        // The panel registers first, and then each handler is replayed from the model's current
        // values, so the views match the model's state when live updates start.
        model.callbacks.add(this);

        // bankOffset selects the device. bankIndex hides the folder and file rows when it is 1.
        onColorSet(model.bankOffset);
        setFolderVisibility(model.bankIndex);

        // The file count is set first, and then the loop fills each row by its index.
        onCodeChanged(model.history.size());
        for (int i = 0; i < model.history.size(); ++i) {
            String fileName = model.history.get(i);
            onLabelIndexSet(fileName, i);
        }

        onSendName(model.songName);
        onCountChanged(model.fps);
        onFontChanged(model.frameCount);
        onFocusToggled(model.playing);

        // This runs after the replay and before the info listener is added.
        refreshStatusLabel(null);
        model.addInfoListener(this);
    }

    /**
     * Each row is 589 by 33 at x 12, one pixel below the given top, so the text sits over the
     * display image placed at that offset.
     */
    public final TextView createRowLabel(int topOffset) {
        int textMargin = ContextCompat.getColor(getContext(), R.color.strip_level);
        TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arialBold, Typeface.BOLD, 14f, textMargin, 589, 33, 12, topOffset + 1, null);
        label.setGravity(Gravity.CENTER_VERTICAL);
        label.setPadding(8, 0, 8, 0);
        return label;
    }

    /**
     * Only modes 0, 1 and 2 are accepted. Mode 2 uses the single SD card entry, and modes 0 and 1
     * use the four USB keys.
     */
    public void setMode(int mode) {
        if (mode >= 0 && mode < 3) {
            String[] values = mode == 2 ? sdCardNames : usbKeyNames;
            deviceValues = values;
            // The selection is kept across a list change when it still fits. For example, index 3
            // falls back to 0 when switching to the one-entry SD card list.
            int index = selectedDevice;
            if (index < 0 || index >= values.length) {
                index = 0;
            }
            setCurrentDeviceSelectedValue(index);
        }
    }

    /**
     * statusText is cleared first, so the label reads "Current Device: " with nothing after it.
     */
    public void refreshStatusLabel(String revertTimer) {
        this.statusText = null;
        deviceLabel.setText("Current Device: " + (statusText == null ? "" : statusText));
    }

    /**
     * Bank 1 hides both rows but keeps their space; any other bank shows them.
     */
    public void setFolderVisibility(int bank) {
        folderLabel.setVisibility(bank == 1 ? View.INVISIBLE : View.VISIBLE);
        fileNameLabel.setVisibility(bank == 1 ? View.INVISIBLE : View.VISIBLE);
    }

    public static final String[] usbKeyNames = new String[] { "USB Key 1", "USB Key 2", "USB Key 3", "USB Key 4" };
    public static final String[] sdCardNames = new String[] { "SD Card" };
}
