package app.libraries;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class b_2 implements ComponentFactory<h> {
  public static final b_2 a = new b_2();

  @Override
  public h create(ComponentContainer container) {
    Set<LibraryVersion> libraries =
        container.setOf(LibraryVersion.class);
    // lazily creates the shared registry (double-checked locking)
    d_2 registrar = d_2.b;
    if (registrar == null) {
      synchronized (d_2.class) {
        // Re-read under the lock so two threads cannot both create a registry; d_2.b is volatile.
        registrar = d_2.b;
        if (registrar == null) {
          registrar = new d_2();
          d_2.b = registrar;
        }
      }
    }
    return new c_2(libraries, registrar);
  }
}
