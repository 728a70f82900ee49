package app.mixer.remote.protocol.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads fields of the mixer's blobs, which are little-endian structs with fixed-width,
 * NUL-padded strings.
 */
public class ByteReader {

    public static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8
                | (data[offset + 2] & 0xff) << 16 | (data[offset + 3] & 0xff) << 24;
    }

    public static long readUnsignedInt(byte[] data, int offset) {
        return readInt(data, offset) & 0xffffffffL;
    }

    public static short readShort(byte[] data, int offset) {
        return (short) ((data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8);
    }

    public static float readFloat(byte[] data, int offset) {
        return Float.intBitsToFloat(readInt(data, offset));
    }

    // The field is length bytes wide; the text ends at the first NUL.
    public static String readString(byte[] data, int offset, int length) {
        int end = offset;
        while (end < offset + length && data[end] != 0) {
            end++;
        }
        return new String(data, offset, end - offset, StandardCharsets.UTF_8);
    }
}
