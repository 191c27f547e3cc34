/*
 * Runs a no-argument callback after a Boolean task, such as RemoteConfigManager's fetch, completes
 * successfully. A failed task is ignored, so the callback never learns of errors.
 */
package app.remoteconfig;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class FetchSuccessListener<TResult> implements OnCompleteListener<Boolean> {
    public final Function0 callback;

    public FetchSuccessListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NotNull Task<Boolean> task) {
        if (task != null) {
            // isSuccessful is true even when the task's Boolean result is false, so the callback
            // runs whether or not new values were activated.
            if (task.isSuccessful()) {
                this.callback.invoke();
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "it");
        throw null;
    }
}
