package app.libraries;

import com.google.auto.value.AutoValue;

import javax.annotation.Nonnull;

/**
 * Neither the library name nor the version is null.
 */
@AutoValue
public abstract class LibraryVersion {
  @Nonnull
  public abstract String getLibraryName();

  @Nonnull
  public abstract String getVersion();
}
