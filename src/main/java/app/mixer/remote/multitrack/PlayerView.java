/*
 * Builds the multitrack player screen from a device picker, a folder and file browser, transport
 * buttons, a time display, a progress slider and a loading overlay, all placed in unscaled layout
 * units. It listens to the shared MixerState. bind() replays the model's current state through the
 * same callbacks used for live updates, then registers the info listener, so the view starts in
 * step with the model. User actions go back to the model through the DeviceController, and static
 * wrappers expose the private helpers to other classes.
 */
package app.mixer.remote.multitrack;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.mixer.model.DeviceController;
import app.mixer.model.MixerState;
import app.mixer.widget.LoadingPopup;
import app.mixer.widget.Scalable;
import app.mixer.widget.ToggleButton;
import app.mixer.widget.ToggleImageButton;
import app.mixer.widget.ViewFactory;
import app.ui.knob.Bindable;
import app.ui.knob.ChannelStrip;
import app.ui.knob.DualTrackSlider;
import app.ui.knob.FileListView;
import app.ui.knob.LinearScaleAdapter;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Each model callback updates one widget or field; onAlbumSet and onEvent ignore their input.
 */
public class PlayerView extends RelativeLayout implements Scalable,
		MixerState.StateListener, Bindable, MixerState.ControlListener {
	// Read so that ChannelStrip is initialized together with this class.
	private static final LinearScaleAdapter FADER_RANGE = ChannelStrip.FADER_RANGE;
	/**
	 * setMode swaps deviceValues between this one-entry list and usbKeyNames, and the device
	 * button shows the entry at selectedDeviceIndex.
	 */
	public static final String[] sdCardNames = { "SD Card" };
	public static int playerHeight = 606;
	public static int playerWidth = 612;
	/**
	 * rootPath and pathSeparator drive shortenFolder; a shortened path equal to rootPath means the
	 * top level, where the up-folder entry is hidden.
	 */
	public static String rootPath = "/";
	public final static String[] usbKeyNames = { "USB Key 1", "USB Key 2", "USB Key 3", "USB Key 4" };
	public static String pathSeparator = "/";
	public final DeviceController manager;
	public MixerState playerData;
	/**
	 * While true, setPosition leaves the slider alone, so model frames don't move it.
	 */
	public boolean isSeeking;
	/**
	 * selectedFolder comes from onArtistSet and currentFolder from onCaptionSet; the file
	 * highlight shows only while the two are equal.
	 */
	public String selectedFolder;
	public String currentFolder;
	public boolean isCurrentFolder;
	public String currentDeviceInfo;
	public int selectedFileIndex;
	/**
	 * Chooses between the remaining-time and elapsed-time formats in setTime.
	 */
	public boolean showRemainingTime;
	public TextView timeLabel;
	public TextView fileNameLabel;
	public TextView folderLabel;
	public FileListView fileList;
	public ToggleImageButton playPauseButton;
	public ToggleButton autoToggle;
	public String[] deviceValues;
	public int selectedDeviceIndex;
	public int duration;
	public int position;
	public DualTrackSlider progressSlider;
	public RelativeLayout overlayLayout;
	public LoadingPopup messageView;
	public TextView deviceLabel;
	public Button deviceButton;

	public PlayerView(Context context, DeviceController manager) {
		super(context);
		// The USB list is the default, so index 0 below is valid before any mode arrives.
		deviceValues = usbKeyNames;
		isSeeking = false;
		isCurrentFolder = false;
		selectedFileIndex = -1;
		this.manager = manager;
		playerData = MixerState.getInstance();
		showRemainingTime = true;
		autoToggle = ToggleButton.createToggleButton(this, R.drawable.toggle_button_blu_off, R.drawable.toggle_button_blu_on, ApplicationRcf.arialBold, 12.0F, -1, 89, 48, 5, 0, "AUTO");
		autoToggle.setOnClickListener(new EffectToggleClick(this));
		deviceLabel = ViewFactory.addTextViewInLayout(this, ApplicationRcf.helveticaNeue, Typeface.NORMAL, 13.0F, -1, 200, 48, 204, 0, "Current Device: ---");
		deviceLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		// selectedDeviceIndex is still 0 here, so the button starts as "USB Key 1".
		final int selectedDevice = getCurrentDeviceSelectedValue();
		final String deviceName = getCurrentDeviceValues()[selectedDevice];
		deviceButton = ViewFactory.addButton(this, R.drawable.button_dropmedium, ApplicationRcf.helveticaNeue, 12.0F, -1, 188, 48, 419, 0, deviceName);
		deviceButton.setOnClickListener(new ListPopupClick(this, deviceButton));
		EffectHolder holder = new EffectHolder(this);
		// The browser is handed the model's folder and file list objects directly.
		fileList = new FileListView(getContext(), getFolders(), rootPath, getFiles(), holder);
		ViewFactory.placeInLayout(this, fileList, 589, 358, 12, 62);
		ViewFactory.addImageView(this, R.drawable.player_display, 589, 33, 12, 428);
		folderLabel = createLabel(428);
		ViewFactory.addImageView(this, R.drawable.player_display, 589, 33, 12, 463);
		fileNameLabel = createLabel(463);
		ToggleImageButton effect4 = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_prev_off, R.drawable.toggle_button_prev_on, 89, 48, 6, 502);
		effect4.setOnClickListener(new EffectDefaultClick(this));
		ToggleImageButton effect5 = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_next_off, R.drawable.toggle_button_next_on, 89, 48, 83, 502);
		effect5.setOnClickListener(new Effect12Click(this));
		ToggleImageButton effect6 = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_stop_off, R.drawable.toggle_button_stop_on, 89, 48, 160, 502);
		effect6.setOnClickListener(new Effect14Click(this));
		playPauseButton = ToggleImageButton.createToggleImageButton(this, R.drawable.toggle_button_play_pause_off, R.drawable.toggle_button_play_pause_on, 89, 48, 237, 502);
		playPauseButton.setOnClickListener(new Effect11Click(this));
		ViewFactory.addImageView(this, R.drawable.player_display_short, 270, 33, 331, 511);
		int discColor = ContextCompat.getColor(getContext(), R.color.strip_level);
		timeLabel = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arial, Typeface.NORMAL, 24.0F, discColor, 190, 39, 378, 509, null);
		timeLabel.setGravity(Gravity.CENTER);
		timeLabel.setOnClickListener(new FlagToggleClick(this));
		progressSlider = new DualTrackSlider(getContext(), ApplicationRcf.dataManager.sliderFlatLargeMinTrack, ApplicationRcf.dataManager.sliderFlatLargeMaxTrack, ApplicationRcf.dataManager.sliderFlatThumb, 0.0F, 100.0F);
		ViewFactory.placeInLayout(this, progressSlider, 593, 30, 10, 566);
		progressSlider.setOnSliderChangeListener(new FaderListener(this));
		overlayLayout = new RelativeLayout(getContext());
		// A translucent black overlay; being clickable, it consumes touches while visible, so the
		// controls beneath can't be used during loading.
		overlayLayout.setBackgroundColor(0x66000000);
		overlayLayout.setGravity(Gravity.CENTER);
		overlayLayout.setClickable(true);
		overlayLayout.setVisibility(View.INVISIBLE);
		messageView = new LoadingPopup(getContext());
		ViewFactory.placeInLayout(overlayLayout, messageView, -2, -2, 0, 0);
		// Added last so it is drawn above every other child.
		ViewFactory.placeInLayout(this, overlayLayout, PlayerView.playerWidth, PlayerView.playerHeight, 0, 0);
	}

	@Override
	public void applyScale(float scale) {
		setBackgroundDrawable(ViewFactory.createNinePatchDrawable(getContext().getResources(), R.drawable.player_background, scale));
	}

	@Override
	public void onCount2(int count2) {
		setStatus(count2);
	}

	@Override
	public void onEnabledSet(boolean active) {
		autoToggle.setToggleState(active);
	}

	@Override
	public void onAlbumSet(String album) {
	}

	@Override
	public void onEvent(int event) {
	}

	@Override
	public void onAssign(String name, int index) {
		// Asks for index + 1 file rows before writing the row at index; for example, index 4
		// requests 5.
		fileList.appendFiles(index + 1);
		fileList.getFileView(index).setText(fileList.formatFileName(name, index));
	}

	@Override
	public void onCaptionSet(String caption) {
		currentFolder = caption;
		// A change to either folder can make the stored file selection valid or invalid, so the
		// selection is checked again.
		refreshFileSelection();
		String shortened = shortenFolder(caption);
		// The up-folder entry is shown only when the shortened path differs from rootPath; for
		// example, "/a/b/c" shortens to "/c" and shows it.
		boolean hasFolder = !rootPath.equals(shortened);
		this.fileList.setUpFolderVisibility(hasFolder);
		this.fileList.setCurrentFolder(shortened);
	}

	@Override
	public void onArtistSet(String artist) {
		selectedFolder = artist;
		refreshFileSelection();
		folderLabel.setText(String.format("Folder: %s", new Object[] { shortenFolder(artist) }));
	}

	@Override
	public void onTitleSet(String title) {
		fileNameLabel.setText(title);
	}

	@Override
	public void onColumnSet(int column) {
		setTime(column);
	}

	@Override
	public void onDepthSet(int depth) {
		duration = depth;
	}

	@Override
	public void onFrame(int frame) {
		setPosition(frame);
	}

	@Override
	public void onInfoText(boolean isLoading, String message) {
		overlayLayout.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
		messageView.setMessage(message);
	}

	@Override
	public void onPlayRecModeChanged(int value) {
		setMode(value);
	}

	@Override
	public void onDelay(int value) {
		fileList.setFilesNumber(value);
	}

	@Override
	public void onPositionChanged(int value) {
		setSelectedFile(value);
	}

	@Override
	public void onItemNamed(String name, int index) {
		// Folder names are written only when the browser has folders enabled.
		if (fileList.hasFolders) {
			fileList.appendFolders(index + 1);
			TextView folderView = fileList.hasFolders ? (TextView) fileList.container.getChildAt(fileList.getFolderViewIndex(index)) : null;
			folderView.setText(fileList.formatFolderName(name, index));
		}
	}

	@Override
	public void onCursorMoved(int value) {
		fileList.setFoldersNumber(value);
	}

	public void resetDeviceLabel(String deviceInfo) {
		this.currentDeviceInfo = null;
		deviceLabel.setText(new StringBuilder("Current Device: ").append(currentDeviceInfo != null ? currentDeviceInfo : "").toString());
	}

	@Override
	public void unbind() {
		playerData.removePlayerListener(this);
		playerData.removeInfoListener(this);
	}

	@Override
	public void bind() {
		MixerState state = playerData;
		// The player listener is added before the replay and the info listener after it.
		state.addPlayerListener(this);
		onEnabledSet(state.locked);
		onModeSet(state.mode);
		// Each list's count is pushed before its names, and both lists are filled before the
		// folder paths and the selected file are applied.
		onCursorMoved(state.names.size());
		for (int i = 0; i < state.names.size(); i++) {
			onItemNamed(state.names.get(i), i);
		}
		onDelay(state.labels2.size());
		for (int i = 0; i < state.labels2.size(); i++) {
			onAssign(state.labels2.get(i), i);
		}
		onCaptionSet(state.label);
		onArtistSet(state.comment);
		onTitleSet(state.comment2);
		onPositionChanged(state.cursorY);
		// onDepthSet runs before onColumnSet, so the remaining time is computed with the current
		// duration.
		onDepthSet(state.count);
		onColumnSet(state.balance);
		onCount2(state.cursorX);
		onFrame(state.equalizer);
		onInfoText(state.active, state.title);
		resetDeviceLabel(null);
		playerData.addInfoListener(this);
	}

	private String[] getCurrentDeviceValues() {
		return deviceValues;
	}

	private int getCurrentDeviceSelectedValue() {
		return selectedDeviceIndex;
	}

	@Override
	public void onModeSet(int value) {
		// The value is used as a device index; when it differs from the current one, it goes
		// through the same bounds check as a user choice.
		if (value != selectedDeviceIndex) {
			setCurrentDevice(value);
		}
	}

	private void setSelectedFile(int index) {
		selectedFileIndex = index;
		refreshFileSelection();
	}

	/**
	 * Used for the folder and file-name lines: a full-width bold label one unit below the given
	 * top, over the display image placed at that top.
	 */
	public final TextView createLabel(int top) {
		int discColor = ContextCompat.getColor(getContext(), R.color.strip_level);
		TextView label = ViewFactory.addTextViewInLayout(this, ApplicationRcf.arialBold, Typeface.BOLD, 14.0F, discColor, 589, 33, 12, top + 1, null);
		label.setGravity(Gravity.CENTER_VERTICAL);
		label.setPadding(8, 0, 8, 0);
		return label;
	}

	// Drops the first two path segments; falls back to the root path.
	public final String shortenFolder(String folder) {
		if (folder != null) {
			// Returns the path from the third separator on, so "/usb/rec/song" gives "/song"; null
			// input, or fewer than three separators as in "/usb/rec", gives rootPath.
			int idx = folder.indexOf(pathSeparator, 0);
			if (idx != -1) {
				idx += 1;
				idx = folder.indexOf(pathSeparator, idx);
				if (idx != -1) {
					idx += 1;
					idx = folder.indexOf(pathSeparator, idx);
					if (idx != -1) {
						folder = folder.substring(idx);
						return folder;
					}
				}
			}
		}
		return rootPath;
	}

	private void setCurrentDeviceSelectedValue(int index) {
		// Out-of-range indexes are ignored, which keeps the button text and selectedDeviceIndex
		// unchanged and in step.
		if (index >= 0 && index < getCurrentDeviceValues().length) {
			deviceButton.setText(getCurrentDeviceValues()[index]);
			selectedDeviceIndex = index;
		}
	}

	private int getCurrentDevice() {
		return getCurrentDeviceSelectedValue();
	}

	private void setCurrentDevice(int device) {
		setCurrentDeviceSelectedValue(device);
	}

	private void setStatus(int status) {
		// Status 1 turns the play/pause toggle on; every other value turns it off.
		playPauseButton.setToggleState(status == 1);
	}

	public void setMode(int mode) {
		// Only modes 0 to 2 are handled: 1 selects the SD list, 0 or 2 the USB list, and other
		// values change nothing.
		if ((mode >= 0) && (mode < 3)) {
			deviceValues = (mode == 1 ? sdCardNames : usbKeyNames);
			int index = selectedDeviceIndex;
			// An index that no longer fits the new list falls back to 0; for example, USB Key 3
			// (index 2) becomes the single SD Card entry.
			if ((index < 0) || (index >= getCurrentDeviceValues().length)) {
				index = 0;
			}
			setCurrentDeviceSelectedValue(index);
		}
	}

	private ArrayList<String> getFolders() {
		// Returns the model's list itself, so later changes to it are seen through this reference.
		return playerData.names;
	}

	private ArrayList<String> getFiles() {
		return playerData.labels2;
	}

	private void setPosition(int position) {
		if (!isSeeking) {
			// While the user drags, incoming positions are dropped, not queued.
			progressSlider.setProgress(position);
		}
	}

	private void setTime(int time) {
		position = time;
		int displayed;
		if (showRemainingTime) {
			// Remaining time is clamped at 0 once time passes duration; with duration 200 and time
			// 75 the label shows "-02:05", and elapsed mode shows "01:15".
			int remainingTime = (duration < time ? 0 : duration - time);
			displayed = remainingTime;
			timeLabel.setText(String.format(Locale.getDefault(), "-%02d:%02d", new Object[] { Integer.valueOf(displayed / 60), Integer.valueOf(displayed % 60) }));
		} else {
			int displayed2 = time;
			// Minutes are not wrapped, so 6000 reads "100:00".
			timeLabel.setText(String.format(Locale.getDefault(), "%02d:%02d", new Object[] { Integer.valueOf(displayed2 / 60), Integer.valueOf(displayed2 % 60) }));
		}
	}

	public final void refreshFileSelection() {
		// The highlight is cleared unless the browsed folder is the selected one; a null
		// selectedFolder always counts as different.
		isCurrentFolder = (selectedFolder != null && selectedFolder.equals(currentFolder));
		if (!isCurrentFolder) {
			fileList.setSelectedFileAt(-1);
		} else if (selectedFileIndex != -1) {
			fileList.setSelectedFileAt(selectedFileIndex);
		}
	}

	public DeviceController getManager() {
		return manager;
	}

	private void setFolder(int index) {
		// Folder and file choices are sent to the model through this view's controller, not
		// applied locally.
		playerData.setTrackFolder(getManager(), index);
	}

	private void setFile(int index) {
		playerData.setTrackFile(getManager(), index);
	}

	/**
	 * Static wrappers that let other classes reach the private device, file, folder and time
	 * helpers.
	 */
	public static int readDeviceIndex(PlayerView view) {
		return view.getCurrentDeviceSelectedValue();
	}

	public static void applyDeviceIndex(PlayerView view, int index) {
		view.setCurrentDeviceSelectedValue(index);
	}

	public static String[] readDeviceValues(PlayerView view) {
		return view.getCurrentDeviceValues();
	}

	public static int readCurrentDevice(PlayerView view) {
		return view.getCurrentDevice();
	}

	public static void applyFile(PlayerView view, int index) {
		view.setFile(index);
	}

	public static void applyFolder(PlayerView view, int index) {
		view.setFolder(index);
	}

	public static void applyTime(PlayerView view, int position) {
		view.setTime(position);
	}
}
