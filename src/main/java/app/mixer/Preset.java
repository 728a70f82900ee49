/*
 * Pairs an id with a name and a display name; the two-argument constructor copies the name into
 * the display name, and toString returns the name, not the display name.
 */
package app.mixer;

public class Preset {
    public final int id;
    public String name;
    public String displayName;

    public Preset(int id, String name, String displayName) {
        this.id = id;
        this.name = name;
        this.displayName = displayName;
    }

    public Preset(int id, String name) {
        this.id = id;
        this.name = name;
        this.displayName = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
