package app.delegate;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one static hook. Being abstract, it is never instantiated directly.
 */
public abstract class Preconditions2 {

  // Intentionally does nothing with the package name.
  public static final void handlePackage(@NotNull String pkg) {
  }
}
