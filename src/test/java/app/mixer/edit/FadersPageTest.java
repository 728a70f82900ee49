/*
 * Drives the FADERS page of a connected AppSession through its real views and checks traffic in
 * both directions. Taps, clicks and typed text must send the expected address and value, and
 * values the simulated mixer delivers must show up on strips, the edit strip and labels. Addresses
 * split into section, index and parameter, the same three numbers CommandTask takes. Each test
 * gets a fresh session from open() that close() shuts down. Strips are looked up by channel number
 * while addresses carry the zero-based index, and meter blobs come from meters().
 */
package app.mixer.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.AppSession;
import app.mixer.model.MixerState;
import app.ui.knob.ChannelStrip;
import app.ui.knob.SelectionList;
import app.ui.knob.SliderEditor;

import com.daldevik.ApplicationRcf;
import com.daldevik.m20mixremote.views.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The FADERS page: layers, the channel strips and the MAIN LR strip, driven through the real views. Channel 3
 * goes out as index 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FadersPageTest {
	/**
	 * Rebuilt for every test: panel is the activity's mixer panel, reached through the session
	 * opened in open().
	 */
	private AppSession app;
	private MainActivity activity;
	private StripEditPanel panel;

	@Before
	public void open() throws Exception {
		// Set before connecting so that a double tap on a fader is handled.
		// stripSendsItsControlsAndShowsLevelInDb relies on it to jump to 13/17, which reads 0.00
		// dB.
		ApplicationRcf.configManager.fadersDoubleTap = true;
		app = new AppSession().connect();
		activity = app.activity;
		panel = activity.mixerPanel;
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void layersShowInputsFxSendsAndMixSends() throws Exception {
		// On the default inputs layer strip 28 is shown and labelled DCA 4. It must disappear once
		// the FX layer is picked.
		assertEquals(View.VISIBLE, strip(28).getVisibility());
		assertEquals("DCA 4", strip(28).getChannelText().toString());

		// Delivered before the FX list opens. The list then offers four entries with Room as entry
		// 1, and picking it requests index 1 and titles the layer FX2 - Room.
		app.mixer.deliver("/0060/0001/0032", 4f);
		app.click(panel.fxButton);
		assertEquals(4, list().items.length);
		assertEquals("Room", list().items[1]);
		app.pick(1);
		app.sent("/0101/0001/0101", 0f);
		assertEquals("FX2 - Room", panel.titleText.getText().toString());
		assertEquals("FX2 SEND", panel.editStripView.nameText.getText().toString());
		assertEquals(View.GONE, strip(28).getVisibility());
		// On the FX2 layer strip 1 follows section 0008 index 0, while the edit strip follows
		// section 0061 index 1.
		app.mixer.deliver("/0008/0000/0000", 0.5f);
		app.mixer.deliver("/0061/0001/0000", 0.4f);
		assertEquals(0.5f, strip(1).fader.getProgress(), 0f);
		assertEquals(0.4f, panel.editStripView.fader.getProgress(), 0f);

		// OutputsPageTest shows this message linking mix 1 with mix 2. With it in place the mix
		// list has seven entries, and entry 1 puts channel 3 of page 26 on the edit strip.
		app.mixer.deliver("/0043/0002/0035", 1f);
		app.click(panel.mixButton);
		assertEquals(7, list().items.length);
		app.pick(1);
		app.sent("/0101/0002/0102", 0f);
		assertEquals(26, panel.editStripView.getPage());
		assertEquals(3, panel.editStripView.getChannel());
		// Strip 1 now follows section 0013. The edit strip follows output index 4, which is mix 3
		// in the OUTPUTS numbering.
		app.mixer.deliver("/0013/0000/0000", 0.25f);
		app.mixer.deliver("/0043/0004/0000", 0.6f);
		assertEquals(0.25f, strip(1).fader.getProgress(), 0f);
		assertEquals(0.6f, panel.editStripView.fader.getProgress(), 0f);

		app.click(panel.inputsButton);
		app.sent("/0101/0000/0100", 0f);
		// The next button scrolls by one screen. idle(300) lets the scroll run and computeScroll()
		// applies its final offset, which must equal the scroller's width.
		app.click(panel.nextButton);
		app.mixer.idle(300);
		panel.stripScroller.computeScroll();
		assertEquals(panel.stripScroller.getWidth(), panel.stripScroller.getScrollX());
	}

	@Test
	public void stripSendsItsControlsAndShowsLevelInDb() throws Exception {
		ChannelStrip s = strip(3);
		// Strip 3 goes out as index 2. A delivered 0.5 reads -12.50 dB. The top tap raises it to
		// -11.00 dB and the bottom tap lowers it to -12.00 dB, each sending the fader's new
		// progress.
		app.mixer.deliver("/0006/0002/0000", 0.5f);
		assertEquals("-12.50 dB", s.levelText.getText().toString());
		s.fader.listener.onTopTap(s.fader);
		app.sent("/0006/0002/0000", s.fader.getProgress());
		assertEquals("-11.00 dB", s.levelText.getText().toString());
		app.mixer.clear();
		s.fader.listener.onBottomTap(s.fader);
		app.sent("/0006/0002/0000", s.fader.getProgress());
		assertEquals("-12.00 dB", s.levelText.getText().toString());
		app.mixer.clear();
		// A double tap sends the fixed value 13/17, shown as 0.00 dB.
		s.fader.listener.onDoubleTap(s.fader);
		app.sent("/0006/0002/0000", 13 / 17f);
		assertEquals("0.00 dB", s.levelText.getText().toString());

		app.click(s.muteButton);
		app.sent("/0006/0002/0030", 1f);
		app.click(s.soloButton);
		app.sent("/0006/0002/0032", 1f);
		// The pan popup takes a typed value: -50 confirmed with DONE goes out as 0.25 on parameter
		// 0001.
		app.click(s.pan);
		SliderEditor editor = (SliderEditor) app.popup();
		editor.valueInput.setText("-50");
		editor.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.sent("/0006/0002/0001", 0.25f);

		// Confirming the name with DONE sends it on parameter 0035 and takes focus away from the
		// field.
		s.nameText.requestFocus();
		s.nameText.setText("Kick");
		s.nameText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.sent("/0006/0002/0035", "Kick");
		assertFalse(s.nameText.hasFocus());
		app.mixer.clear();
		// An empty name is still sent, as an empty string, and the fader still sends its own value
		// afterwards.
		s.nameText.requestFocus();
		s.nameText.setText("");
		s.nameText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		s.fader.applyProgress(0.5f, true);
		app.sent("/0006/0002/0035", "");
		app.sent("/0006/0002/0000", 0.5f);

		// On the first mix layer the same strip's pre/post button goes to section 0011 at the
		// strip's index 2.
		app.click(panel.mixButton);
		app.pick(0);
		app.click(s.prePostButton);
		app.sent("/0011/0002/0031", 1f);
	}

	@Test
	public void stripFollowsTheMixer() throws Exception {
		ChannelStrip s = strip(3);
		app.mixer.deliver("/0006/0002/0000", 0.5f);
		app.mixer.deliver("/0006/0002/0001", 0.75f);
		app.mixer.deliver("/0006/0002/0030", 1f);
		app.mixer.deliver("/0006/0002/0032", 1f);
		// The name arrives as a string through send() rather than deliver(). A DCA value of 4
		// shows as 3 and a mute-group value of 2 shows as 2. meters(2, 100) lights the first meter
		// of input index 2.
		app.mixer.send("/0006/0002/0035", "Snare");
		app.mixer.deliver("/0055/0002/0000", 4f);
		app.mixer.deliver("/0055/0002/0001", 2f);
		app.mixer.deliver("/0100/0000/0000", meters(2, 100));
		assertEquals(0.5f, s.fader.getProgress(), 0f);
		assertEquals(0.75f, s.pan.getProgress(), 0f);
		assertTrue(s.muteButton.checked);
		assertTrue(s.soloButton.checked);
		assertEquals("Snare", s.nameText.getText().toString());
		assertEquals("3", s.dcaText.getText().toString());
		assertEquals("2", s.muteGroupText.getText().toString());
		assertTrue(s.meterOne.level > 0);

		app.click(panel.mixButton);
		app.pick(0);
		app.mixer.deliver("/0011/0002/0031", 1f);
		assertTrue(s.prePostButton.checked);
	}

	@Test
	public void editOpensTheChannelEditorOrTheLayersPage() throws Exception {
		// Edit on a channel strip opens the edit panel on that channel. Edit on the edit panel's
		// own strip closes it again, leaving editStrip null.
		app.click(strip(3).editButton);
		assertEquals(View.VISIBLE, panel.editPanel.getVisibility());
		assertEquals(3, panel.editPanel.stripView.getChannel());
		app.click(panel.editPanel.stripView.editButton);
		assertNull(panel.editStrip);

		// Strip 25's edit goes to the options panel instead. resetMixerPanel() returns to the
		// mixer panel before the next case.
		app.click(strip(25).editButton);
		assertSame(activity.optionsPanel, activity.activeView);
		activity.resetMixerPanel();

		// On a mix layer the edit strip opens the OUTPUTS page at that mix. On an FX layer it
		// opens the meter panel with the FX 3/4 toggle on.
		app.click(panel.mixButton);
		app.pick(2);
		app.click(panel.editStripView.editButton);
		assertSame(activity.groupPanel, activity.activeView);
		assertEquals(3, activity.groupPanel.editStrip.getChannel());
		activity.resetMixerPanel();

		app.click(panel.fxButton);
		app.pick(3);
		app.click(panel.editStripView.editButton);
		assertSame(activity.meterPanel, activity.activeView);
		assertTrue(activity.meterPanel.fx34Toggle.checked);
	}

	@Test
	public void attachFollowsTheChannelSelectedOnTheMixer() throws Exception {
		// A selection delivered while detached leaves editStrip empty. Once attached, the same
		// value pulls the view back from the group page and opens channel 5, one above the
		// delivered 4.
		app.mixer.deliver("/0104/0000/0050", 4f);
		assertNull(panel.editStrip);
		app.click(panel.attachButton);
		assertTrue(panel.attachButton.checked);
		app.click(activity.groupPage);
		app.mixer.deliver("/0104/0000/0050", 4f);
		assertSame(panel, activity.activeView);
		assertEquals(5, panel.editStrip.getChannel());
	}

	@Test
	public void linkedInputsHideThePartnerAndTrackLabelsFollowTheMixer() throws Exception {
		// Parameter 0034 at index 2 pairs inputs 3 and 4: strip 4 hides, strip 3 reads 03-04, and
		// the value 0 shows strip 4 again.
		app.mixer.deliver("/0006/0002/0034", 1f);
		assertEquals(View.GONE, strip(4).getVisibility());
		assertEquals("03-04", strip(3).getChannelText().toString());
		app.mixer.deliver("/0006/0002/0034", 0f);
		assertEquals(View.VISIBLE, strip(4).getVisibility());

		// Track labels come from console.indices. With indices 1 and 2 both at 1, the linked strip
		// 17 reads TK3-4. After indices[2] changes, calling every pair listener by hand with (18,
		// 2) redraws the label as TK3-MT.
		MixerState console = panel.console;
		console.indices[1] = console.indices[2] = 1;
		app.mixer.deliver("/0006/0016/0034", 1f);
		assertEquals("TK3-4", strip(17).getChannelText().toString());
		console.indices[2] = 2;
		for (MixerState.PairListener l : console.pairListeners) {
			l.onPair(18, 2);
		}
		assertEquals("TK3-MT", strip(17).getChannelText().toString());
	}

	@Test
	public void mainStripDrivesTheMainBusAndOpensTheMainPanel() throws Exception {
		// activity.editStrip is the MAIN LR strip, which goes out as output index 0. meters(43,
		// 100) sets bit 3 of mask byte 5, and that value feeds meterSend.
		ChannelStrip main = activity.editStrip;
		main.fader.applyProgress(0.5f, true);
		app.sent("/0043/0000/0000", 0.5f);
		app.click(main.muteButton);
		app.sent("/0043/0000/0030", 1f);
		app.mixer.deliver("/0043/0000/0000", 0.25f);
		app.mixer.deliver("/0100/0000/0000", meters(43, 100));
		assertEquals(0.25f, main.fader.getProgress(), 0f);
		assertTrue(main.meterSend.level > 0);

		// The main strip's edit button toggles: the first click opens the MAIN LR panel and the
		// second returns to the mixer panel.
		app.click(main.editButton);
		assertSame(activity.channelStrip, activity.activeView);
		app.click(main.editButton);
		assertSame(panel, activity.activeView);
	}

	private ChannelStrip strip(int channel) {
		// Looks strips up by channel number, not by the zero-based index the addresses use.
		return panel.stripScroller.getStrip(channel);
	}

	private SelectionList list() {
		return (SelectionList) app.popup();
	}

	/** A meter blob with one dB value (0-19 inputs, 42-43 main). */
	private static byte[] meters(int channel, int value) {
		// Example: channel 43 sets b[5] = 1 << 3 = 8, and channel 2 sets b[0] = 4. b[32] is the
		// single value slot after the 32-byte mask.
		byte[] b = new byte[33];
		b[channel / 8] = (byte) (1 << (channel % 8));
		b[32] = (byte) value;
		return b;
	}
}
