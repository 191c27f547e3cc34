package app.delegate;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one static hook. Being abstract, it is never instantiated directly.
 */
public abstract class Preconditions {

  // Intentionally does nothing with the package name.
  public static final void requirePackage(@NotNull String pkg) {
  }
}
