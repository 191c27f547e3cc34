package app.binder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

/**
 * Runs the wrapped block when the handler executes it; its result is only checked for null.
 */
public final class InvokeTask implements Runnable {
    public final Function0 block;

    public InvokeTask(final Function0 block) {
        this.block = block;
    }

    @Override
    public final void run() {
        final Object invoke = this.block.invoke();
        Intrinsics.checkExpressionValueIsNotNull(invoke, "invoke(...)");
    }
}
