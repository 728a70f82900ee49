/*
 * Reads count pairs of ints, start then end, from the buffer's current position into entries, 8
 * bytes per entry in the buffer's byte order; a count of 0 or less adds nothing.
 */
package app.mixer.widget;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class EntryReader {

    public static final class Entry {
        public int start;
        public int end;
    }

    public static void readEntries(int count, ByteBuffer buffer, ArrayList<Entry> entries) {
        for (int i = 0; i < count; i++) {
            Entry entry = new Entry();
            entry.start = buffer.getInt();
            entry.end = buffer.getInt();
            entries.add(entry);
        }
    }
}
