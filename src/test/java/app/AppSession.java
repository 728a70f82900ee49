package app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import app.mixer.model.MixerState;
import app.ui.knob.KnobView2;
import app.ui.knob.PresetSaveView;
import app.ui.knob.SelectionList;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.views.MainActivity;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The program as a user starts it in tests: MainActivity from the manifest with the mixer's address set to this
 * machine, and a {@link MixerPeer} on the mixer's side. Test classes using it run with
 * {@code @Config(qualifiers = "w1024dp-h768dp-land-xhdpi")} and
 * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)} (the nine-patches need native graphics).
 */
public class AppSession implements AutoCloseable {
	public final MixerPeer mixer;
	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;

	public AppSession() throws Exception {
		this(true);
	}

	/** With newModel false, the app starts again on the model that the session before left, as a relaunch does. */
	public AppSession(boolean newModel) throws Exception {
		// the model is a process-wide singleton: a new one per session, so no earlier test's views stay registered
		if (newModel) {
			MixerState.instance = null;
		}
		ApplicationRcf.configManager.lanIpAddress = "127.0.0.1";
		ApplicationRcf.configManager.save(RuntimeEnvironment.getApplication());
		mixer = new MixerPeer();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		MixerPeer.idle(300);
	}

	/** CONNECT, answered by the mixer with its global info (firmware build 158); ends on the FADERS page. */
	public AppSession connect() throws Exception {
		activity.mixerView.connectButton.performClick();
		mixer.await("/0101/0000/0000");
		mixer.deliver("/0102/0000/0000", globalInfo("1.0.158"));
		MixerPeer.idle(1800);
		if (activity.mixerView.getVisibility() == View.VISIBLE) {
			throw new AssertionError("still on the connect screen: " + activity.mixerView.statusText.getText());
		}
		mixer.clear();
		return this;
	}

	/** Clicks a view as a user does, after forgetting what was sent before. */
	public void click(View view) throws Exception {
		mixer.clear();
		view.performClick();
		MixerPeer.idle(20);
	}

	/** Turns a knob as a finger drag does, after forgetting what was sent before. */
	public void turn(KnobView2 knob, float progress) {
		mixer.clear();
		knob.getKnob().updateProgress(progress, true);
	}

	/** Asserts that the app sent the value to the address. */
	public void sent(String address, Object value) throws Exception {
		assertEquals(address, value, mixer.await(address));
	}

	/** The content of the popup window shown last. */
	public View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Picks an entry of the open dropdown list. */
	public void pick(int position) throws Exception {
		click(((SelectionList) popup()).list.findViewWithTag(position));
	}

	/** Saves a preset under a typed name into the first user slot. */
	public void save(View saveButton, String name) throws Exception {
		click(saveButton);
		PresetSaveView view = (PresetSaveView) popup();
		view.nameInput.setText(name);
		click(view.saveButton);
	}

	/** The global-info blob with the firmware version at byte 166 and the user at 150. */
	public static byte[] globalInfo(String version) {
		ByteBuffer b = ByteBuffer.allocate(424).order(ByteOrder.LITTLE_ENDIAN);
		b.position(150);
		b.put("0".getBytes(StandardCharsets.UTF_8));
		b.position(166);
		b.put(version.getBytes(StandardCharsets.UTF_8));
		return b.array();
	}

	@Override
	public void close() throws Exception {
		controller.pause().stop().destroy();
		MixerPeer.idle(50);
		mixer.close();
	}
}
