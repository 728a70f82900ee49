/*
 * Checks that an OSC message with a float, a string and a blob encodes to the padded big-endian
 * layout and reads back with each argument's type and value.
 */
package app.mixer.remote.osc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.mixer.osc.Message;

import org.junit.Test;

public class OscPacketTest {
	@Test
	public void messageRoundTripKeepsEachArgumentType() throws Exception {
		Message message = new Message("/0006/0000/0035", new Object[] { 0.75f, "Kick", new byte[] { 1, 2, 3, 4, 5 } });
		byte[] data = message.toBytes();
		// address 16 + tags ",fsb" 8 + float 4 + "Kick" 8 + size 4 + blob 5 padded to 8
		assertEquals(48, data.length);
		// big-endian: 0.75f is 3F 40 00 00
		assertEquals(0x3F, data[24]);

		// read parses the byte range back into a packet; a single message comes back as Message.
		Message read = (Message) OscPacket.read(data, 0, data.length);
		assertEquals("/0006/0000/0035", read.text);
		assertEquals(0.75f, (Float) read.values.get(0), 0f);
		assertEquals("Kick", read.values.get(1));
		assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, (byte[]) read.values.get(2));
	}

}
