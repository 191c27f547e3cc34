package app.binder;

import g.a.i_2;
import g.g.a.a_2;

/**
 * Runs the wrapped block when the handler executes it; the result only goes to i_2.a.
 */
public final class InvokeTask implements Runnable {
    public final a_2 block;

    public InvokeTask(final a_2 function0) {
        this.block = function0;
    }

    @Override
    public final void run() {
        final Object invoke = this.block.invoke();
        i_2.a(invoke, "invoke(...)");
    }
}
