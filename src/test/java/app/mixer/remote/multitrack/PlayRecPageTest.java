/*
 * Drives the PLAY/REC page of a connected session in a Robolectric activity. Each test clicks a
 * control and names the address and value the app should send, then has the mixer peer deliver a
 * report and checks what the views show. The helpers at the bottom build reports as little-endian
 * byte blobs with fields at fixed offsets, the layout the page's decoders read. The setup step
 * opens the page through its tab, so each test starts on the player, and the teardown step closes
 * the session.
 */
package app.mixer.remote.multitrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import app.AppSession;
import app.mixer.osc.Message;
import app.ui.knob.RecordNameView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The PLAY/REC page: SETUP, the player and the recorder, what each sends to the mixer and what each shows when the
 * mixer reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayRecPageTest {
	private AppSession app;
	/**
	 * The PLAY/REC page sits behind the sends tab; its currentView changes as its SETUP, player
	 * and REC tabs are clicked.
	 */
	private TabContainerView page;

	@Before
	public void open() throws Exception {
		app = new AppSession().connect();
		page = app.activity.sendsPanel;
		app.click(app.activity.sendsPage);
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void setupSendsModeAndChannelsAndFollowsTheMixer() throws Exception {
		app.click(page.setupTab);
		RecorderSettingsView setup = (RecorderSettingsView) page.currentView;
		// The 8-channel toggle stays hidden until the multi-stereo mode is picked.
		assertEquals(View.INVISIBLE, setup.channels8Toggle.getVisibility());
		app.click(setup.multiStereoToggle);
		app.sent("/0104/0000/0019", 2f);
		app.click(setup.channels8Toggle);
		// Choosing 8 channels sends the mode again after the count.
		app.sent("/0104/0000/0016", 8f);
		app.sent("/0104/0000/0019", 2f);

		app.mixer.deliver("/0104/0000/0016", 16f);
		// With mode 1 and 16 channels reported by the mixer, the 8-channel toggle is hidden again.
		app.mixer.deliver("/0104/0000/0019", 1f);
		assertEquals(1, setup.getMode());
		assertEquals(16, setup.getMultitrackChannels());
		assertEquals(View.INVISIBLE, setup.channels8Toggle.getVisibility());
	}

	@Test
	public void playerTransportSeekAutoAndDisplay() throws Exception {
		PlayerView player = ((PlayerContainer) page.currentView).playerView;
		// Opening the page asks the mixer for player info.
		app.sent("/0101/0000/0005", 0f);
		// Buttons 3, 2, 1 and 0 places before play/pause send params 13, 12, 14 and 11; the last
		// pass clicks play/pause itself.
		int[] params = { 13, 12, 14, 11 };
		for (int k = 0; k < 4; k++) {
			app.click(before(player.playPauseButton, 3 - k));
			app.sent("/0070/0000/00" + params[k], 1f);
		}
		player.progressSlider.sliderListener.onDragStart(player.progressSlider, 10f);
		player.progressSlider.sliderListener.onDragEnd(player.progressSlider, 42.7f);
		// A drag ending at 42.7 reaches the mixer as 0.42.
		app.sent("/0070/0000/0015", 0.42f);
		app.click(player.autoToggle);
		app.sent("/0070/0000/0017", 0f);

		app.mixer.deliver("/0070/0000/0005", playerInfo(1, "/usb1/music/live", "song.wav", 200, 75, true));
		// The folder "/usb1/music/live" is shown without its first two segments.
		assertEquals("Folder: /live", player.folderLabel.getText().toString());
		assertEquals("song.wav", player.fileNameLabel.getText().toString());
		// Duration 200 and time 75 leave 125 s, shown counting down as -02:05; clicking the label
		// switches to the elapsed 75 s, 01:15.
		assertEquals("-02:05", player.timeLabel.getText().toString());
		assertTrue(player.playPauseButton.checked);
		assertTrue(player.autoToggle.checked);
		app.click(player.timeLabel);
		assertEquals("01:15", player.timeLabel.getText().toString());
	}

	@Test
	public void playerChoosesDeviceAndBrowsesFolders() throws Exception {
		PlayerView player = ((PlayerContainer) page.currentView).playerView;
		app.click(player.deviceButton);
		app.pick(2);
		app.sent("/0070/0000/0018", 2f);
		// The picked index 2 is labelled as key 3.
		assertEquals("USB Key 3", player.deviceButton.getText().toString());

		app.mixer.deliver("/0070/0000/0003", songList("/usb1/music/live", "a", "b", "x.wav"));
		// The list holds folders "a" and "b" and the file "x.wav"; folder 1 sends its index, and
		// the parent item, once shown, sends -1.
		app.click(player.fileList.container.getChildAt(player.fileList.getFolderViewIndex(1)));
		app.sent("/0070/0000/0016", 1f);
		assertEquals(View.VISIBLE, player.fileList.parentFolderItem.getVisibility());
		app.click(player.fileList.parentFolderItem);
		app.sent("/0070/0000/0016", -1f);
		app.click(player.fileList.getFileView(0));
		app.sent("/0070/0000/0019", 0f);
	}

	@Test
	public void recorderRecordsStopsChoosesDeviceNamesAndShowsProgress() throws Exception {
		app.click(page.recTab);
		RecorderPanel recorder = ((RecorderPage) page.currentView).panel;
		// Opening REC asks for recorder info but must not send REC (0080/0000/0011).
		app.sent("/0101/0000/0006", 0f);
		for (Message m : app.mixer.received()) {
			assertFalse(m.text, m.text.startsWith("/0080/0000/0011"));
		}
		app.click(recorder.recordToggle);
		app.sent("/0080/0000/0011", 1f);
		assertTrue(recorder.recordToggle.checked);
		// The button just before the record toggle sends param 14 and unchecks the toggle.
		app.click(before(recorder.recordToggle, 1));
		app.sent("/0080/0000/0014", 1f);
		assertFalse(recorder.recordToggle.checked);
		app.click(recorder.deviceButton);
		app.pick(1);
		app.sent("/0080/0000/0018", 1f);
		app.click(recorder.fileNameLabel);
		RecordNameView name = (RecordNameView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		name.nameField.setText("take 1");
		app.click(name.setButton);
		// The typed name "take 1" is sent with its space turned into an underscore.
		app.sent("/0080/0000/0031", "take_1");

		app.mixer.deliver("/0080/0000/0002", recorderInfo(1, 1, "take_1", 3725, 30000));
		app.mixer.deliver("/0080/0000/0001", recorderList("r1.wav", "r2.wav"));
		assertTrue(recorder.recordToggle.checked);
		assertEquals("USB Key 2", recorder.deviceButton.getText().toString());
		assertEquals("take_1", recorder.fileNameLabel.getText().toString());
		// Elapsed 3725 s is 1 h 2 min 5 s; remaining 30000 s is above 28800 s, so the label caps
		// at "> 8 hours".
		assertEquals("01:02:05", recorder.elapsedLabel.getText().toString());
		assertEquals("> 8 hours", recorder.remainingLabel.getText().toString());
		// The meter shows elapsed over elapsed plus remaining: 3725 / 33725.
		assertEquals(3725f / 33725, recorder.levelMeter.progress, 1e-6f);
		// Entry 1 is shown numbered from 1 with three digits.
		assertEquals("002 - r2.wav", recorder.fileList.getFileView(1).getText().toString());
	}

	/** The view added the given number of places before this one in its parent. */
	private static View before(View view, int places) {
		ViewGroup parent = (ViewGroup) view.getParent();
		// The caller must pass a view at least the given number of places from the start of its
		// parent.
		return parent.getChildAt(parent.indexOfChild(view) - places);
	}

	private static ByteBuffer blob(int size) {
		// The buffer starts zero-filled, so each string written with text() ends at a zero byte
		// unless it fills the rest of its field.
		return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
	}

	private static void text(ByteBuffer b, int at, String s) {
		b.position(at);
		b.put(s.getBytes(StandardCharsets.UTF_8));
	}

	/** Player info: state @0, selected file's folder @69, title @325, duration @856, time @864, AUTO @868. */
	private static byte[] playerInfo(int state, String folder, String title, int duration, int time, boolean auto) {
		ByteBuffer b = blob(880).putInt(0, state).putInt(856, duration).putInt(864, time).put(868, (byte) (auto ? 1 : 0));
		text(b, 69, folder);
		text(b, 325, title);
		return b.array();
	}

	/** Player lists: two folders, one file, then the browsed folder. */
	private static byte[] songList(String folder, String folder1, String folder2, String file) {
		// Two folder names, one file name and the path take 32 bytes each after the two counts: 8,
		// 40, 72 and 104.
		ByteBuffer b = blob(8 + 4 * 32).putInt(0, 2).putInt(4, 1);
		text(b, 8, folder1);
		text(b, 40, folder2);
		text(b, 72, file);
		text(b, 104, folder);
		return b.array();
	}

	/** Recorder info: state @0, device @1, file name @548, elapsed @1124, remaining @1120. */
	private static byte[] recorderInfo(int state, int device, String name, int elapsed, int remaining) {
		ByteBuffer b = blob(1132).put(0, (byte) state).put(1, (byte) device).putInt(1120, remaining).putInt(1124, elapsed);
		text(b, 548, name);
		return b.array();
	}

	private static byte[] recorderList(String... names) {
		// A count, then one 32-byte name per file from offset 4.
		ByteBuffer b = blob(4 + 32 * names.length).putInt(0, names.length);
		for (int i = 0; i < names.length; i++) {
			text(b, 4 + 32 * i, names[i]);
		}
		return b.array();
	}
}
