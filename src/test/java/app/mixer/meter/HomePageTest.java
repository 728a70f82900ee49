/*
 * Opens the routing page of a connected session and checks that its meter bank and RTA view react
 * to the simulated mixer's meter blobs and state messages. Widgets are not reached through the
 * layout. Instead binding() and led() find them through the listeners each page attached to the
 * shared MixerState cells, so a test names a cell by its three coordinates. Meter and RTA blobs
 * come from meters() and rta().
 */
package app.mixer.meter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import app.AppSession;
import app.MixerPeer;
import app.mixer.model.MixerState;
import app.mixer.widget.MeterView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {
	/**
	 * Background expected on an input's RTA LED while its flag is set.
	 */
	private static final int GOLDENROD = 0xFFDAA520;
	private AppSession app;
	private PageSelectorView home;
	private MixerState state;

	@Before
	public void openHome() throws Exception {
		app = new AppSession().connect();
		// The routing page must be opened first; its panel then holds the meter bank or the RTA
		// view as childView.
		app.activity.routingPage.performClick();
		home = app.activity.routingPanel;
		state = MixerState.getInstance();
	}

	@After
	public void close() throws Exception {
		app.close();
	}

	@Test
	public void metersRiseWithTheMixerAndFallBack() throws Exception {
		MeterBankView bank = (MeterBankView) home.childView;
		// dB channels: input 1, FX return 1 L, FX send 1, mix out 1, main L
		int[][] cells = { { 1, 1, 0 }, { 1, 21, 0 }, { 2, 0, 0 }, { 26, 1, 0 }, { 0, 0, 0 } };
		// Sets mask bits for dB channels 0, 20, 28, 32 and 42, each at 125, one per cell in the
		// same order. Input 2 (cell 1, 2, 0) is not in the mask and must stay at zero.
		app.mixer.deliver("/0100/0000/0000", meters(0, 20, 28, 32, 42));
		int[] risen = new int[cells.length];
		for (int i = 0; i < cells.length; i++) {
			risen[i] = ((MeterView) binding(bank, cells[i], false)).pixelLevel;
			assertTrue(Arrays.toString(cells[i]), risen[i] > 0);
		}
		assertEquals(0, ((MeterView) binding(bank, new int[] { 1, 2, 0 }, false)).pixelLevel);
		// After 300 ms with no new blob, the first meter has dropped below its risen level.
		MixerPeer.idle(300);
		assertTrue(((MeterView) binding(bank, cells[0], false)).pixelLevel < risen[0]);
		// Muting input index 0 and output index 2 turns the labels of input 1 and mix out 1 red.
		// Unmuting leaves the input label with no background, read as 0.
		app.mixer.deliver("/0006/0000/0030", 1f);
		app.mixer.deliver("/0043/0002/0030", 1f);
		assertEquals(Color.RED, labelColor(bank, cells[0]));
		assertEquals(Color.RED, labelColor(bank, cells[3]));
		app.mixer.deliver("/0006/0000/0030", 0f);
		assertEquals(0, labelColor(bank, cells[0]));
	}

	@Test
	public void rtaCurveHoldsPeaksAndLedsFollowTheState() throws Exception {
		home.rtaButton.performClick();
		RoutingPanel rta = (RoutingPanel) home.childView;
		// Raw 100 in bin 100 gives a curve value above 0.1 and at most 0.8. When the next frame
		// drops that bin to 0, the curve keeps a smaller positive value, while bin 101 rises from
		// its new raw 100.
		app.mixer.deliver("/0100/0000/0001", rta(100, 0));
		float first = rta.meter.responseValues[100];
		assertTrue(String.valueOf(first), first > 0.1f && first <= 0.8f);
		app.mixer.deliver("/0100/0000/0001", rta(0, 100));
		float held = rta.meter.responseValues[100];
		assertTrue(String.valueOf(held), held > 0 && held < first);
		assertTrue(rta.meter.responseValues[101] > 0.1f);
		// Parameter 0032 at index 4 lights the LED of input 5 goldenrod and leaves input 4's LED
		// without a background.
		app.mixer.deliver("/0006/0004/0032", 1f);
		assertEquals(GOLDENROD, led(5));
		assertEquals(0, led(4));
	}

	/** The meter (or, with label, the label flag) that the bank attached to the cell. */
	private Object binding(MeterBankView bank, int[] cell, boolean label) {
		// With label false, returns the first meter in the column's stops whose parent is this
		// bank, which skips meters other pages attached to the same cell. With label true, returns
		// the first ActiveStateListener among the boolean listeners. No match fails with the cell
		// in the message.
		MixerState.Column column = state.getCell(cell[0], cell[1], cell[2]);
		for (Object l : label ? column.boolListeners : column.stops) {
			if (label ? l instanceof MeterBankView.ActiveStateListener : ((MeterView) l).getParent() == bank) {
				return l;
			}
		}
		throw new AssertionError(Arrays.toString(cell));
	}

	private int labelColor(MeterBankView bank, int[] cell) {
		return background(((MeterBankView.ActiveStateListener) binding(bank, cell, true)).label);
	}

	/** The background of the input channel's LED on the RTA page. */
	private int led(int channel) {
		// Scans the float listeners of input cell (1, channel, 0) for the RTA page's LED listener.
		for (Object l : state.getCell(1, channel, 0).floatListeners) {
			if (l instanceof RoutingPanel.LedListener) {
				return background(((RoutingPanel.LedListener) l).indicator);
			}
		}
		throw new AssertionError(channel);
	}

	private static int background(TextView label) {
		// A label with no background counts as 0, the value the tests expect for an unlit label.
		return label.getBackground() == null ? 0 : ((ColorDrawable) label.getBackground()).getColor();
	}

	/** A meter blob: the dB mask with the given channels set, each at full scale (125). */
	private static byte[] meters(int... channels) {
		// Example: meters(0, 20) sets bit 0 of b[0] and bit 4 of b[2] (20 = 2 * 8 + 4), then b[32]
		// = b[33] = 125. The |= lets channels that share a mask byte keep each other's bits.
		byte[] b = new byte[32 + channels.length];
		for (int i = 0; i < channels.length; i++) {
			b[channels[i] / 8] |= 1 << (channels[i] % 8);
			b[32 + i] = 125;
		}
		return b;
	}

	/** An RTA frame (100 = 0.8) with bins 100 and 101 at the given raw values. */
	private static byte[] rta(int bin100, int bin101) {
		// 256 bins, all zero except 100 and 101. Raw values up to 127 fit a byte unchanged.
		byte[] b = new byte[256];
		b[100] = (byte) bin100;
		b[101] = (byte) bin101;
		return b;
	}
}
