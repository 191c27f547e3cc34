/*
 * Routes every network result, success or failure alike, to the host SendPostRequest's callback on
 * the main thread. onSuccess and onFailure both go through postToMain. postToMain calls the host
 * callback directly when it is already on the main looper, and otherwise posts a DispatchTask
 * there. So the host callback receives a bare NetResult either way and must tell the outcomes
 * apart itself.
 */
package app.account2;

import android.os.Handler;
import android.os.Looper;

import app.network.NetResult;
import app.network.callback.ResultCallback;

import org.jetbrains.annotations.NotNull;

import unnamed.DispatchTask;

public final class MainThreadResultCallback implements ResultCallback {

    /**
     * On the main-thread path, its callback is read when the result arrives, not when this object
     * is constructed.
     */
    public final SendPostRequest host;

    public MainThreadResultCallback(SendPostRequest host) {
        this.host = host;
    }

    @Override
    public void onFailure(@NotNull NetResult error) {
        // A null argument fails in checkNotNullParameter with a NullPointerException that names
        // the parameter, so the throw after it is never reached.
        if (error == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "error");
            throw null;
        } else {
            this.postToMain(error);
        }
    }

    @Override
    public void onSuccess(@NotNull NetResult result) {
        if (result == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        } else {
            this.postToMain(result);
        }
    }

    public final void postToMain(@NotNull NetResult result) {
        // On the main thread the host callback runs at once, and a null callback drops the result.
        // Otherwise the result is posted to the main looper and handled later.
        if (result == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(null, "result");
            throw null;
        } else {
            Looper mainLooper = Looper.getMainLooper();
            Looper current = Looper.myLooper();
            // Looper.myLooper() returns null on a thread without a looper, so such a thread always
            // takes the posting path.
            if (kotlin.jvm.internal.Intrinsics.areEqual(current, mainLooper)) {
                kotlin.jvm.functions.Function1<NetResult, kotlin.Unit> callback = this.host.callback;
                if (callback != null) {
                    callback.invoke(result);
                }
            } else {
                // Creates a new Handler on every call. Posting returns at once and never blocks
                // the calling thread.
                Handler handler = new Handler(mainLooper);
                handler.post(new DispatchTask(2, this, result));
            }

        }
    }

}
