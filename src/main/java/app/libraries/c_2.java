package app.libraries;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class c_2 implements h {
  public final String a;
  public final d_2 b;

  public c_2(Set<LibraryVersion> libraries, d_2 registrar) {
    this.a = b(libraries);
    this.b = registrar;
  }

  /**
   * Joins entries as name/version separated by single spaces, in the set's iteration order; an
   * empty set gives an empty string.
   */
  public static String b(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<LibraryVersion> iter = libraries.iterator(); iter.hasNext(); ) {
      LibraryVersion library = iter.next();
      builder.append(library.a());
      builder.append('/');
      builder.append(library.b());
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String a() {
    Set<LibraryVersion> registered;
    // The unmodifiable set is a live view of the registry, not a copy.
    synchronized (b.a) {
      registered = Collections.unmodifiableSet(b.a);
    }
    // With nothing registered, only the string built at construction is returned; otherwise
    // registered entries follow after one space.
    if (registered.isEmpty()) {
      return a;
    } else {
      Set<LibraryVersion> current;
      synchronized (b.a) {
        current = Collections.unmodifiableSet(b.a);
      }
      return a + ' ' + b(current);
    }
  }
}
