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

/**
 * Binds to VpnService, registers the callback once per binding and forwards events to one
 * listener; pair every connect with a disconnect.
 */
public final class VpnConnection implements ServiceConnection, IBinder.DeathRecipient {
    public ConnectionListener callback;
    public boolean callbackRegistered;
    public IBinder binder;
    public final Handler handler;
    public boolean watchDeath;
    public final VpnCallback serviceCallback;

    @Nullable
    public IVpnService service;
    public boolean bound;

    public static final ConnectionListener getCallback(final VpnConnection connection) {
        return connection.callback;
    }

    public static final Handler getHandler(final VpnConnection connection) {
        return connection.handler;
    }

    @Override
    public final void binderDied() {
        final VpnConnection $receiver = this;
        // Runs on a binder thread: the service is cleared first, then the listener is notified
        // through the handler.
        $receiver.service = null;
        final ConnectionListener callback = $receiver.callback;
        if (callback != null) {
            $receiver.handler.post(new InvokeTask(new BinderDeathHandler((HomePresenter) callback)));
        }
    }

    @Override
    public void onServiceConnected(@Nullable final ComponentName componentName, @NotNull final IBinder binder) {
        try {
            if (binder == null) {
                Intrinsics.checkNotNullParameter(null, "binder");
                throw null;
            }
            final VpnConnection $receiver = this;
            $receiver.binder = binder;
            // Death is watched only if requested in the constructor; disconnect unlinks under the
            // same flag.
            if ($receiver.watchDeath) {
                binder.linkToDeath((IBinder.DeathRecipient)$receiver, 0);
            }
            final IVpnService asInterface = IVpnService.Stub.asInterface(binder);
            if (asInterface != null) {
                $receiver.service = asInterface;
                // Registers at most once; a RemoteException leaves the flag false, so the next
                // connection tries again.
                if (!$receiver.callbackRegistered) {
                    try {
                        asInterface.registerCallback($receiver.serviceCallback);
                        $receiver.callbackRegistered = true;
                    }
                    catch (RemoteException ex) {}
                }
                final ConnectionListener callback = $receiver.callback;
                if (callback != null) {
                    ((HomePresenter)callback).onServiceConnected(asInterface);
                    return;
                }
                // With no listener here, or no interface below, the call ends in an exception.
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
        final VpnConnection $receiver = this;
        final IVpnService service = $receiver.service;
        if (service != null && $receiver.callbackRegistered) {
            try {
                service.unregisterCallback($receiver.serviceCallback);
            }
            catch (RemoteException ex) {}
        }
        // Cleared even if unregistering failed, so the next binding registers again.
        $receiver.callbackRegistered = false;
        final ConnectionListener callback = $receiver.callback;
        if (callback != null) {
            final HomePresenter presenter = (HomePresenter)callback;
        }
        $receiver.service = null;
        $receiver.binder = null;
    }

    public final void disconnect(@NotNull final Context context) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        final VpnConnection $receiver = this;
        final IVpnService service = $receiver.service;
        if (service != null && $receiver.callbackRegistered) {
            try {
                service.unregisterCallback($receiver.serviceCallback);
            }
            catch (RemoteException ex) {}
        }
        $receiver.callbackRegistered = false;
        // An IllegalArgumentException from unbindService is ignored, and bound is reset
        // regardless.
        if ($receiver.bound) {
            try {
                context.unbindService((ServiceConnection)$receiver);
            }
            catch (IllegalArgumentException ex2) {}
        }
        $receiver.bound = false;
        if ($receiver.watchDeath) {
            final IBinder binder = $receiver.binder;
            if (binder != null) {
                binder.unlinkToDeath((IBinder.DeathRecipient)$receiver, 0);
            }
        }
        $receiver.binder = null;
        $receiver.service = null;
        // The listener is cleared last; connect rejects a listener that is still set.
        $receiver.callback = null;
    }

    public final void connect(@NotNull final Context context, final long n, @NotNull final ConnectionListener callback) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkNotNullParameter(null, "callback");
            throw null;
        }
        final VpnConnection $receiver = this;
        // A second connect while bound is ignored, even with a different listener.
        if ($receiver.bound) {
            return;
        }
        $receiver.bound = true;
        // A listener left over from an earlier binding raises IllegalStateException; disconnect
        // clears it.
        if ($receiver.callback != null) {
            throw new IllegalStateException("Check failed.");
        }
        $receiver.callback = callback;
        final Intent setAction = new Intent(context, getServiceClass()).setAction("com.github.shadowsocks.SERVICE");
        Intrinsics.checkExpressionValueIsNotNull(setAction, "Intent(context, serviceC\u2026setAction(Action.SERVICE)");
        // Only positive values are sent; zero or negative adds no auto_disconnect extra.
        if (n > 0L) {
            setAction.putExtra("auto_disconnect", n);
        }
        // Flag 1 is BIND_AUTO_CREATE, which starts the service if it is not running.
        context.bindService(setAction, (ServiceConnection)this, 1);
    }

    public VpnConnection(@NotNull final Handler handler, final boolean watchDeath) {
        if (handler == null) {
            Intrinsics.checkNotNullParameter(null, "handler");
            throw null;
        }
        this.handler = handler;
        this.watchDeath = watchDeath;
        // One callback instance per connection, so register and unregister always pass the same
        // object.
        this.serviceCallback = new VpnCallback(this);
    }

    @NotNull
    public static final Class<VpnService> getServiceClass() {
        return VpnService.class;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
