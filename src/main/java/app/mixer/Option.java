/*
 * Holds a value, its list position and an editable label, and toString returns only the label.
 */
package app.mixer;

public class Option {
    public final int position;
    public final int value;
    public String label;

    public Option(int value, String label, int position) {
        this.value = value;
        this.label = label;
        this.position = position;
    }

    @Override
    public String toString() {
        return this.label;
    }
}
