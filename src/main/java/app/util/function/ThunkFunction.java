package app.util.function;

import java.util.function.Function;

import kotlin.jvm.functions.Function0;

// Ignores the argument and returns the wrapped function's result.
public final class ThunkFunction<T, R> implements Function<T, R> {
  public final Function0<R> function;

  public ThunkFunction(Function0<R> function) {
    this.function = function;
  }

  @Override
  public final R apply(T value) {
    // The argument is never read, so apply(null) gives the same result as any other call.
    return function.invoke();
  }
}
