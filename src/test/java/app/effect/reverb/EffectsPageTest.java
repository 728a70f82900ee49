/*
 * Robolectric tests of the effects page, which each test opens through a connected AppSession by
 * clicking secondaryPage and then reads as meterPanel. Most tests work a control through the pick
 * or turn helper and then use app.mixer.await to check the OSC value the app sent.
 * pageFollowsTheMixer works the other way: it delivers messages as the mixer and checks the views.
 * fx.currentChild switches between the FX 1/2 and FX 3/4 panels, so a test must click fx34Toggle
 * before it casts to Fx34Panel.
 */
package app.effect.reverb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;

import app.AppSession;
import app.mixer.model.MixerState;
import app.ui.knob.Knob;
import app.ui.knob.SelectionList;
import app.ui.knob.TempoControl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsPageTest {
	/**
	 * Created in openEffects and closed in close, so each test gets its own session.
	 */
	private AppSession app;
	/**
	 * The section whose currentChild the tests cast to Fx12Panel or Fx34Panel, depending on which
	 * pair toggle is checked.
	 */
	private FxSectionView fx;

	@Before
	public void openEffects() throws Exception {
		// The session connects before the page opens, so the request the page sends when it opens
		// is recorded; the first test awaits it without clearing.
		app = new AppSession().connect();
		app.activity.secondaryPage.performClick();
		fx = app.activity.meterPanel;
	}

	@After
	public void close() throws Exception {
		// Runs after every test, including one that fails an assertion.
		app.close();
	}

	@Test
	public void togglesShowEachPairAndRequestIt() throws Exception {
		// Opening the page alone must request the FX 1/2 pair.
		assertEquals(0f, app.mixer.await("/0101/0000/0103"));
		assertTrue(fx.currentChild instanceof Fx12Panel);
		// await returns the first recorded message with a matching address, so clearing here makes
		// the checks below see only what the toggle sends.
		app.mixer.clear();
		fx.fx34Toggle.performClick();
		assertEquals(0f, app.mixer.await("/0101/0000/0104"));
		assertTrue(fx.currentChild instanceof Fx34Panel && fx.fx34Toggle.checked && !fx.fx12Toggle.checked);
		// After the switch, this model row must have no observers left in observers2.
		assertTrue(MixerState.getInstance().getRow(33, 1).observers2.isEmpty());
	}

	@Test
	public void reverbTypeSubtypeKnobPresetAndMeters() throws Exception {
		Fx12Panel page = (Fx12Panel) fx.currentChild;
		// Children 0 and 2 belong to the first effect: the hall view shows until the type changes,
		// and then the plate view replaces it.
		HallPanel hall = (HallPanel) page.children.get(0);
		PlatePanel plate = (PlatePanel) page.children.get(2);
		// Row 2 of the hall's type dropdown goes out as type 8 for effect index 0.
		pick(hall.typeButton2, 2);
		assertEquals(8f, app.mixer.await("/0060/0000/0032"));
		assertEquals(View.GONE, hall.getVisibility());
		assertEquals(View.VISIBLE, plate.getVisibility());
		plate.plateToggles[1].performClick();
		app.mixer.clear();
		// The toggle is clicked twice with a clear in between. Clicking an already checked plate
		// toggle still sends 9 and leaves it checked.
		plate.plateToggles[1].performClick();
		assertEquals(9f, app.mixer.await("/0060/0000/0032"));
		assertTrue(plate.plateToggles[1].checked && !plate.plateToggles[0].checked);
		turn(plate.decayKnob, 0.5f);
		assertEquals(0.5f, app.mixer.await("/0060/0000/0001"));
		assertEquals("12", ((ReverbDisplay) plate.pointList).titleView.getText().toString());
		pick(plate.presetButton, 3);
		assertEquals(3f, app.mixer.await("/0060/0000/0031"));
		// Only bit 0x10 of byte 2 and the value in byte 32 are set, so the plate's primary knob
		// must show a level and the secondary knob must stay at 0.
		byte[] meters = new byte[33];
		meters[2] = 0x10;
		meters[32] = 125;
		app.mixer.deliver("/0100/0000/0000", meters);
		assertTrue(plate.primaryKnob.level > 0 && plate.secondaryKnob.level == 0);
	}

	@Test
	public void delayTypeKnobsSetTimeAndPreset() throws Exception {
		// Delay controls exist only on the FX 3/4 panel, so it is selected before the cast.
		fx.fx34Toggle.performClick();
		DelayPanel delay = (DelayPanel) ((Fx34Panel) fx.currentChild).children.get(0);
		// Delay type 3 shows the factor knob and hides the offset knob.
		pick(delay.typeButton, 3);
		assertEquals(3f, app.mixer.await("/0060/0002/0032"));
		assertEquals(View.VISIBLE, delay.factorKnob.getVisibility());
		assertEquals(View.INVISIBLE, delay.offsetKnob.getVisibility());
		turn(delay.feedbackKnob, 0.25f);
		assertEquals(0.25f, app.mixer.await("/0060/0002/0001"));
		delay.timeLabel2.performClick();
		PopupWindow popup = latestPopup();
		TempoControl tempo = (TempoControl) popup.getContentView();
		// At 120 BPM a beat lasts 60000 / 120 = 500 ms. The time is sent as (ms - 100) / 2400, so
		// 400 / 2400 ≈ 0.1667, and the knob and the subdivision field must show the same value.
		tempo.bpmEdit.setText("120");
		tempo.bpmEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals((500f - 100f) / 2400f, (Float) app.mixer.await("/0060/0002/0000"), 1e-4);
		assertEquals((500f - 100f) / 2400f, delay.timeKnob2.getProgress(), 1e-4);
		assertEquals("500", tempo.subdivisionEdit.getText().toString());
		// Pressing Done must close the tempo popup.
		assertFalse(popup.isShowing());
		pick(delay.presetButton, 1);
		assertEquals(1f, app.mixer.await("/0060/0002/0031"));
	}

	@Test
	public void fx4SelectsModulationAndItsTypes() throws Exception {
		fx.fx34Toggle.performClick();
		Fx34Panel page = (Fx34Panel) fx.currentChild;
		DelayPanel delay4 = (DelayPanel) page.children.get(1);
		// On FX 4, children 1, 2 and 3 are a delay, a chorus and a tremolo view. Only the one that
		// matches the selection and type is visible.
		ChorusSendView chorus = (ChorusSendView) page.children.get(2);
		TremoloEffectPanel tremolo = (TremoloEffectPanel) page.children.get(3);
		// Choosing row 0 from the chorus view's selector sends 1 for both the selector and the
		// type, and the delay view takes its place.
		pick(chorus.selectButton, 0);
		assertEquals(1f, app.mixer.await("/0060/0003/0033"));
		assertEquals(1f, app.mixer.await("/0060/0003/0032"));
		assertEquals(View.VISIBLE, delay4.getVisibility());
		assertEquals(View.GONE, chorus.getVisibility());
		// The same two addresses are sent again below, so the clear keeps await from returning the
		// earlier 1s.
		app.mixer.clear();
		// Row 1 from the delay's selector sends 2 and resets the type to 0, which brings the
		// chorus back.
		pick(delay4.selectButton, 1);
		assertEquals(2f, app.mixer.await("/0060/0003/0033"));
		assertEquals(0f, app.mixer.await("/0060/0003/0032"));
		assertEquals(View.VISIBLE, chorus.getVisibility());
		turn(chorus.depthKnob, 0.75f);
		assertEquals(0.75f, app.mixer.await("/0060/0003/0002"));
		app.mixer.clear();
		// Chorus type row 1 sends type 2 and replaces the chorus view with the tremolo view.
		pick(chorus.typeButton, 1);
		assertEquals(2f, app.mixer.await("/0060/0003/0032"));
		assertEquals(View.GONE, chorus.getVisibility());
		assertEquals(View.VISIBLE, tremolo.getVisibility());
		turn(tremolo.rateKnob, 0.5f);
		assertEquals(0.5f, app.mixer.await("/0060/0003/0000"));
		pick(tremolo.presetButton, 2);
		assertEquals(2f, app.mixer.await("/0060/0003/0031"));
	}

	@Test
	public void pageFollowsTheMixer() throws Exception {
		Fx12Panel page = (Fx12Panel) fx.currentChild;
		// Children 4 and 6 belong to the second effect. A delivered type 9 must show the plate
		// view at 6 and hide child 4.
		PlatePanel plate = (PlatePanel) page.children.get(6);
		app.mixer.deliver("/0060/0001/0032", 9f);
		assertEquals(View.VISIBLE, plate.getVisibility());
		assertEquals(View.GONE, page.children.get(4).getVisibility());
		assertTrue(plate.plateToggles[1].checked);
		app.mixer.deliver("/0060/0001/0002", 0.25f);
		assertEquals(0.25f, plate.earlyKnob.getProgress(), 0f);
		app.mixer.deliver("/0060/0001/0031", 2f);
		// Preset 2 from the mixer shows the label of the panel's third preset.
		assertEquals(plate.getPresets()[2].label, plate.presetButton.getText().toString());
		fx.fx34Toggle.performClick();
		DelayPanel delay = (DelayPanel) ((Fx34Panel) fx.currentChild).children.get(0);
		// A 136-byte little-endian blob with the ints 2, 4 and 1 at offsets 60, 64 and 68 and the
		// float 0.4 at offset 76. The delay panel must read the type, the time knob, the feedback
		// and the preset from it.
		ByteBuffer blob = ByteBuffer.allocate(136).order(ByteOrder.LITTLE_ENDIAN);
		blob.putInt(60, 2).putInt(64, 4).putInt(68, 1).putFloat(72 + 4, 0.4f);
		app.mixer.deliver("/0102/0002/0004", blob.array());
		assertEquals("ER", delay.typeButton.getText().toString());
		assertEquals(View.VISIBLE, delay.timeKnob3.getVisibility());
		assertEquals(0.4f, delay.feedbackKnob.getProgress(), 0f);
		assertEquals(delay.getPresets()[2].label, delay.presetButton.getText().toString());
	}

	private static PopupWindow latestPopup() {
		// Reads the popup Robolectric recorded last, which is the dropdown or editor that the
		// preceding click opened.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Opens the button's dropdown and taps the row at index. */
	private static void pick(View button, int index) {
		button.performClick();
		SelectionList list = (SelectionList) latestPopup().getContentView();
		// Rows are taken from even child positions, so row n is child 2n.
		list.list.getChildAt(2 * index).performClick();
	}

	/** Turns the knob as a drag does: the knob reports the new progress to the listener its view installed. */
	private static void turn(Knob.KnobHolder knob, float progress) {
		// Calls the knob directly with true, so no touch events are needed.
		knob.getKnob().updateProgress(progress, true);
	}
}
