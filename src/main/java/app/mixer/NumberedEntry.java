/*
 * Pairs an id with a display number and an editable label, flagged as placeholder or not, and the
 * two-argument constructor uses the id as the number. toString zero-pads the number to three
 * digits, so number 7 with label "x" prints "007 - x".
 */
package app.mixer;

import java.util.Locale;

public class NumberedEntry {
    public final int number;
    public String label;
    public final int id;
    public final boolean placeholder;

    public NumberedEntry(int id, String label) {
        this.id = id;
        this.label = label;
        this.number = id;
        this.placeholder = false;
    }

    public NumberedEntry(int id, String label, int number, boolean placeholder) {
        this.id = id;
        this.label = label;
        this.number = number;
        this.placeholder = placeholder;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "%1$03d - %2$s", this.number, this.label);
    }
}
