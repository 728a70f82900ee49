package app.libraries;

import c.b.b.j.f_2;
import c.b.b.j.s;

import java.util.Set;

public final class b_2 implements f_2 {
  public static final b_2 a = new b_2();

  @Override
  public Object a(c.b.b.j.e_2 container) {
    // The container must be an s; any other e_2 throws ClassCastException here.
    s containerWrapper = (s) container;
    Set<LibraryVersion> libraries =
        containerWrapper.d(LibraryVersion.class);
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
