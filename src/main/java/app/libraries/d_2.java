package app.libraries;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
  /**
   * Shared instance created on first use by b_2; callers lock on a.
   */
  public static volatile d_2 b;
  public final Set<LibraryVersion> a = new HashSet<>();
}
