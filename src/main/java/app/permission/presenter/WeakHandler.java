/*
 * A main-thread Handler that forwards each incoming Message to a callback held only through a
 * WeakReference, so the handler does not keep the callback, or anything it captures, alive. Once
 * the callback is collected, messages are silently dropped.
 */
package app.permission.presenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeakHandler extends Handler {
    public WeakReference<Function1<Message, Unit>> callbackRef;

    @SuppressWarnings("unchecked")
    public WeakHandler(@NotNull Function1<? super Message, Unit> callback) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread posts
        // the message.
        super(Looper.getMainLooper());
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        } else {
            // Callers must keep their own strong reference to the callback; a lambda held by
            // nothing else may be collected soon after construction.
            this.callbackRef = new WeakReference<>((Function1<Message, Unit>) callback);
        }
    }

    @Override
    public void handleMessage(@Nullable Message msg) {
        if (msg != null) {
            WeakReference<Function1<Message, Unit>> ref = this.callbackRef;
            if (ref != null) {
                Function1<Message, Unit> callback = ref.get();
                if (callback != null) {
                    Unit result = callback.invoke(msg);
                }
            }
        }

    }
}
