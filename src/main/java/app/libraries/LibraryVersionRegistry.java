package app.libraries;

import java.util.HashSet;
import java.util.Set;

public class LibraryVersionRegistry {
  /**
   * Shared instance created on first use by UserAgentPublisherFactory; callers lock on versions.
   */
  public static volatile LibraryVersionRegistry instance;
  public final Set<LibraryVersion> versions = new HashSet<>();
}
