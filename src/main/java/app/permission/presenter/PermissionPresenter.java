/*
 * Presenter base that delivers view events through a WeakHandler. postEvent wraps an event in a
 * Message, the handler calls handleMessage, and handleMessage runs the event with the current
 * view. Setting viewCallback or handler to null makes later events drop quietly.
 */
package app.permission.presenter;

import android.os.Message;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Presenter base: holds its view and a main-thread handler through which events reach the view.
 */
public abstract class PermissionPresenter<V extends BaseView> {
    @Nullable
    public V viewCallback;

    @Nullable
    public WeakHandler handler;

    /** Held here because the handler keeps its callback only weakly. */
    private final Function1<Message, Unit> messageCallback = this::handleMessage;

    public PermissionPresenter(@NotNull V viewCallback) {
        this.viewCallback = viewCallback;
        this.handler = new WeakHandler(messageCallback);
    }

    /** Runs the event with the view on the main thread, unless the view is gone by then. */
    public final void postEvent(@NotNull Function1<? super V, Unit> event) {
        // Read once into a local, so that clearing the field between the null check and the send
        // cannot cause a null dereference.
        WeakHandler handler = this.handler;
        if (handler != null) {
            // what is 0 and obj is the event; handleMessage ignores what and runs obj only when it
            // is a Function1.
            Message.obtain(handler, 0, event).sendToTarget();
        }
    }

    /** Hands the presenter's main-thread handler to the block, or returns null once it is gone. */
    public final <R> R runWithHandler(@NotNull Function1<? super android.os.Handler, ? extends R> block) {
        WeakHandler handler = this.handler;
        // The block receives the WeakHandler typed as android.os.Handler.
        return handler == null ? null : block.invoke(handler);
    }

    @SuppressWarnings("unchecked")
    private Unit handleMessage(Message msg) {
        // The view is read when the message runs, not when it was posted. An event posted before
        // the view is cleared is therefore dropped.
        V view = viewCallback;
        if (view != null && msg.obj instanceof Function1) {
            ((Function1<? super V, Unit>) msg.obj).invoke(view);
        }
        return Unit.INSTANCE;
    }

    /** The view has left the foreground. */
    public void onViewReady() {
    }

    /** The view is in the foreground again. */
    public void onViewDetached() {
    }

    /** The view is no longer visible. */
    public void onViewStopped() {
    }
}
