package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mixer.osc.Message;
import app.mixer.remote.osc.OscBundle;
import app.mixer.remote.osc.OscPacket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The mixer's side in tests: a UDP socket on 127.0.0.1:8000 that records every message the app sends and
 * sends messages to the app's port 9000. Waits idle the main looper in step with real time.
 */
public class MixerPeer implements AutoCloseable {
	private final DatagramSocket socket;
	private final List<Message> received = Collections.synchronizedList(new ArrayList<>());
	private final Thread reader;

	public MixerPeer() throws SocketException {
		socket = new DatagramSocket(null);
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress("127.0.0.1", 8000));
		reader = new Thread(() -> {
			byte[] buffer = new byte[8192];
			while (!socket.isClosed()) {
				try {
					DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
					socket.receive(packet);
					add(OscPacket.read(packet.getData(), 0, packet.getLength()));
				} catch (IOException e) {
					// closed
				}
			}
		});
		reader.start();
	}

	private void add(OscPacket packet) {
		if (packet instanceof OscBundle) {
			for (OscPacket p : ((OscBundle) packet).packets) {
				add(p);
			}
		} else {
			received.add((Message) packet);
		}
	}

	/** Sends one message to the app as the mixer does. */
	public void send(String address, Object value) throws IOException {
		byte[] data = new Message(address, new Object[] { value }).toBytes();
		socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), 9000));
	}

	/** Sends a message and lets the app's receiver and main looper handle it. */
	public void deliver(String address, Object value) throws Exception {
		send(address, value);
		idle(150);
	}

	/** Waits up to a second for a message to the given address and returns its first argument. */
	public Object await(String address) throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			synchronized (received) {
				for (Message m : received) {
					if (m.text.equals(address)) {
						return m.values.get(0);
					}
				}
			}
			idle(20);
		}
		throw new AssertionError("nothing sent to " + address + "; sent: " + received);
	}

	public List<Message> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public void clear() {
		received.clear();
	}

	/** Idles the main looper in step with real time. */
	public static void idle(long millis) throws InterruptedException {
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
	}

	@Override
	public void close() throws InterruptedException {
		socket.close();
		reader.join();
	}
}
