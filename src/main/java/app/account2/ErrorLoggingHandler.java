package app.account2;

import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class ErrorLoggingHandler extends g.d.a_2 implements CoroutineExceptionHandler {

    @Override
    public void handleException(@NotNull g.d.k_2 context, @NotNull Throwable exception) {
        if (context == null) {
            g.a.i_2.c("context");
            throw null;
        } else if (exception == null) {
            g.a.i_2.c("exception");
            throw null;
        } else {
            exception.printStackTrace();
        }
    }

    public ErrorLoggingHandler(g.d.i_2 key) {
        super(key);
    }

}
