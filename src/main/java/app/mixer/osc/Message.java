/*
 * Encodes an OSC message to bytes: the address string, a type-tag string built from the arguments'
 * classes, then each argument in order, big-endian through DataOutputStream. toString gives a
 * short readable form for logs.
 */
package app.mixer.osc;

import app.mixer.remote.osc.OscPacket;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * An OSC message: an address and its Float, String or byte[] arguments. A null String goes out as "".
 */
public class Message implements OscPacket {
	public final String text;
	public final List<Object> values;

	public Message(String text, Object[] values) {
		this.text = text;
		this.values = Arrays.asList(values);
	}

	@Override
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		StringBuilder tags = new StringBuilder(",");
		for (Object value : values) {
			// Tags start with a comma, and a null or String argument gets 's'. Example: the
			// arguments 1.0f, "x" and a blob give ",fsb".
			tags.append(value instanceof Float? 'f' : value instanceof byte[]? 'b' : 's');
		}
		writeString(out, text);
		writeString(out, tags.toString());
		for (Object value : values) {
			if (value instanceof Float) {
				out.writeFloat((Float) value);
			} else if (!(value instanceof byte[])) {
				writeString(out, value == null ? "" : (String) value);
			} else {
				byte[] blob = (byte[]) value;
				out.writeInt(blob.length);
				out.write(blob);
				// Pads the blob to a multiple of four: length 5 gets 3 zero bytes, length 8 gets
				// none.
				out.write(new byte[(4 - blob.length % 4) % 4]);
			}
		}
		return bytes.toByteArray();
	}

	// at least one NUL, then padded to a multiple of four
	private static void writeString(DataOutputStream out, String s) throws IOException {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.write(b);
		// Example: "/ab" is 3 bytes plus 1 NUL, and "/abc" is 4 bytes plus 4 NULs.
		out.write(new byte[4 - b.length % 4]);
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder(text);
		for (Object value : values) {
			s.append(' ').append(value instanceof byte[]? "blob(" + ((byte[]) value).length + ")" : value);
		}
		return s.toString();
	}
}
