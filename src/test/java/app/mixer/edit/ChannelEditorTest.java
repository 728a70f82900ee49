/*
 * Robolectric tests of the input channel editor for channel 3, which each test opens in open().
 * page() clicks a page button and returns the editor's child view as the caller's type. The
 * session's click, turn, pick and save helpers stand in for the user, and app.sent checks what
 * went out. app.mixer.deliver plays the mixer's reports. Confirmation dialogs are found in the
 * fragment manager by their tag. meters() builds the 33-byte meter blob that the gate and
 * compressor meters read.
 */
package app.mixer.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.AppSession;
import app.MixerPeer;
import app.dynamics.ui.CompressorStripView;
import app.dynamics.ui.CompressorView;
import app.dynamics.ui.DelayPanel;
import app.dynamics.ui.DelayPanel2;
import app.dynamics.ui.GateView;
import app.dynamics.ui.PresetPanel;
import app.mixer.model.MixerState;
import app.mixer.strip.ChannelStripGroup;
import app.mixer.strip.ChannelStripView;
import app.ui.knob.KnobView2;
import app.ui.knob.MiniStrip;
import app.ui.knob.PasteDataDialog2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The input channel editor (EDIT on a FADERS strip): what its pages send to the mixer and what they show when the
 * mixer reports a value. Channel 3 goes out as index 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChannelEditorTest {
	private AppSession app;
	private StripEditorView editor;

	@Before
	public void open() throws Exception {
		app = new AppSession().connect();
		// Each test starts with channel 3 open. edit() asserts that the editor really shows that
		// channel.
		editor = edit(3);
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void arrowsStepBetweenChannelsAndBackReturnsToOverview() throws Exception {
		// The knob reference is kept across channel changes to show that the same view shows each
		// channel's value.
		DelayPanel preamp = this.<CompressorStripView>page(editor.preampButton).stripView;
		app.click(app.activity.mixerPanel.nextButton);
		assertEquals(4, editor.stripView.getChannel());
		// Stepping to channel 4 must send 0 on this address for index 3.
		app.sent("/0101/0003/0116", 0f);
		app.mixer.deliver("/0000/0003/0000", 0.6f);
		// Channel 3's value is delivered while channel 4 is shown. After returning, the knob must
		// show 0.3, not 0.6.
		app.mixer.deliver("/0000/0002/0000", 0.3f);
		assertEquals(0.6f, preamp.gain010Knob.getProgress(), 0f);
		app.click(app.activity.mixerPanel.prevButton);
		assertEquals(3, editor.stripView.getChannel());
		assertEquals(0.3f, preamp.gain010Knob.getProgress(), 0f);

		View sends = page(editor.sendsButton);
		// The sends page is laid out to the right of the strip view.
		assertTrue(sends.getLeft() >= editor.stripView.getRight());
		// Clicking the strip's edit button again hides the editor and clears editStrip.
		app.click(editor.stripView.editButton);
		assertEquals(View.INVISIBLE, editor.getVisibility());
		assertNull(app.activity.mixerPanel.editStrip);
	}

	@Test
	public void preampSendsEachControlAndShowsTheMixer() throws Exception {
		DelayPanel p = this.<CompressorStripView>page(editor.preampButton).stripView;
		app.turn(p.gain010Knob, 0.5f);
		app.sent("/0000/0002/0000", 0.5f);
		app.turn(p.freqKnob, 0.25f);
		app.sent("/0001/0002/0000", 0.25f);
		app.click(p.onOffRow.toggle);
		app.sent("/0001/0002/0030", 1f);
		app.click(p.phaseRow.toggle);
		app.sent("/0000/0002/0002", 1f);
		app.turn(p.delayKnob, 0.75f);
		app.sent("/0006/0002/0003", 0.75f);
		app.turn(p.playerTrimKnob, 0.6f);
		app.sent("/0006/0002/0004", 0.6f);
		app.click(p.linkToggle);
		app.sent("/0006/0002/0034", 1f);
		app.click(p.thirdButtons[1]);
		// Row 4 goes out as 5, on an address with 0003 rather than the channel's 0002.
		app.pick(4);
		app.sent("/0044/0003/0001", 5f);

		app.click(p.phantomRow.toggle);
		// Phantom power stays off until the dialog is confirmed. Turning it off on the next click
		// sends 0 with no dialog.
		assertFalse(p.getPhantom());
		confirm("enable_phantom");
		app.sent("/0000/0002/0001", 1f);
		app.click(p.phantomRow.toggle);
		app.sent("/0000/0002/0001", 0f);
		app.click(p.sourceButtons[1]);
		// A source change also waits for a confirmation before it is sent.
		confirm("changing_source");
		app.sent("/0006/0002/0033", 1f);
		assertTrue(p.sourceButtons[1].checked);

		app.mixer.deliver("/0000/0002/0000", 0.2f);
		app.mixer.deliver("/0000/0002/0001", 1f);
		app.mixer.deliver("/0044/0002/0002", 7f);
		app.mixer.deliver("/0006/0002/0033", 2f);
		app.mixer.deliver("/0006/0002/0034", 0f);
		assertEquals(0.2f, p.gain010Knob.getProgress(), 0f);
		assertTrue(p.getPhantom());
		assertTrue(p.sourceButtons[2].checked);
		assertFalse(p.linkToggle.checked);
		// A delivered 7 shows as "07" on the third button with index 2.
		assertEquals("07", p.thirdButtons[2].getText().toString());
	}

	@Test
	public void confirmationKeptThroughARecreatedActivityClosesOnOk() throws Exception {
		app.click(this.<CompressorStripView>page(editor.preampButton).stripView.phantomRow.toggle);
		MixerPeer.idle(100);
		// The dialog opened before the recreate must still be found by its tag in the new
		// activity. Pressing its OK button, the same view id that confirm() uses, must remove it.
		app.controller.recreate();
		MixerPeer.idle(100);
		DialogFragment dialog = (DialogFragment) app.controller.get().getSupportFragmentManager().findFragmentByTag("enable_phantom");
		app.click(dialog.getDialog().findViewById(2));
		MixerPeer.idle(100);
		assertFalse(dialog.isAdded());
	}

	@Test
	public void recreatedActivityLeavesNoOldEditorOrScrollerRegistered() throws Exception {
		StripScroller scroller = app.activity.mixerPanel.stripScroller;
		// After a recreate, the old editor and scroller must be gone from the model's listener
		// lists.
		app.controller.recreate();
		MixerPeer.idle(100);
		MixerState model = MixerState.getInstance();
		assertFalse(model.pairListeners.contains(editor));
		assertFalse(model.boolListeners.contains(scroller) || model.extras.contains(scroller));
	}

	@Test
	public void gateSendsKnobsAndFollowsCurveAndMeter() throws Exception {
		// On the gate page the editor's child is a DelayPanel2, and its delayKnob field holds the
		// GateView.
		GateView g = this.<DelayPanel2>page(editor.gateButton).delayKnob;
		app.click(g.onOffSwitch);
		app.sent("/0002/0002/0030", 1f);
		assertTrue(g.gateCurve.curveOn);
		app.turn(g.attackKnob, 0.1f);
		app.sent("/0002/0002/0000", 0.1f);
		app.turn(g.releaseKnob, 0.2f);
		app.sent("/0002/0002/0001", 0.2f);
		app.turn(g.thresholdKnob, 0.5f);
		app.sent("/0002/0002/0002", 0.5f);
		app.turn(g.rangeKnob, 0.5f);
		app.sent("/0002/0002/0003", 0.5f);
		assertEquals(-50f, g.gateCurve.scale, 0.01f);
		// The curve follows the knobs. The pairs 0.5 → -50 and 0.4 → -60 fit -100 + 100 ×
		// threshold, and 0.5 → 30 and 0.25 → 15 fit 60 × range.
		assertEquals(30f, g.gateCurve.rangeOffset, 0.01f);

		app.mixer.deliver("/0100/0000/0000", meters(2, 100));
		// Bit 2 is set with the value 100. The upper bound is 100 / 125 = 0.8, and the compressor
		// test below uses 50 / 125 = 0.4 the same way.
		assertTrue(g.meter.level > 0 && g.meter.level <= 0.8);
	}

	@Test
	public void dynamicsSendsCompressorAndDeEsser() throws Exception {
		CompressorView c = this.<PresetPanel>page(editor.dynamicsButton).selector;
		app.click(c.onOffButton);
		app.sent("/0003/0002/0030", 1f);
		assertTrue(c.curveView.curveOn);
		KnobView2[] knobs = { c.attackSlider, c.releaseSlider, c.thresholdSlider, c.ratioSlider, c.postGainSlider,
				c.frequencySlider };
		// Sliders are listed in parameter order, so slider i must send on 000i, which works for up
		// to 10 sliders.
		for (int i = 0; i < knobs.length; i++) {
			app.turn(knobs[i], 0.3f);
			app.sent("/0003/0002/000" + i, 0.3f);
		}
		// The curve uses the sliders' scaled values, not their 0–1 progress.
		assertEquals(c.thresholdSlider.getValue(), c.curveView.scale, 0f);
		assertEquals(c.ratioSlider.getValue(), c.curveView.ratio, 0f);
		app.click(c.deEsserToggle);
		app.sent("/0003/0002/0032", 1f);
		app.click(c.filterTypeButtons[1]);
		app.sent("/0003/0002/0033", 1f);

		// The compressor's bits start at 20, so channel index 2 uses bit 22.
		app.mixer.deliver("/0100/0000/0000", meters(20 + 2, 50));
		assertTrue(c.meter.level > 0 && c.meter.level <= 0.4);
		// Channel 17 has no dynamics page, so its button must be hidden.
		edit(17);
		assertEquals(View.INVISIBLE, editor.dynamicsButton.getVisibility());
	}

	@Test
	public void gateAndCompressorPresetsRecallAndSaveWithTheChannelIndex() throws Exception {
		GateView g = this.<DelayPanel2>page(editor.gateButton).delayKnob;
		app.click(g.presetButton);
		app.pick(2);
		app.sent("/0002/0002/0031", 2f);
		// Saving a gate preset sends the name and slot 100, then recalls 100 for channel index 2.
		app.save(g.onOffToggle, "Snare");
		app.sent("/0106/0000/0016", "Snare");
		app.sent("/0106/0002/0011", 100f);
		app.sent("/0002/0002/0031", 100f);
		assertEquals("Snare", g.presetButton.getText().toString());

		CompressorView c = this.<PresetPanel>page(editor.dynamicsButton).selector;
		// The compressor save follows the same order as the gate save, on its own 0106 addresses.
		app.save(c.miniToggle, "Vox");
		app.sent("/0106/0000/0026", "Vox");
		app.sent("/0106/0002/0021", 100f);
		app.sent("/0003/0002/0031", 100f);
	}

	@Test
	public void sendsPageSetsSendsTogglesAndPresets() throws Exception {
		ChannelStripGroup group = page(editor.sendsButton);
		// Sends strip 0 is FX1 and strip 11 is mix 8. mix 8 sends on 0018.
		MiniStrip fx1 = group.strips.get(0), mix8 = group.strips.get(11);
		app.mixer.clear();
		// Passing true sends the new progress as a drag would.
		fx1.fader.applyProgress(0.4f, true);
		app.sent("/0007/0002/0000", 0.4f);
		app.click(mix8.prePostButton);
		app.sent("/0018/0002/0031", 1f);
		app.click(mix8.soloButton);
		app.sent("/0018/0002/0032", 1f);
		ChannelStripView s = group.channelStripView;
		app.click(s.prePostToggle);
		app.sent("/0006/0002/0031", 1f);
		app.click(s.preFilterToggle);
		app.sent("/0001/0002/0030", 1f);
		app.click(s.gateToggle);
		app.sent("/0002/0002/0030", 1f);
		app.click(s.compressorToggle);
		app.sent("/0003/0002/0030", 1f);
		app.click(s.equalizerToggle);
		app.sent("/0004/0002/0030", 1f);
		app.click(s.presetButton);
		app.pick(5);
		app.sent("/0006/0002/0040", 5f);
		// The save after preset 5 sends slot 5 in the name address, stores it on 0041 and recalls
		// 5.
		app.save(s.saveMiniToggle, "Drums");
		app.sent("/0106/0005/0046", "Drums");
		app.sent("/0106/0002/0041", 5f);
		app.sent("/0006/0002/0040", 5f);
		assertEquals("Drums", s.presetButton.getText().toString());
	}

	@Test
	public void copyAndPasteTellTheMixer() throws Exception {
		ChannelStripView s = this.<ChannelStripGroup>page(editor.sendsButton).channelStripView;
		app.click(s.copyButton);
		app.sent("/0106/0002/0044", 1f);
		// The copy was made on channel 3, so the paste dialog opened on channel 5 must name
		// channel 03 as the source.
		edit(5);
		app.click(s.pasteButton);
		PasteDataDialog2 paste = (PasteDataDialog2) app.popup();
		assertTrue(paste.messageText.getText().toString().contains("channel 03"));
		app.click(paste.gateButton);
		app.click(paste.okButton);
		// Gate plus OK sends 13 with index 4 for channel 5, then closes the popup.
		app.sent("/0106/0004/0045", 13f);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// Cancel must close the popup as well.
		app.click(s.pasteButton);
		app.click(((PasteDataDialog2) app.popup()).cancelButton);
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void pagesFollowTheMixer() throws Exception {
		ChannelStripGroup group = page(editor.sendsButton);
		// Address 0011 is the sends strip with index 4, and the toggles follow the gate and EQ on
		// addresses.
		app.mixer.deliver("/0011/0002/0000", 0.7f);
		app.mixer.deliver("/0002/0002/0030", 1f);
		app.mixer.deliver("/0004/0002/0030", 1f);
		assertEquals(0.7f, group.strips.get(4).fader.getProgress(), 0f);
		assertTrue(group.channelStripView.gateToggle.checked);
		assertTrue(group.channelStripView.equalizerToggle.checked);

		GateView g = this.<DelayPanel2>page(editor.gateButton).delayKnob;
		app.mixer.deliver("/0002/0002/0002", 0.4f);
		app.mixer.deliver("/0002/0002/0003", 0.25f);
		// The gate page opens after the on value was delivered, so it must already show the switch
		// on.
		assertTrue(g.onOffSwitch.checked);
		assertEquals(0.4f, g.thresholdKnob.getProgress(), 0f);
		assertEquals(-60f, g.gateCurve.scale, 0.01f);
		assertEquals(15f, g.gateCurve.rangeOffset, 0.01f);

		CompressorView c = this.<PresetPanel>page(editor.dynamicsButton).selector;
		app.mixer.deliver("/0003/0002/0003", 0.9f);
		app.mixer.deliver("/0003/0002/0033", 1f);
		assertEquals(0.9f, c.ratioSlider.getProgress(), 0f);
		assertEquals(c.ratioSlider.getValue(), c.curveView.ratio, 0f);
		assertTrue(c.filterTypeButtons[1].checked);
	}

	private StripEditorView edit(int channel) throws Exception {
		// Opens the given channel, which then also appears as editor.stripView's channel.
		app.click(app.activity.mixerPanel.stripScroller.getStrip(channel).editButton);
		StripEditorView view = app.activity.mixerPanel.editPanel;
		assertEquals(channel, view.stripView.getChannel());
		return view;
	}

	@SuppressWarnings("unchecked")
	private <T> T page(View button) throws Exception {
		app.click(button);
		return (T) editor.childView;
	}

	/** OK on the confirmation dialog shown under the tag. */
	private void confirm(String tag) throws Exception {
		// Gives the dialog fragment time to be added before it is looked up by its tag.
		MixerPeer.idle(100);
		DialogFragment dialog = (DialogFragment) app.activity.getSupportFragmentManager().findFragmentByTag(tag);
		app.click(dialog.getDialog().findViewById(2));
	}

	/** A meter blob with one linear value (gate reduction 0-19, compressor 20-35). */
	private static byte[] meters(int linear, int value) {
		byte[] b = new byte[33];
		// Linear flags start at byte 8, one bit per value. meters(22, 50) sets byte 10 to 1 << 6 =
		// 0x40, and byte 32 holds the value.
		b[8 + linear / 8] = (byte) (1 << (linear % 8));
		b[32] = (byte) value;
		return b;
	}
}
