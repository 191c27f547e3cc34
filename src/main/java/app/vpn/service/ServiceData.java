/*
 * Holds per-service state: current and test proxy profiles, tunnel, runner, connection flag and
 * last broadcast state. It builds a broadcast receiver handled by VpnBroadcastHandler and the
 * binder remote clients use, passing itself to both. updateState pushes a state to every
 * registered callback through the binder's callback list, then records it.
 */
package app.vpn.service;

import android.content.BroadcastReceiver;
import android.os.DeadObjectException;

import app.util.DebugLog;
import app.util.function.ErrorReporter;
import unnamed.VpnBroadcastHandler;

import com.proxy.core.aidl.IVpnServiceCallback;
import com.proxy.core.bg.BaseService;

import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ServiceData {
    @Nullable
    public ProcessRunner runner;
    @Nullable
    public ProxyProfile proxy;
    @Nullable
    public ProxyProfile testProxy;
    @Nullable
    public VpnNotification tunnel;
    public boolean connected;
    @Nullable
    public Job job;
    public final ServiceHost service;
    @NotNull
    public BaseService.State state;
    @NotNull
    public final BroadcastReceiver receiver;
    @NotNull
    public final VpnServiceBinder binder;

    public ServiceData(@NotNull ServiceHost service) {
        this.service = service;
        // A new service starts as Stopped until updateState reports otherwise.
        this.state = BaseService.State.Stopped;
        this.receiver = ErrorReporter.broadcastReceiver(new VpnBroadcastHandler(1, this));
        this.binder = new VpnServiceBinder(this);
    }

    public final void setRunner(@Nullable ProcessRunner runner) {
        this.runner = runner;
    }

    public final boolean isConnected() {
        return this.connected;
    }

    @Nullable
    public final VpnNotification getTunnel() {
        return this.tunnel;
    }

    @Nullable
    public final ProxyProfile getTestProxy() {
        return this.testProxy;
    }

    public final void setProxy(@Nullable ProxyProfile proxy) {
        this.proxy = proxy;
    }

    @NotNull
    public final BroadcastReceiver getReceiver() {
        return this.receiver;
    }

    public final void setConnected(boolean connected) {
        this.connected = connected;
    }

    public final void updateState(@NotNull BaseService.State s, @Nullable String msg) {
        // A repeated state is skipped only without a message; passing a message rebroadcasts even
        // an unchanged state.
        if (this.state == s && msg == null) {
            return;
        }
        VpnServiceBinder binder = this.binder;
        // beginBroadcast must be matched by finishBroadcast below before another broadcast can
        // start on the same list.
        int count = binder.callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                DebugLog.instance.log("connectLog", "broadcast " + i);
                IVpnServiceCallback item = binder.callbacks.getBroadcastItem(i);
                // Clients get the enum ordinal, so the order of BaseService.State values is part
                // of the contract with them.
                item.stateChanged(s.ordinal(), msg);
            } catch (RuntimeException ignored) {
            } catch (Exception e) {
                // Runtime exceptions from a callback are dropped silently; checked ones such as
                // remote failures are reported and the loop goes on.
                ErrorReporter.report(e);
            }
        }
        binder.callbacks.finishBroadcast();
        // The field changes only after the broadcast, so during callbacks it still holds the
        // previous state.
        this.state = s;
    }
}
