package app.libraries;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * a() returns the library name and b() the version; neither is null.
 */
@AutoValue
public abstract class LibraryVersion {
  @Nonnull
  public abstract String a();

  @Nonnull
  public abstract String b();
}
