/*
 * Builds a Firebase ComponentRuntime with two LibraryVersion set components and a
 * UserAgentPublisher made by UserAgentPublisherFactory. The test checks that the user agent joins
 * each name/version pair with a space, and that versions added to the LibraryVersionRegistry
 * singleton afterwards appear at the end of the string.
 */
package app.libraries;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import org.junit.Test;

public class UserAgentTest {

  @Test
  public void buildsNameVersionListAndAppendsTheRegistry() {
    // Runnable::run makes the runtime's executor run tasks inline on the calling thread.
    ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
        .addComponent(Component.intoSet(new AutoValue_LibraryVersion("fire-core", "19.3.0"), LibraryVersion.class))
        .addComponent(Component.intoSet(new AutoValue_LibraryVersion("fire-android", "30"), LibraryVersion.class))
        .addComponent(Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(UserAgentPublisherFactory.INSTANCE).build())
        .build();
    UserAgentPublisher publisher = runtime.get(UserAgentPublisher.class);
    assertEquals("fire-core/19.3.0 fire-android/30", publisher.getUserAgent());

    LibraryVersionRegistry.instance.versions.add(new AutoValue_LibraryVersion("kotlin", "1.4"));
    try {
      assertEquals("fire-core/19.3.0 fire-android/30 kotlin/1.4", publisher.getUserAgent());
    } finally {
      // The registry is shared by the whole process, so the added version is removed even when the
      // assertion fails.
      LibraryVersionRegistry.instance.versions.clear();
    }
  }
}
