/*
 * Starts the whole app in Robolectric against a mixer peer and checks the shell: the connect
 * screen and its settings, the connection handshake and its failures, offline mode, the tab bar,
 * the system and shows pages, and the meter tick tied to the activity lifecycle. Each test opens
 * its own session in try-with-resources, so the activity and peer are closed even when an
 * assertion fails. The helpers at the bottom read popups and dialog fragments, write
 * zero-terminated strings into reply blobs and gather every text under a view.
 */
package com.daldevik.m20mixremote.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.AppSession;
import app.MixerPeer;
import app.mixer.model.DeviceController.ConnectionState;
import app.mixer.model.DeviceController.OnlineState;
import app.mixer.widget.MeterView;
import app.settings.ConnectPanel;
import app.ui.knob.ConnectView;
import app.ui.knob.ConnectionSettingsView;
import app.ui.shows.SaveDialog;
import app.ui.shows.ShowsPanel;

import com.daldevik.ApplicationRcf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShellTest {

	@Test
	public void startScalesTheDesignAndShowsTheConnectScreenOverTheMainView() throws Exception {
		try (AppSession app = new AppSession()) {
			MainActivity a = app.activity;
			// The design scale is 2 under the xhdpi qualifier.
			assertEquals(2f, a.scale, 0f);
			assertSame(a.mainLayout, a.rootLayout.getChildAt(0));
			// The connect screen is the root's second child, drawn over the main layout.
			assertSame(a.mixerView, a.rootLayout.getChildAt(1));
			assertEquals(View.VISIBLE, a.mixerView.getVisibility());
			assertTrue(a.mixerView.connectButton.isEnabled());
		}
	}

	@Test
	public void connectionSettingsStoreTheChosenAddress() throws Exception {
		try (AppSession app = new AppSession()) {
			ConnectView view = app.activity.mixerView;
			ConnectionSettingsView settings = openSettings(view);
			settings.wifiButton.performClick();
			settings.okButton.performClick();
			assertEquals("WI-FI", view.actionButton.getText().toString());
			assertEquals("192.168.20.1", ApplicationRcf.configManager.lanIpAddress);
			assertFalse(latestPopup().isShowing());

			settings = openSettings(view);
			settings.wifiButton.performClick();
			settings.lanButton.performClick();
			// Switching from Wi-Fi to LAN makes the address field usable; the typed address is
			// then stored in the MixRemoteSettings preferences.
			assertTrue(settings.addressInput.isShown() && settings.addressInput.isEnabled());
			settings.addressInput.setText("127.0.0.1");
			settings.okButton.performClick();
			assertEquals("127.0.0.1", view.actionButton.getText().toString());
			assertEquals("127.0.0.1", RuntimeEnvironment.getApplication().getSharedPreferences("MixRemoteSettings", 0).getString("lan_osc_ip_address", null));
		}
	}

	@Test
	public void connectGoesOnlineThroughReceivingDataToFaders() throws Exception {
		try (AppSession app = new AppSession()) {
			ConnectView view = app.activity.mixerView;
			view.connectButton.performClick();
			assertEquals("Connecting to mixer...", view.statusText.getText().toString());
			// CONNECT first asks for global info; the reply carries firmware 1.0.158, the lowest
			// build accepted.
			app.mixer.await("/0101/0000/0000");
			app.mixer.deliver("/0102/0000/0000", AppSession.globalInfo("1.0.158"));
			assertEquals(ConnectionState.Connected, app.activity.mixerConnection.connectionState);
			assertEquals("Receiving data...", view.operationLabel.getText().toString());
			app.mixer.await("/0101/0000/0005");
			// After the player request the app needs 1700 ms to hide the connect screen and go
			// online with the fader panel active.
			MixerPeer.idle(1700);
			assertEquals(View.INVISIBLE, view.getVisibility());
			assertSame(app.activity.mixerPanel, app.activity.activeView);
			assertEquals(OnlineState.Online, app.activity.mixerConnection.onlineState);
		}
		// started again in the same process: the model keeps no listener of the closed activity
		try (AppSession app = new AppSession(false).connect()) {
			assertSame(app.activity.mixerPanel, app.activity.activeView);
		}
	}

	@Test
	public void oldFirmwareOrNoMixerKeepsTheConnectScreen() throws Exception {
		try (AppSession app = new AppSession()) {
			ConnectView view = app.activity.mixerView;
			view.connectButton.performClick();
			app.mixer.await("/0101/0000/0000");
			// Build 157 is one below the required 158, so the connect screen stays and the
			// firmware dialog is shown.
			app.mixer.deliver("/0102/0000/0000", AppSession.globalInfo("1.0.157"));
			MixerPeer.idle(1700);
			assertEquals(View.VISIBLE, view.getVisibility());
			assertEquals("Requires firmware ver. 158 or newer", dialog(app.activity, "request_firmware_update"));

			app.mixer.close();
			view.connectButton.performClick();
			// With the peer closed, a second CONNECT fails within 1500 ms and leaves the app
			// offline.
			MixerPeer.idle(1500);
			assertEquals("Connection failed.", view.statusText.getText().toString());
			assertEquals(OnlineState.Offline, app.activity.mixerConnection.onlineState);
		}
	}

	@Test
	public void offlineOpensFadersWithoutMixer() throws Exception {
		try (AppSession app = new AppSession()) {
			app.activity.mixerView.offlineButton.performClick();
			assertEquals(View.INVISIBLE, app.activity.mixerView.getVisibility());
			assertSame(app.activity.mixerPanel, app.activity.activeView);
			assertTrue(app.activity.mainPage.checked);
		}
	}

	@Test
	public void tabsShowTheirPagesAndTheTopBarFollowsTheMixer() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			MainActivity a = app.activity;
			// Each pair is a tab button and the panel it must make active; the fader panel must be
			// hidden while another panel is shown.
			View[][] tabs = { { a.secondaryPage, a.meterPanel }, { a.groupPage, a.groupPanel }, { a.sendsPage, a.sendsPanel },
					{ a.routingPage, a.routingPanel }, { a.equalizerPage, a.effectsPanel }, { a.dynamicsPage, a.optionsPanel } };
			for (View[] tab : tabs) {
				tab[0].performClick();
				assertSame(tab[1], a.activeView);
				assertTrue(tab[1].isShown() && !a.mixerPanel.isShown());
			}
			a.mainLayout.getChildAt(1).performClick(); // the logo
			assertSame(a.mixerPanel, a.activeView);

			app.mixer.deliver("/0106/0000/0000", 1f);
			// Show index 1 is shown numbered from 1 with three digits.
			assertEquals("002 - empty (show)", a.channelNameView.getText().toString());
			// A player blob with state 1 and the title at 325 puts the title in the top bar's
			// status label.
			byte[] player = text(new byte[880], 325, "Playing");
			player[0] = 1;
			app.mixer.deliver("/0102/0000/0005", player);
			assertEquals("Playing", a.statusLabel.getText().toString());
			assertTrue(a.statusLabel.isShown());
			// Busy 1 shows the "critical_busy" dialog and busy 0 removes it.
			app.mixer.deliver("/0104/0000/0005", 1f);
			assertEquals("Please wait...", dialog(a, "critical_busy"));
			app.mixer.deliver("/0104/0000/0005", 0f);
			assertNull(dialog(a, "critical_busy"));
		}
	}

	@Test
	public void systemShowsVersionsAndUtilitiesReturnToTheConnectScreen() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			MainActivity a = app.activity;
			// The serial number sits at offset 150 of the global info blob.
			app.mixer.deliver("/0102/0000/0000", text(AppSession.globalInfo("1.0.158"), 150, "M20-0042"));
			a.dynamicsPage.performClick();
			List<String> info = texts(a.optionsPanel.currentChild, new ArrayList<>());
			assertTrue(info.toString(), info.contains(ApplicationRcf.versionLabel) && info.contains("1.0.158") && info.contains("M20-0042"));

			a.optionsPanel.utilitiesTab.performClick();
			((ConnectPanel) a.optionsPanel.currentChild).connectButton.performClick();
			assertEquals(View.VISIBLE, a.mixerView.getVisibility());
			assertEquals(OnlineState.Offline, a.mixerConnection.onlineState);
		}
	}

	@Test
	public void showListLoadsSavesAndMarksTheActiveShow() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			MainActivity a = app.activity;
			a.equalizerPage.performClick();
			app.mixer.await("/0101/0000/0016");
			// The 3200-byte reply holds 100 names of 32 bytes; "Concert" at 64 is entry 2, shown
			// as "003".
			app.mixer.deliver("/0102/0000/0016", text(new byte[3200], 64, "Concert"));
			ShowsPanel shows = (ShowsPanel) a.effectsPanel.currentChild;
			assertEquals("003 - Concert", shows.valueList.getItemView(2).getText().toString());

			// With no show selected, LOAD and SAVE only show their prompts.
			shows.loadButton.performClick();
			assertEquals("Please first select the show to load.", dialog(a, "load_show"));
			shows.saveButton.performClick();
			assertEquals("Please first select the location where to save.", dialog(a, "save_show"));

			shows.valueList.getItemView(2).performClick();
			shows.loadButton.performClick();
			assertEquals(2f, app.mixer.await("/0106/0000/0000"));
			shows.saveButton.performClick();
			SaveDialog save = (SaveDialog) latestPopup().getContentView();
			save.nameField.setText("Gig");
			save.saveButton.performClick();
			assertEquals(2f, app.mixer.await("/0106/0000/0001"));
			// Saving sends the slot to 0106/0000/0001 and the name under the slot's index to
			// 0106/0002/0006.
			assertEquals("Gig", app.mixer.await("/0106/0002/0006"));

			// When the mixer reports show 0 as active, the list marks entry 0 and unmarks entry 2.
			app.mixer.deliver("/0106/0000/0000", 0f);
			assertTrue(shows.valueList.selectedStates[0]);
			assertFalse(shows.valueList.selectedStates[2]);
		}
	}

	@Test
	public void meterTickRunsWhileTheActivityIsStarted() throws Exception {
		try (AppSession app = new AppSession()) {
			MeterView meter = app.activity.editStrip.meterOne;
			meter.setMeterWithValue(1);
			MixerPeer.idle(300);
			// While started, the meter's peak falls below half within 300 ms.
			assertTrue(meter.peakLevel < 0.5);

			// Stopped, the tick no longer runs, so the peak holds at 1; the activity is resumed
			// again before the session closes it.
			app.controller.pause().stop();
			meter.setMeterWithValue(1);
			MixerPeer.idle(300);
			assertEquals(1, meter.peakLevel, 0);
			app.controller.restart().resume();
		}
	}

	private static ConnectionSettingsView openSettings(ConnectView view) {
		view.actionButton.performClick();
		return (ConnectionSettingsView) latestPopup().getContentView();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The message of the dialog shown under the tag, or null if none is shown. */
	private static String dialog(MainActivity activity, String tag) {
		// Runs committed fragment transactions first, so a dialog just shown can be found by its
		// tag.
		activity.getSupportFragmentManager().executePendingTransactions();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		// Null when no fragment has the tag or its dialog is not showing.
		return dialog != null && dialog.getDialog().isShowing() ? dialog.requireArguments().getString("message") : null;
	}

	private static byte[] text(byte[] blob, int at, String text) {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, blob, at, b.length);
		// The blob must have room for the text and its zero byte; the same array is returned so
		// calls can be chained.
		blob[at + b.length] = 0;
		return blob;
	}

	/**
	 * Walks the tree depth-first, adding the text of every TextView in order.
	 */
	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(String.valueOf(((TextView) view).getText()));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}
}
