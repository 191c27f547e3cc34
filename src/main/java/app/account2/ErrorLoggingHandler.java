/*
 * Installs itself in a coroutine context under the key given to the constructor and prints the
 * stack trace of each uncaught exception it receives. A null argument is rejected by name before
 * anything is printed.
 */
package app.account2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ErrorLoggingHandler extends kotlin.coroutines.AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    @Override
    public void handleException(@NotNull kotlin.coroutines.CoroutineContext context, @NotNull Throwable exception) {
        if (context == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (exception == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "exception");
            throw null;
        } else {
            exception.printStackTrace();
        }
    }

    /**
     * The key goes straight to the base element, so context lookups find this handler only under
     * that key.
     */
    public ErrorLoggingHandler(kotlin.coroutines.CoroutineContext.Key<?> key) {
        super(key);
    }

}
