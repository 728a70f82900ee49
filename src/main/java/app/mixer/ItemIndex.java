/*
 * Lays out named items followed by placeholder slots labelled "empty" in one ordered list, with
 * reverse tables from an item's id to its list position, one for all items and one for
 * placeholders only. Named items take ids 0 upward; both tables are sized to the largest
 * placeholder id plus one, with gaps left null. Lookups answer -1 for unknown ids, while valueAt
 * answers 666 outside the list, a value positionOf also rejects.
 */
package app.mixer;

import java.util.ArrayList;

public class ItemIndex {
    public final int itemCount;
    public final NumberedEntry[] items;
    public final NumberedEntry[] placeholderItems;
    public final Integer[] positionByValue;
    public final Integer[] placeholderPositionByValue;

    public ItemIndex(String[] labels, int placeholderCount) {
        int firstPlaceholderId;
        int placeholderIndex = 0;
        this.itemCount = labels == null ? 0 : labels.length;
        ArrayList allEntries = new ArrayList();
        ArrayList placeholderEntries = new ArrayList();
        int count = 0;
        while (count < this.itemCount) {
            count++;
            // Every entry's number is its position plus one, here and for the placeholders below.
            allEntries.add(new NumberedEntry(count - 1, labels[count - 1], count, false));
        }
        // placeholder ids start at 100, or right after the named ids if those reach 100, when named items are given
        if (labels == null) {
            firstPlaceholderId = 0;
        } else {
            firstPlaceholderId = Math.max(100, this.itemCount);
        }
        for (int n = 0; n < placeholderCount; n++) {
            NumberedEntry numberedEntry = new NumberedEntry(n + firstPlaceholderId, "empty", (this.itemCount + n) + 1, true);
            allEntries.add(numberedEntry);
            placeholderEntries.add(numberedEntry);
        }
        this.items = (NumberedEntry[]) allEntries.toArray(new NumberedEntry[0]);
        this.placeholderItems = (NumberedEntry[]) placeholderEntries.toArray(new NumberedEntry[0]);
        // Example: 3 labels and 2 placeholders give ids 0, 1, 2, 100, 101 at positions 0 to 4 and
        // a table of length 102 with slots 3 to 99 null; without labels the length is just
        // placeholderCount.
        this.positionByValue = new Integer[((placeholderCount + firstPlaceholderId) - 1) + 1];
        for (int pos = 0; pos < this.positionByValue.length; pos++) {
            this.positionByValue[pos] = null;
        }
        for (int pos = 0; pos < this.items.length; pos++) {
            this.positionByValue[this.items[pos].id] = pos;
        }
        this.placeholderPositionByValue = new Integer[((placeholderCount + firstPlaceholderId) - 1) + 1];
        for (int pos = 0; pos < this.placeholderPositionByValue.length; pos++) {
            this.placeholderPositionByValue[pos] = null;
        }
        // Maps each placeholder id to its index among placeholders, e.g. id 100 to 0 and id 101 to
        // 1 in the example above.
        while (true) {
            int current = placeholderIndex;
            if (current < this.placeholderItems.length) {
                this.placeholderPositionByValue[this.placeholderItems[current].id] = current;
                placeholderIndex = current + 1;
            } else {
                return;
            }
        }
    }

    public int positionOf(int value) {
        return (value == 666 || value < 0 || value >= this.positionByValue.length || this.positionByValue[value] == null) ? -1 : this.positionByValue[value].intValue();
    }

    public int positionOfPlaceholder(int index) {
        return (index < 0 || index >= this.placeholderItems.length) ? -1 : positionOf(this.placeholderItems[index].id);
    }

    public int valueAt(int position) {
        return (position < 0 || position >= this.items.length) ? 666 : this.items[position].id;
    }

    /**
     * Chains two lookups, position to id and then id to placeholder index, so a named item's
     * position gives -1.
     */
    public int placeholderIndexOf(int position) {
        if (position < 0 || position >= this.items.length || !this.items[position].placeholder) {
            return -1;
        }
        int value = this.items[position].id;
        if (value == 666 || value < 0 || value >= this.placeholderPositionByValue.length || this.placeholderPositionByValue[value] == null) {
            return -1;
        }
        return this.placeholderPositionByValue[value].intValue();
    }

    /**
     * An unknown id changes nothing; placeholder entries are the same objects in items and
     * placeholderItems, so a relabel shows in both arrays.
     */
    public void setLabelForValue(int value, String label) {
        int position = positionOf(value);
        if (position != -1) {
            this.items[position].label = label;
        }
    }
}
