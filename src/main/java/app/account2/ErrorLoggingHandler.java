package app.account2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ErrorLoggingHandler extends g.d.a_2 implements CoroutineExceptionHandler {

    @Override
    public void handleException(@NotNull g.d.k_2 context, @NotNull Throwable exception) {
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

    public ErrorLoggingHandler(g.d.i_2 key) {
        super(key);
    }

}
