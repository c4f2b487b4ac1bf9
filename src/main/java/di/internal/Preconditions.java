/*
 * Wrappers over Objects.requireNonNull that return the reference unchanged or throw
 * NullPointerException, optionally with the given message.
 */
package di.internal;

import java.util.Objects;

public final class Preconditions {

  public static <T> T checkNotNull(T reference) {
    return Objects.requireNonNull(reference);
  }
  
  public static <T> T checkNotNull(T reference, String errorMessage) {
    return Objects.requireNonNull(reference, errorMessage);
  }
}
