// Stand-in for the Firebase component factory type that app.libraries names (not served by the registry).
package c.b.b.j;

public interface f_2 {
    Object a(e_2 container);
}
