/*
 * Robolectric tests of the channel PEQ, group PEQ, main PEQ and main GEQ editors. Each test opens
 * an AppSession in try-with-resources and navigates to one editor. editor() waits 200 ms before it
 * reads the editor view. The tests use touch events, direct listener calls, dropdown and save
 * popups and the SliderEditor popup, then check the normalised values the app sends through
 * app.mixer.await. Some tests also deliver mixer messages and check that the graph, readouts and
 * toggles follow them. The expected numbers fit a frequency scale that is logarithmic from 20 Hz
 * to 20 kHz and a gain scale of ±12 dB.
 */
package app.equalizer.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.AppSession;
import app.MixerPeer;
import app.mixer.eq.EqualizerPanel;
import app.mixer.widget.VolumeFader;
import app.ui.knob.BiquadFilter.FilterType;
import app.ui.knob.PresetSaveView;
import app.ui.knob.SelectionList;
import app.ui.knob.SliderEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EqualizerTest {

	@Test
	public void inputPeqSelectsDragsAndEditsBands() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			app.activity.mixerPanel.stripScroller.getStrip(3).editButton.performClick();
			app.activity.mixerPanel.editPanel.eqButton.performClick();
			EqualizerView2 eq = editor(app.activity.mixerPanel.editPanel.childView);
			eq.bandButtons[1].performClick();
			assertEquals(1, eq.graph.selectedBand);

			// Tap band 3's handle, then drag it to +6 dB in the middle of the plot (632 Hz).
			EqualizerView g = eq.graph;
			// The graph is scaled from a 696 x 414 layout in which the plot starts at (40, 18) and
			// measures 633 x 363. Each value is rounded to the nearest pixel.
			float sx = g.getWidth() / 696f, sy = g.getHeight() / 414f;
			int x = (int) (40 * sx + .5f), y = (int) (18 * sy + .5f), w = (int) (633 * sx + .5f), h = (int) (363 * sy + .5f);
			// The touch lands on band 3's handle at its position as a fraction of the plot width,
			// half way down the plot. The touch alone must select band 3, which is index 2.
			touch(g, MotionEvent.ACTION_DOWN, x + g.bands[2].position * w, y + h / 2f);
			assertTrue(eq.bandButtons[2].checked);
			// The move ends at the horizontal centre and 9/30 of the height from the top, 6/30
			// above the centre line, which the checks below expect as +6 dB.
			touch(g, MotionEvent.ACTION_MOVE, x + w / 2f, y + h * 9 / 30f);
			touch(g, MotionEvent.ACTION_UP, x + w / 2f, y + h * 9 / 30f);
			// A gain of +6 dB is sent as 0.75 and the horizontal centre as 0.5. Together with the
			// -6 dB = 0.25 below, this gives a range of ±12 dB.
			assertEquals(0.75f, (Float) app.mixer.await("/0004/0002/0010"), 0.01f);
			assertEquals(0.5f, (Float) app.mixer.await("/0004/0002/0009"), 0.01f);
			assertEquals(6f, g.bands[2].gainDb, 0.2f);

			app.mixer.clear();
			// The slider's listener is called directly, as a drag would do. The value 0.25 must
			// give -6.0 dB in the readout and on the band.
			eq.gainSlider.getOnSliderChangeListener().onProgressChanged(eq.gainSlider, 0.25f);
			assertEquals(0.25f, (Float) app.mixer.await("/0004/0002/0010"), 0f);
			assertEquals("-6.0 dB", eq.gainText.getText().toString());
			assertEquals(-6f, g.bands[2].gainDb, 0.01f);

			// The popup's title must name band 3. The sent value fits log10(1000 / 20) / 3 ≈
			// 0.566, and the same formula gives 632 Hz ≈ 0.5 at the plot centre.
			assertEquals("Freq 3:", type(eq.freqButton, "1000"));
			assertEquals(0.566f, (Float) app.mixer.await("/0004/0002/0009"), 0.001f);
			assertEquals("1.0 kHz", eq.freqText.getText().toString());
			// The value fits a log scale for Q from 0.5 to 20: log(2 / 0.5) / log(40) ≈ 0.376. The
			// value 1.0 shows 20.00 in the main PEQ test.
			assertEquals("Q 3:", type(eq.qButton, "2"));
			assertEquals(0.375f, (Float) app.mixer.await("/0004/0002/0011"), 0.001f);
			assertEquals("2.00", eq.qText.getText().toString());
		}
	}

	@Test
	public void mixPeqTypesOnInitAndPresets() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			app.activity.groupPage.performClick();
			app.activity.groupPanel.stripPanel.getStrip(1).editButton.performClick();
			app.activity.groupPanel.editPanel.eqButton.performClick();
			PresetStripView peq = (PresetStripView) app.activity.groupPanel.editPanel.childView;
			EqualizerView2 eq = editor(peq);

			// Band toggle 3 sends type 3 for mix index 2. It turns band 0 into a high-pass filter
			// and disables band button 1.
			eq.bandToggles[3].performClick();
			assertEquals(3f, (Float) app.mixer.await("/0041/0002/0000"), 0f);
			assertEquals(FilterType.HighPass, eq.graph.bands[0].filter.type);
			assertFalse(eq.bandButtons[1].isEnabled());

			peq.onButton.performClick();
			assertEquals(1f, (Float) app.mixer.await("/0041/0002/0040"), 0f);

			// Init sends 240 on the preset address and restores band 0's low shelf and band button
			// 1.
			peq.initButton.performClick();
			assertEquals(240f, (Float) app.mixer.await("/0041/0002/0041"), 0f);
			assertEquals(FilterType.LowShelf, eq.graph.bands[0].filter.type);
			assertTrue(eq.bandButtons[1].isEnabled());

			// The preset address is awaited again after the save, so the 240 sent by init must be
			// cleared first.
			app.mixer.clear();
			peq.presetButton.performClick();
			// Preset rows are found by tag, and tag 1 recalls preset 101. The GEQ test below
			// expects tag 2 to give 102.
			popup(SelectionList.class).findViewWithTag(1).performClick();
			assertEquals(101f, (Float) app.mixer.await("/0041/0002/0041"), 0f);

			app.mixer.clear();
			peq.saveMiniButton.performClick();
			PresetSaveView save = popup(PresetSaveView.class);
			save.nameInput.setText("Vocal");
			// Saving sends the name and the slot number 101, then recalls 101, and the button then
			// shows the saved name.
			save.saveButton.performClick();
			assertEquals("Vocal", app.mixer.await("/0106/0001/0076"));
			assertEquals(101f, (Float) app.mixer.await("/0106/0002/0071"), 0f);
			assertEquals(101f, (Float) app.mixer.await("/0041/0002/0041"), 0f);
			assertEquals("Vocal", peq.presetButton.getText().toString());
		}
	}

	@Test
	public void mainPeqFollowsTheMixer() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			app.activity.editStrip.editButton.performClick();
			app.activity.channelStrip.peqButton.performClick();
			PresetStripView peq = (PresetStripView) app.activity.channelStrip.childView;
			EqualizerView2 eq = editor(peq);

			// As delivered, 0.5 must read as 632 Hz, 0.75 as 6.0 dB and 1 as a Q of 20.00. The
			// value 2 on address 0028 must make band 7 a low-pass filter.
			app.mixer.deliver("/0041/0000/0000", 1f);
			app.mixer.deliver("/0041/0000/0001", 0.5f);
			app.mixer.deliver("/0041/0000/0002", 0.75f);
			app.mixer.deliver("/0041/0000/0003", 1f);
			app.mixer.deliver("/0041/0000/0028", 2f);
			assertTrue(eq.bandToggles[1].checked);
			assertEquals("632 Hz", eq.freqText.getText().toString());
			assertEquals("6.0 dB", eq.gainText.getText().toString());
			assertEquals("20.00", eq.qText.getText().toString());
			assertEquals(FilterType.Peak, eq.graph.bands[0].filter.type);
			assertEquals(6f, eq.graph.bands[0].gainDb, 0.01f);
			assertEquals(FilterType.LowPass, eq.graph.bands[7].filter.type);

			// The name is only sent here. The deliver on the next line then idles long enough for
			// both messages, so the name for slot 100 arrives before the preset is selected.
			app.mixer.send("/0106/0000/0076", "Warm");
			app.mixer.deliver("/0041/0000/0041", 100f);
			app.mixer.deliver("/0041/0000/0040", 1f);
			assertEquals("Warm", peq.presetButton.getText().toString());
			assertTrue(peq.onButton.checked);
		}
	}

	@Test
	public void geqFadersDrawScaleFlatOnAndPresets() throws Exception {
		try (AppSession app = new AppSession().connect()) {
			app.activity.editStrip.editButton.performClick();
			app.activity.channelStrip.eqButton.performClick();
			EqualizerPanel geq = (EqualizerPanel) app.activity.channelStrip.childView;
			// Gives the GEQ panel time to be set up before its faders are read.
			MixerPeer.idle(200);

			VolumeFader fader = geq.bandPanel.faders[4];
			// The listener is called as a drag would call it. The scroll panel's copy of fader 4
			// must then show the same value.
			fader.listener.onProgressChanged(fader, 0.8f);
			assertEquals(0.8f, (Float) app.mixer.await("/0040/0000/0004"), 0f);
			assertEquals(0.8f, geq.scrollPanel.faders[4].getProgress(), 0f);

			// A stroke across the first three faders sets each where it crosses.
			geq.drawToggle.performClick();
			VolumeFader[] f = geq.bandPanel.faders;
			// The stroke is a quarter of the way down from the faders' top, so each fader it
			// crosses must rise above 0.6. It starts 2 px left of fader 0 and ends 2 px right of
			// fader 2.
			float y = f[0].getTop() + f[0].getHeight() / 4f;
			touch(geq.bandPanel, MotionEvent.ACTION_DOWN, f[0].getLeft() - 2, y);
			touch(geq.bandPanel, MotionEvent.ACTION_MOVE, f[0].getLeft() - 2, y);
			touch(geq.bandPanel, MotionEvent.ACTION_MOVE, f[2].getRight() + 2, y);
			touch(geq.bandPanel, MotionEvent.ACTION_UP, f[2].getRight() + 2, y);
			for (int band = 0; band < 3; band++) {
				// The address is built as "000" + band, which gives a valid address only for bands
				// 0 to 9.
				assertEquals(f[band].getProgress(), (Float) app.mixer.await("/0040/0000/000" + band), 0f);
				assertTrue(f[band].getProgress() > 0.6f);
			}

			// The 2x view swaps the band panel for the scroll panel and shows the arrows.
			geq.twoXToggle.performClick();
			assertEquals(View.VISIBLE, geq.scrollPanel.getVisibility());
			assertEquals(View.INVISIBLE, geq.bandPanel.getVisibility());
			assertEquals(View.VISIBLE, geq.leftArrow.getVisibility());
			geq.rightArrow.performClick();
			// Runs the smooth scroll started by the right arrow for 500 ms, in real time and in
			// looper time.
			MixerPeer.idle(500);
			geq.scrollPanel.computeScroll(); // what the next frame does with the smooth scroll
			assertTrue(geq.scrollPanel.getScrollX() > 0);

			app.mixer.clear();
			// Flat sends 0.5 and sets the faders to it. The clear above keeps the earlier fader
			// messages from counting.
			geq.flatToggle.performClick();
			assertEquals(0.5f, (Float) app.mixer.await("/0040/0000/0029"), 0f);
			assertEquals(0.5f, geq.scrollPanel.faders[0].getProgress(), 0f);

			geq.onToggle.performClick();
			assertEquals(1f, (Float) app.mixer.await("/0040/0000/0030"), 0f);

			geq.presetButton.performClick();
			popup(SelectionList.class).findViewWithTag(2).performClick();
			assertEquals(102f, (Float) app.mixer.await("/0040/0000/0031"), 0f);

			app.mixer.clear();
			// The GEQ save uses other 0106 addresses than the PEQ save, and it sends preset 102
			// from the recall just before.
			geq.saveToggle.performClick();
			PresetSaveView save = popup(PresetSaveView.class);
			save.nameInput.setText("Room");
			save.saveButton.performClick();
			assertEquals("Room", app.mixer.await("/0106/0002/0056"));
			assertEquals(102f, (Float) app.mixer.await("/0106/0000/0051"), 0f);
			assertEquals("Room", geq.presetButton.getText().toString());

			// Values delivered from the mixer must reach both fader sets. A 0 on the on address
			// must uncheck onToggle.
			app.mixer.deliver("/0040/0000/0007", 0.25f);
			app.mixer.deliver("/0040/0000/0030", 0f);
			assertEquals(0.25f, geq.bandPanel.faders[7].getProgress(), 0f);
			assertEquals(0.25f, geq.scrollPanel.faders[7].getProgress(), 0f);
			assertFalse(geq.onToggle.checked);
		}
	}

	private static EqualizerView2 editor(View peq) throws Exception {
		// Lets the PEQ strip create its child editor before the cast. The argument must be a
		// PresetStripView.
		MixerPeer.idle(200);
		return (EqualizerView2) ((PresetStripView) peq).childView;
	}

	private static <T> T popup(Class<T> type) {
		// The class passed in must match the content of the popup opened last, or the cast fails.
		return type.cast(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
	}

	/** Opens the editor popup of a readout, types the value with Done and returns the popup's title. */
	private static String type(View readout, String value) {
		readout.performClick();
		SliderEditor editor = popup(SliderEditor.class);
		editor.valueInput.setText(value);
		editor.valueInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// Returns the title so the caller can check which band the editor opened for.
		return editor.labelView.getText().toString();
	}

	private static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event with its down time and event time both set to now, in the view's
		// own coordinates. It is recycled once it has been dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
