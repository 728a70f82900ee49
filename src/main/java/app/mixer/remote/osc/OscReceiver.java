/*
 * The receiver thread reads datagrams, and dispatch flattens bundles and queues their messages.
 * The Dispatcher thread takes each message and calls every listener whose name is null or equals
 * the address. The caller starts both threads and sets running to true first.
 */
package app.mixer.remote.osc;

import android.util.Log;

import app.mixer.osc.Message;
import app.mixer.osc.MessageListener;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Receives OSC packets on a UDP port and queues each message they hold to the dispatcher, which
 * hands it to the registered listeners on its own thread.
 */
public class OscReceiver implements Runnable {
	public static class Registry {
		/**
		 * Copy-on-write, so listeners can be added or removed from other threads while the
		 * dispatcher iterates.
		 */
		public final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
	}

	public static class Dispatcher implements Runnable {
		public final Registry registry = new Registry();
		public final LinkedBlockingQueue<Message> queue = new LinkedBlockingQueue<>();

		@Override
		public void run() {
			try {
				while (true) {
					Message message = queue.take();
					// One timestamp, taken when the message leaves the queue, is shared by all its
					// listeners.
					Date date = new Date();
					for (MessageListener listener : registry.listeners) {
						if (listener.getName() == null || listener.getName().equals(message.text)) {
							listener.onMessage(date, message);
						}
					}
				}
			} catch (InterruptedException x) {
				// stopped
			}
		}
	}

	public volatile boolean running;
	public final Dispatcher dispatcher = new Dispatcher();
	public Thread dispatcherThread;
	private final DatagramSocket socket;

	public OscReceiver(int port) throws IOException {
		this.socket = new DatagramSocket(port);
	}

	@Override
	public void run() {
		byte[] buffer = new byte[65536];
		DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
		while (running) {
			try {
				// receive shrinks the packet length to the datagram just read, so it is reset
				// before each call; otherwise a larger datagram would be cut short.
				packet.setLength(buffer.length);
				socket.receive(packet);
				dispatch(OscPacket.read(buffer, 0, packet.getLength()));
			} catch (Exception x) {
				// After stop closes the socket, receive throws and this ends the loop. Decode and
				// other failures are only logged.
				if (socket.isClosed()) {
					return;
				}
				Log.d("OscReceiver", String.format("Failed to read packet:\n%1$s", x.getMessage()));
			}
		}
	}

	private void dispatch(OscPacket packet) {
		if (packet instanceof OscBundle) {
			for (OscPacket element : ((OscBundle) packet).packets) {
				dispatch(element);
			}
		} else {
			dispatcher.queue.add((Message) packet);
		}
	}

	/**
	 * Closes the socket, so that a blocked receive returns, and stops the dispatcher.
	 */
	public void stop() {
		socket.close();
		if (dispatcherThread != null) {
			dispatcherThread.interrupt();
		}
	}
}
