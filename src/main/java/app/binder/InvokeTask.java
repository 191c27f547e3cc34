package app.binder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * Runs the wrapped block when the handler executes it; the result only goes to i_2.a.
 */
public final class InvokeTask implements Runnable {
    public final Function0 block;

    public InvokeTask(final Function0 function0) {
        this.block = function0;
    }

    @Override
    public final void run() {
        final Object invoke = this.block.invoke();
        Intrinsics.checkExpressionValueIsNotNull(invoke, "invoke(...)");
    }
}
