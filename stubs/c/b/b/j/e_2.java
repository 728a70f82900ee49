// Stand-in for the Firebase component container type that app.libraries names (not served by the registry).
package c.b.b.j;

public interface e_2 {
}
