package app.libraries;

import static org.junit.Assert.assertEquals;

import c.b.b.j.s;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;

public class UserAgentTest {

  @Test
  public void buildsNameVersionListAndAppendsTheRegistry() {
    Set<LibraryVersion> held = new LinkedHashSet<>();
    held.add(new AutoValue_LibraryVersion("fire-core", "19.3.0"));
    held.add(new AutoValue_LibraryVersion("fire-android", "30"));
    h publisher = (h) b_2.a.a(new s(Collections.singletonMap(LibraryVersion.class, held)));
    assertEquals("fire-core/19.3.0 fire-android/30", publisher.a());

    d_2.b.a.add(new AutoValue_LibraryVersion("kotlin", "1.4"));
    try {
      assertEquals("fire-core/19.3.0 fire-android/30 kotlin/1.4", publisher.a());
    } finally {
      d_2.b.a.clear();
    }
  }
}
