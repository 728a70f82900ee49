/*
 * Declares the encode call shared by Message and OscBundle, and decodes received bytes back into
 * them. Strings are read as NUL-terminated UTF-8, padded to four-byte boundaries.
 */
package app.mixer.remote.osc;

import app.mixer.osc.Message;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A message or a bundle, in OSC's big-endian framing.
 */
public interface OscPacket {
	byte[] toBytes() throws IOException;

	/**
	 * Decodes a bundle (its elements recursively) or a message. Arguments f, s and b become
	 * Float, String and byte[]; any other type tag fails.
	 */
	static OscPacket read(byte[] data, int offset, int length) throws IOException {
		// wrap keeps positions as indexes into the whole array. That lets in.position() be passed
		// on as a nested element's offset, and lets readString use in.array() with it.
		ByteBuffer in = ByteBuffer.wrap(data, offset, length);
		String address = readString(in);
		if (address.equals("#bundle")) {
			long timetag = in.getLong();
			List<OscPacket> packets = new ArrayList<>();
			while (in.hasRemaining()) {
				int size = in.getInt();
				packets.add(read(data, in.position(), size));
				// Skips past the element by its declared size, whatever the nested read consumed.
				in.position(in.position() + size);
			}
			return new OscBundle(packets.toArray(new OscPacket[0]), timetag);
		}
		String tags = readString(in);
		Object[] values = new Object[tags.length() - 1];
		for (int i = 1; i < tags.length(); ++i) {
			switch (tags.charAt(i)) {
			case 'f':
				values[i - 1] = in.getFloat();
				break;
			case 's':
				values[i - 1] = readString(in);
				break;
			case 'b':
				byte[] blob = new byte[in.getInt()];
				in.get(blob);
				in.position(in.position() + (4 - blob.length % 4) % 4);
				values[i - 1] = blob;
				break;
			default:
				throw new IOException("Unsupported OSC type tag: " + tags.charAt(i));
			}
		}
		return new Message(address, values);
	}

	static String readString(ByteBuffer in) {
		int start = in.position();
		int end = start;
		while (in.get(end) != 0) {
			++end;
		}
		// Moves past the string and its padding. The NUL always needs room, so 2 characters take 4
		// bytes and 4 characters take 8.
		in.position(start + ((end - start) / 4 + 1) * 4);
		return new String(in.array(), start, end - start, StandardCharsets.UTF_8);
	}
}
