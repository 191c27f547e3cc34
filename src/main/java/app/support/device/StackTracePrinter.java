/*
 * Handles uncaught exceptions by printing the stack trace to standard error; the thread argument
 * is ignored.
 */
package app.support.device;

public final class StackTracePrinter implements Thread.UncaughtExceptionHandler {
    public static final StackTracePrinter INSTANCE = new StackTracePrinter();

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        th.printStackTrace();
    }
}
