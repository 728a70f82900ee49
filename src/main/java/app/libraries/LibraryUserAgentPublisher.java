/*
 * Builds a user-agent string from a fixed set of libraries given at construction, then appends
 * whatever versions the shared registry holds at call time. toUserAgent formats each entry as
 * name/version, and getUserAgent returns the fixed part alone when the registry set is empty,
 * otherwise both parts joined by one space.
 */
package app.libraries;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class LibraryUserAgentPublisher implements UserAgentPublisher {
  public final String userAgent;
  public final LibraryVersionRegistry registry;

  public LibraryUserAgentPublisher(Set<LibraryVersion> libraries, LibraryVersionRegistry registrar) {
    this.userAgent = toUserAgent(libraries);
    this.registry = registrar;
  }

  public static String toUserAgent(Set<LibraryVersion> libraries) {
    StringBuilder builder = new StringBuilder();
    for (Iterator<LibraryVersion> iter = libraries.iterator(); iter.hasNext(); ) {
      LibraryVersion library = iter.next();
      builder.append(library.getLibraryName());
      builder.append('/');
      builder.append(library.getVersion());
      // The separator goes only between entries, so {a 1, b 2} yields "a/1 b/2" in the set's
      // iteration order and an empty set yields "".
      if (iter.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String getUserAgent() {
    Set<LibraryVersion> registered;
    synchronized (registry.versions) {
      registered = Collections.unmodifiableSet(registry.versions);
    }
    if (registered.isEmpty()) {
      return userAgent;
    } else {
      Set<LibraryVersion> current;
      synchronized (registry.versions) {
        current = Collections.unmodifiableSet(registry.versions);
      }
      return userAgent + ' ' + toUserAgent(current);
    }
  }
}
