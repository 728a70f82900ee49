/*
 * Drives the OUTPUTS page (the activity's group panel) and the MAIN LR panel through real views in
 * a connected session. It checks the address each control sends and what each view shows when the
 * mixer reports a value. The helpers open things step by step: edit() opens a mix in the edit
 * panel and view() clicks a tab button and returns the panel's child view. channel() narrows that
 * to the channel settings view, and mainLr() opens the MAIN LR panel from the activity's edit
 * strip. Meter blobs choose between the dB mask at byte 0 and the level mask at byte 13.
 */
package app.mixer.remote.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.AppSession;
import app.dynamics.ui.ChannelStripView;
import app.dynamics.ui.CompressorPanel;
import app.dynamics.ui.CompressorPanelView;
import app.dynamics.ui.EffectPanelView;
import app.equalizer.ui.PresetStripView;
import app.mixer.eq.EqualizerPanel;
import app.mixer.eq.SimpleStripPanel;
import app.ui.knob.ChannelStrip;
import app.ui.knob.KnobView2;
import app.ui.knob.PasteDataDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The OUTPUTS page and the MAIN LR panel: what they send to the mixer and what they show when the mixer reports a
 * value. Mix n goes out as output index n + 1, MAIN LR as 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OutputsPageTest {
	private AppSession app;
	private EditStripView page;

	@Before
	public void open() throws Exception {
		app = new AppSession().connect();
		page = app.activity.groupPanel;
		app.click(app.activity.groupPage);
		// Opening the page requests parameter 105 at index 0.
		app.sent("/0101/0000/0105", 0f);
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void mixStripsSendFaderAndMuteShowMetersAndJoinLinkedPairs() throws Exception {
		ChannelStrip mix3 = page.stripPanel.getStrip(3);
		mix3.fader.applyProgress(0.5f, true);
		app.sent("/0043/0004/0000", 0.5f);
		app.click(mix3.muteButton);
		app.sent("/0043/0004/0030", 1f);
		// meters(0, 34, 100) sets bit 2 of mask byte 4, dB channel 34, which lights mix 3's first
		// meter.
		app.mixer.deliver("/0100/0000/0000", meters(0, 32 + 2, 100));
		assertTrue(mix3.meterOne.level > 0);

		// Linking output index 2 (mix 1) hides strip 2 and labels strip 1 as 01-02.
		app.mixer.deliver("/0043/0002/0035", 1f);
		assertEquals(View.GONE, page.stripPanel.getStrip(2).getVisibility());
		assertEquals("01-02", page.stripPanel.getStrip(1).getChannelText().toString());
	}

	@Test
	public void editOpensTheMixViewsArrowsStepAndEditGoesToFaders() throws Exception {
		StripPanel panel = edit(8);
		// A freshly opened mix shows the preset strip view. Opening the channel and dynamics views
		// requests parameters 121 and 124 at index 9, mix 8.
		assertTrue(panel.childView instanceof PresetStripView);
		assertTrue(view(panel.channelButton) instanceof EffectPanelView);
		app.sent("/0101/0009/0121", 0f);
		assertTrue(view(panel.dynamicsButton) instanceof CompressorPanelView);
		app.sent("/0101/0009/0124", 0f);
		// Mix 9 (index 10) is linked before stepping right. On it the EQ and dynamics buttons are
		// hidden and the channel view stays open, and a further right step does not move past
		// channel 9.
		app.mixer.deliver("/0043/0010/0035", 1f);
		app.click(page.rightButton);
		assertEquals(9, panel.editStrip.getChannel());
		assertEquals(View.INVISIBLE, panel.eqButton.getVisibility());
		assertEquals(View.INVISIBLE, panel.dynamicsButton.getVisibility());
		assertTrue(panel.childView instanceof EffectPanelView);
		app.click(page.rightButton);
		assertEquals(9, panel.editStrip.getChannel());
		app.click(page.leftButton);
		assertEquals(8, panel.editStrip.getChannel());

		// Edit from the panel's strip goes to the FADERS page with that mix on the edit strip:
		// page 26, channel 8.
		app.click(panel.editStrip.editButton);
		assertSame(app.activity.mixerPanel, app.activity.activeView);
		assertEquals(26, app.activity.mixerPanel.editStripView.getPage());
		assertEquals(8, app.activity.mixerPanel.editStripView.getChannel());
	}

	@Test
	public void attachFollowsTheMixSelectedOnTheMixer() throws Exception {
		// Selection values from 105 pick mixes. 105 + 4 arrives while detached and leaves the edit
		// panel hidden. After attaching and moving to the main page, 105 + 5 brings this page back
		// with mix 5 open.
		app.mixer.deliver("/0104/0000/0050", 105f + 4);
		assertEquals(View.INVISIBLE, page.editPanel.getVisibility());
		app.click(page.attachButton);
		assertTrue(page.attachButton.checked);
		app.mixer.deliver("/0043/0006/0035", 1f);
		app.click(app.activity.mainPage);
		app.mixer.deliver("/0104/0000/0050", 105f + 5);
		assertSame(page, app.activity.activeView);
		assertEquals(View.VISIBLE, page.editPanel.getVisibility());
		assertEquals(5, page.editPanel.editStrip.getChannel());
	}

	@Test
	public void channelViewSendsEachSetting() throws Exception {
		// Mix 3 is index 4. Name, delay, APFL pre/post, APFL on, send pre/post and send on go out
		// as parameters 0031, 0002, 0032, 0033, 0036 and 0037.
		ChannelStripView c = channel(edit(3).channelButton);
		EditText name = (EditText) c.presetNameField;
		name.requestFocus();
		name.setText("Wedge");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		app.sent("/0043/0004/0031", "Wedge");
		app.turn(c.delayKnob, 0.4f);
		app.sent("/0043/0004/0002", 0.4f);
		app.click(c.apflPrePostToggle);
		app.sent("/0043/0004/0032", 1f);
		app.click(c.apflOnToggle);
		app.sent("/0043/0004/0033", 1f);
		app.click(c.sendPrePostToggle);
		app.sent("/0043/0004/0036", 1f);
		app.click(c.sendOnToggle);
		app.sent("/0043/0004/0037", 1f);
		// The editor is stepped right, yet the link still goes out for index 4, and the editor
		// ends on mix 3 with strip 4 hidden.
		app.click(page.rightButton);
		app.click(c.linkToggle);
		app.sent("/0043/0004/0035", 1f);
		assertEquals(View.GONE, page.stripPanel.getStrip(4).getVisibility());
		assertEquals(3, page.editPanel.editStrip.getChannel());

		// MAIN LR goes out as index 0; its mono toggle is parameter 0034.
		c = channel(mainLr().channelButton);
		app.click(c.monoToggle);
		app.sent("/0043/0000/0034", 1f);
	}

	@Test
	public void channelViewPresetsAndCopyPaste() throws Exception {
		ChannelStripView c = channel(edit(3).channelButton);
		// Picking preset 2 recalls it with parameter 0040.
		app.click(c.presetButton);
		app.pick(2);
		app.sent("/0043/0004/0040", 2f);
		// Saving as Wedge sends the name, then stores to slot 2 and recalls preset 2; the button
		// then shows Wedge.
		app.save(c.saveMiniToggle, "Wedge");
		app.sent("/0106/0002/0086", "Wedge");
		app.sent("/0106/0004/0081", 2f);
		app.sent("/0043/0004/0040", 2f);
		assertEquals("Wedge", c.presetButton.getText().toString());

		// Copy marks index 4 as the source. Pasting on the next mix names channel 03 in the
		// dialog, and OK with the PEQ toggle sends 2f to index 5. Either OK or cancel closes the
		// popup.
		app.click(c.copyButton);
		app.sent("/0106/0004/0084", 1f);
		app.click(page.rightButton);
		app.click(c.pasteButton);
		PasteDataDialog paste = (PasteDataDialog) app.popup();
		assertTrue(paste.messageText.getText().toString().contains("channel 03"));
		app.click(paste.peq8Toggle);
		app.click(paste.okButton);
		app.sent("/0106/0005/0085", 2f);
		assertFalse(popupShowing());
		app.click(c.pasteButton);
		app.click(((PasteDataDialog) app.popup()).cancelButton);
		assertFalse(popupShowing());
	}

	@Test
	public void dynamicsViewSendsLimiterPresetsCurveAndMeter() throws Exception {
		// Dynamics controls go out under section 0042 at the mix's index 4.
		CompressorPanel d = this.<CompressorPanelView>view(edit(3).dynamicsButton).compressorView;
		app.click(d.onOffToggle);
		app.sent("/0042/0004/0030", 1f);
		assertTrue(d.transferGraph.curveOn);
		KnobView2[] knobs = { d.attackSlider, d.releaseSlider, d.thresholdSlider, d.ratioSlider };
		for (int i = 0; i < knobs.length; i++) {
			app.turn(knobs[i], 0.3f);
			// Knob i goes out as parameter 000i: attack 0, release 1, threshold 2, ratio 3.
			app.sent("/0042/0004/000" + i, 0.3f);
		}
		// The transfer graph draws with the threshold value as its scale and the ratio value as
		// its ratio.
		assertEquals(d.thresholdSlider.getValue(), d.transferGraph.scale, 0f);
		assertEquals(d.ratioSlider.getValue(), d.transferGraph.ratio, 0f);
		app.click(d.presetButton);
		app.pick(1);
		app.sent("/0042/0004/0031", 1f);
		// Saving as Vocal stores into slot 100 and recalls it.
		app.save(d.saveToggle, "Vocal");
		app.sent("/0106/0000/0066", "Vocal");
		app.sent("/0106/0004/0061", 100f);
		app.sent("/0042/0004/0031", 100f);
		// meters(13, 4, 50) sets bit 4 of level mask byte 13, the level channel that drives the
		// compressor's meter.
		app.mixer.deliver("/0100/0000/0000", meters(13, 2 + 2, 50));
		assertTrue(d.levelMeter.level > 0);
	}

	@Test
	public void mainLrPanelOpensEachViewAndAttaches() throws Exception {
		// The MAIN LR panel opens on the preset strip view. Its channel and dynamics views request
		// parameters 121 and 124 at index 0, and the tab buttons stay mutually exclusive.
		SimpleStripPanel lr = mainLr();
		assertTrue(lr.childView instanceof PresetStripView);
		assertTrue(view(lr.eqButton) instanceof EqualizerPanel);
		assertTrue(view(lr.dynamicsButton) instanceof CompressorPanelView);
		app.sent("/0101/0000/0124", 0f);
		assertTrue(view(lr.peqButton) instanceof PresetStripView);
		assertTrue(view(lr.channelButton) instanceof EffectPanelView);
		app.sent("/0101/0000/0121", 0f);
		assertTrue(lr.channelButton.checked && !lr.peqButton.checked);

		// Attaching from the MAIN LR panel also checks the OUTPUTS page's attach button. A
		// selection of 100 then brings the MAIN LR panel back.
		app.click(lr.attachButton);
		assertTrue(lr.attachButton.checked && page.attachButton.checked);
		app.click(app.activity.groupPage);
		app.mixer.deliver("/0104/0000/0050", 100f);
		assertSame(lr, app.activity.activeView);
	}

	@Test
	public void viewsFollowTheMixer() throws Exception {
		ChannelStrip mix3 = page.stripPanel.getStrip(3);
		app.mixer.deliver("/0043/0004/0000", 0.25f);
		app.mixer.deliver("/0043/0004/0031", "Wedge");
		assertEquals(0.25f, mix3.fader.getProgress(), 0f);
		assertEquals("Wedge", mix3.nameText.getText().toString());

		StripPanel panel = edit(3);
		ChannelStripView c = channel(panel.channelButton);
		app.mixer.deliver("/0043/0004/0002", 0.6f);
		app.mixer.deliver("/0043/0004/0033", 1f);
		app.mixer.deliver("/0043/0004/0040", 3f);
		assertEquals(0.6f, c.delayKnob.getProgress(), 0f);
		assertTrue(c.apflOnToggle.checked);
		// A recalled preset number shows as that preset's label on the button.
		assertEquals(c.getPreset(3).label, c.presetButton.getText().toString());

		CompressorPanel d = this.<CompressorPanelView>view(panel.dynamicsButton).compressorView;
		app.mixer.deliver("/0042/0004/0002", 0.7f);
		app.mixer.deliver("/0042/0004/0030", 1f);
		assertEquals(0.7f, d.thresholdSlider.getProgress(), 0f);
		assertTrue(d.transferGraph.curveOn);

		c = channel(mainLr().channelButton);
		app.mixer.deliver("/0043/0000/0034", 1f);
		assertTrue(c.monoToggle.checked);
	}

	private StripPanel edit(int mix) throws Exception {
		// Opens a mix by its number (not its index) and checks that the edit panel shows it before
		// returning the panel.
		app.click(page.stripPanel.getStrip(mix).editButton);
		assertEquals(View.VISIBLE, page.editPanel.getVisibility());
		assertEquals(mix, page.editPanel.editStrip.getChannel());
		return page.editPanel;
	}

	private SimpleStripPanel mainLr() throws Exception {
		// Must run from a page where the activity's edit strip is reachable; the MAIN LR panel
		// becomes the active view.
		app.click(app.activity.editStrip.editButton);
		assertSame(app.activity.channelStrip, app.activity.activeView);
		return app.activity.channelStrip;
	}

	private ChannelStripView channel(View channelButton) throws Exception {
		return this.<EffectPanelView>view(channelButton).effectView;
	}

	@SuppressWarnings("unchecked")
	private <T> T view(View button) throws Exception {
		app.click(button);
		// Tab buttons sit two levels below their panel, so the grandparent is the panel whose
		// childView the click replaced. Both StripPanel and SimpleStripPanel are handled.
		Object panel = button.getParent().getParent();
		return (T) (panel instanceof StripPanel ? ((StripPanel) panel).childView : ((SimpleStripPanel) panel).childView);
	}

	private boolean popupShowing() {
		// Reads the latest popup window Robolectric recorded for the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing();
	}

	/** A meter blob with one value: dB channel (mask byte 0) or level channel (mask byte 13). */
	private static byte[] meters(int maskByte, int channel, int value) {
		byte[] b = new byte[33];
		// Example: meters(13, 4, 50) sets b[13] = 1 << 4 = 16 and b[32] = 50; meters(0, 34, 100)
		// sets b[4] = 4.
		b[maskByte + channel / 8] = (byte) (1 << (channel % 8));
		b[32] = (byte) value;
		return b;
	}
}
