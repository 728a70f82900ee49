/*
 * The sender thread turns each queued bundle into bytes and sends it as one datagram from a socket
 * bound to a free local port. The caller sets running to true and starts thread.
 */
package app.mixer.remote.osc;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Sends the queued bundles from its own thread, in order, to address:port. It stops when
 * interrupted or when close() closes the socket.
 */
public class OscSender implements Runnable {
	public final InetAddress address;
	public final int port;
	public final LinkedBlockingQueue<OscBundle> queue = new LinkedBlockingQueue<>();
	public volatile boolean running;
	public Thread thread;
	private final DatagramSocket socket;

	public OscSender(InetAddress address, int port) throws SocketException {
		this.address = address;
		this.port = port;
		this.socket = new DatagramSocket();
	}

	@Override
	public void run() {
		while (running) {
			try {
				// take blocks while the queue is empty; an interrupt during the wait ends the
				// thread.
				byte[] data = queue.take().toBytes();
				socket.send(new DatagramPacket(data, data.length, address, port));
			} catch (InterruptedException x) {
				return;
			} catch (IOException x) {
				// A failure on an open socket is logged and drops only that bundle; the loop then
				// takes the next one.
				if (socket.isClosed()) {
					return;
				}
				Log.e("OscSender", String.format("Failed to send:\n%1$s", x.getMessage()));
			}
		}
	}

	public void close() {
		socket.close();
	}
}
