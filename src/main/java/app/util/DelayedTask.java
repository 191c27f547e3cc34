/*
 * A Runnable that runs its block unless cancelled was set before run. Because the flag is
 * volatile, a cancel from another thread is visible to the thread that runs the task.
 */
package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** A posted step that does nothing once cancelled is set, so a timer can be stopped after posting. */
public final class DelayedTask implements Runnable {
    public volatile boolean cancelled;
    private final Function0<Unit> block;

    public DelayedTask(Function0<Unit> block) {
        this.block = block;
    }

    @Override
    public void run() {
        if (!cancelled) {
            block.invoke();
        }
    }
}
