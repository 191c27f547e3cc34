/*
 * Binds to the VPN background service, keeps its binder and interface, and relays service events
 * to a single listener through a handler. connect binds and stores the listener;
 * onServiceConnected registers the binder callback once and hands the interface to the listener;
 * binderDied and onServiceDisconnected drop the interface; disconnect undoes all of it so that
 * connect can be called again. The bound, callbackRegistered and callback fields are shared across
 * these paths and decide which steps each one takes.
 */
package app.binder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import app.home.connect.HomePresenter;

import com.proxy.core.aidl.IVpnService;
import com.proxy.core.bg.VpnService;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VpnConnection implements ServiceConnection, IBinder.DeathRecipient {
    /**
     * Set by connect and cleared only by disconnect; events forwarded from the service are dropped
     * while it is null.
     */
    public ConnectionListener callback;
    /**
     * Keeps serviceCallback registered at most once per binding and unregistered at most once.
     */
    public boolean callbackRegistered;
    public IBinder binder;
    public final Handler handler;
    /**
     * When true, the binder is linked for death notices on connect and unlinked on disconnect.
     */
    public boolean watchDeath;
    public final VpnCallback serviceCallback;

    @Nullable
    public IVpnService service;
    /**
     * Set before binding and cleared by disconnect; a repeated connect returns at once while it is
     * true.
     */
    public boolean bound;

    public static final ConnectionListener getCallback(final VpnConnection connection) {
        return connection.callback;
    }

    public static final Handler getHandler(final VpnConnection connection) {
        return connection.handler;
    }

    @Override
    public final void binderDied() {
        // Clearing the service first makes later cleanup skip unregistering on the dead binder;
        // the listener is then notified on the handler thread.
        this.service = null;
        final ConnectionListener callback = this.callback;
        if (callback != null) {
            this.handler.post(new InvokeTask(new BinderDeathHandler((HomePresenter) callback)));
        }
    }

    @Override
    public void onServiceConnected(@Nullable final ComponentName componentName, @NotNull final IBinder binder) {
        try {
            if (binder == null) {
                Intrinsics.checkNotNullParameter(null, "binder");
                throw null;
            }
            this.binder = binder;
            // If the binder is already dead, linkToDeath throws RemoteException, which escapes
            // unchecked through sneakyThrow.
            if (this.watchDeath) {
                binder.linkToDeath(this, 0);
            }
            final IVpnService asInterface = IVpnService.Stub.asInterface(binder);
            if (asInterface != null) {
                this.service = asInterface;
                // A RemoteException leaves callbackRegistered false, so the next connection tries
                // registration again.
                if (!this.callbackRegistered) {
                    try {
                        asInterface.registerCallback(this.serviceCallback);
                        this.callbackRegistered = true;
                    }
                    catch (RemoteException ex) {}
                }
                final ConnectionListener callback = this.callback;
                // With no listener set, Intrinsics.throwNpe raises a NullPointerException out of
                // this callback.
                if (callback != null) {
                    ((HomePresenter)callback).onServiceConnected(asInterface);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onServiceDisconnected(@Nullable final ComponentName componentName) {
        final IVpnService service = this.service;
        if (service != null && this.callbackRegistered) {
            try {
                service.unregisterCallback(this.serviceCallback);
            }
            catch (RemoteException ex) {}
        }
        // Unlike disconnect, this keeps bound and callback, so a later rebind by the system
        // delivers onServiceConnected to the same listener.
        this.callbackRegistered = false;
        this.service = null;
        this.binder = null;
    }

    public final void disconnect(@NotNull final Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        final IVpnService service = this.service;
        if (service != null && this.callbackRegistered) {
            try {
                service.unregisterCallback(this.serviceCallback);
            }
            catch (RemoteException ex) {}
        }
        this.callbackRegistered = false;
        if (this.bound) {
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered; that case is ignored so cleanup carries on.
                context.unbindService(this);
            }
            catch (IllegalArgumentException ex2) {}
        }
        this.bound = false;
        if (this.watchDeath) {
            final IBinder binder = this.binder;
            if (binder != null) {
                binder.unlinkToDeath(this, 0);
            }
        }
        this.binder = null;
        this.service = null;
        this.callback = null;
    }

    public final void connect(@NotNull final Context context, final long autoDisconnectMillis, @NotNull final ConnectionListener callback) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
        // A repeated call while bound returns without replacing the listener.
        if (this.bound) {
            return;
        }
        this.bound = true;
        // bound is already true here, so if this check fails the connection stays marked bound and
        // keeps its old listener.
        if (this.callback != null) {
            throw new IllegalStateException("Check failed.");
        }
        this.callback = callback;
        final Intent intent = new Intent(context, getServiceClass()).setAction("com.github.shadowsocks.SERVICE");
        Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(context, serviceC\u2026setAction(Action.SERVICE)");
        // Zero or a negative value adds no extra, while 3600000 is sent as the long extra
        // auto_disconnect.
        if (autoDisconnectMillis > 0L) {
            intent.putExtra("auto_disconnect", autoDisconnectMillis);
        }
        // BIND_AUTO_CREATE starts the service if it is not running.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    public VpnConnection(@NotNull final Handler handler, final boolean watchDeath) {
        if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
        this.handler = handler;
        this.watchDeath = watchDeath;
        // One callback object is reused across every bind, so register and unregister act on the
        // same instance.
        this.serviceCallback = new VpnCallback(this);
    }

    @NotNull
    public static final Class<VpnService> getServiceClass() {
        return VpnService.class;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable is rethrown as it is; the RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
