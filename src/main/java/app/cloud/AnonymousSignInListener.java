/*
 * Turns the outcome of a Firebase sign-in task into a one-argument callback: when the task
 * completes, the callback gets Boolean true if the task succeeded and false otherwise. The caller
 * sees only that outcome, not the AuthResult or its exception.
 */
package app.cloud;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class AnonymousSignInListener<TResult> implements OnCompleteListener<AuthResult> {
    public final Function1 callback;

    public AnonymousSignInListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(@NotNull Task<AuthResult> task) {
        if (task == null) {
            Intrinsics.checkNotNullParameter(null, "it");
            throw null;
        } else if (task.isSuccessful()) {
            callback.invoke(Boolean.valueOf(true));
        } else {
            callback.invoke(Boolean.valueOf(false));
        }
    }
}
