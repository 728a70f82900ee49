/*
 * Encodes a bundle as its header, its timetag and each contained packet's encoding, in list order.
 * Nested bundles encode through the same toBytes.
 */
package app.mixer.remote.osc;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

/**
 * "#bundle", a 64-bit timetag, then each element prefixed by its size.
 */
public class OscBundle implements OscPacket {
	/**
	 * A timetag of 1 is OSC's value for "immediately".
	 */
	public static final long IMMEDIATE = 1L;

	public final List<OscPacket> packets;
	public final long timetag;

	public OscBundle(OscPacket[] packets, long timetag) {
		this.packets = Arrays.asList(packets);
		this.timetag = timetag;
	}

	@Override
	public byte[] toBytes() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// The header with its NUL is 8 bytes, already aligned to four, so the timetag starts at
		// offset 8.
		out.write("#bundle\0".getBytes(StandardCharsets.US_ASCII));
		out.writeLong(timetag);
		for (OscPacket packet : packets) {
			byte[] element = packet.toBytes();
			out.writeInt(element.length);
			out.write(element);
		}
		return bytes.toByteArray();
	}
}
