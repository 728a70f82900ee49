package app.mixer.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.mixer.model.DeviceController.ConnectionState;
import app.mixer.model.DeviceController.OnlineState;
import app.mixer.osc.Message;
import app.mixer.remote.osc.OscBundle;
import app.mixer.remote.osc.OscPacket;

import com.daldevik.ApplicationRcf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DeviceControllerTest {
	private DatagramSocket mixer;
	private MixerState state;
	private DeviceController controller;

	@Before
	public void setUp() throws Exception {
		ApplicationRcf.configManager.lanIpAddress = "127.0.0.1";
		mixer = new DatagramSocket(new InetSocketAddress("127.0.0.1", 8000));
		// A 3 s timeout makes receive() throw instead of blocking when an expected packet never
		// arrives.
		mixer.setSoTimeout(3000);
		state = MixerState.getInstance();
		controller = new DeviceController(Robolectric.setupActivity(Activity.class), state);
		state.setGbFlag(controller, true);
	}

	@After
	public void tearDown() {
		controller.setOnlineState(OnlineState.Offline);
		mixer.close();
	}

	private Message receive() throws Exception {
		byte[] buffer = new byte[4096];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		mixer.receive(packet);
		// Each datagram is read as a bundle whose first element is the message being checked.
		return (Message) ((OscBundle) OscPacket.read(buffer, 0, packet.getLength())).packets.get(0);
	}

	private static String request(int index, int param) {
		// Example: request(3, 16) gives /0101/0003/0016.
		return String.format(Locale.ROOT, "/0101/%04d/%04d", index, param);
	}

	@Test
	public void goesOnlineRequestsAllTurnsConnectedAndTimesOutToOffline() throws Exception {
		// Going online starts in Connecting. The request-all task is then run by hand, with null
		// as its second argument.
		controller.setOnlineState(OnlineState.Online);
		assertEquals(ConnectionState.Connecting, controller.connectionState);
		new DeviceController.RequestAllTask(controller, null).execute();

		List<String> expected = new ArrayList<>();
		for (int param : new int[] { 0, 5, 30 }) expected.add(request(0, param));
		// The parameter-16 group is requested in the order 0, 1, 3, 7, 5, 2, 6, 4, 8, not
		// numerically. The whole list must arrive in exactly this order, and each request carries
		// 0f.
		for (int c : new int[] { 0, 1, 3, 7, 5, 2, 6, 4, 8 }) expected.add(request(c, 16));
		for (int i = 0; i < 20; ++i) expected.add(request(i, 1));
		expected.add(request(0, 2));
		for (int i = 0; i < 10; ++i) expected.add(request(i, 3));
		for (int i = 0; i < 4; ++i) expected.add(request(i, 10));
		for (int i = 0; i < 4; ++i) expected.add(request(i, 37));
		expected.add(request(0, 103));
		expected.add(request(0, 104));
		List<String> received = new ArrayList<>();
		for (int i = 0; i < expected.size(); ++i) {
			Message message = receive();
			received.add(message.text);
			assertEquals(0f, (Float) message.values.get(0), 0f);
		}
		assertEquals(expected, received);
		// After the requests come the meter subscription with initPacket and a clock string of
		// twelve digits, a dot and two digits.
		Message meters = receive();
		assertEquals("/0100/0000/0000", meters.text);
		assertArrayEquals(DeviceController.initPacket, (byte[]) meters.values.get(0));
		Message clock = receive();
		assertEquals("/0104/0000/0045", clock.text);
		assertTrue(((String) clock.values.get(0)).matches("\\d{12}\\.\\d{2}"));

		// the mixer answers with the current show (index 4 is show 5)
		byte[] answer = new Message("/0106/0000/0000", new Object[] { 4f }).toBytes();
		mixer.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), 9000));
		long end = System.currentTimeMillis() + 3000;
		// The reply is handled asynchronously, so the loop runs queued main-looper work every 10
		// ms until activeMode reaches 5 or 3 s pass.
		while (state.activeMode != 5 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(ConnectionState.Connected, controller.connectionState);
		assertEquals(5, state.activeMode);

		// silence: Disconnected after 5 s, Offline after autoOfflineMinutes
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		assertEquals(ConnectionState.Disconnected, controller.connectionState);
		// Losing the connection does not end the online state by itself; only a further
		// autoOfflineMinutes of silence turns it Offline.
		assertEquals(OnlineState.Online, controller.onlineState);
		shadowOf(Looper.getMainLooper()).idleFor(ApplicationRcf.configManager.autoOfflineMinutes, TimeUnit.MINUTES);
		assertEquals(OnlineState.Offline, controller.onlineState);
	}

}
