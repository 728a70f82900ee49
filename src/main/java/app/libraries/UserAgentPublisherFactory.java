package app.libraries;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class UserAgentPublisherFactory implements ComponentFactory<UserAgentPublisher> {
  public static final UserAgentPublisherFactory INSTANCE = new UserAgentPublisherFactory();

  @Override
  public UserAgentPublisher create(ComponentContainer container) {
    Set<LibraryVersion> libraries =
        container.setOf(LibraryVersion.class);
    // lazily creates the shared registry (double-checked locking)
    LibraryVersionRegistry registrar = LibraryVersionRegistry.instance;
    if (registrar == null) {
      synchronized (LibraryVersionRegistry.class) {
        // Re-read under the lock so two threads cannot both create a registry;
        // LibraryVersionRegistry.instance is volatile.
        registrar = LibraryVersionRegistry.instance;
        if (registrar == null) {
          registrar = new LibraryVersionRegistry();
          LibraryVersionRegistry.instance = registrar;
        }
      }
    }
    return new LibraryUserAgentPublisher(libraries, registrar);
  }
}
