/*
 * Binder handed to remote clients. It reports the profile name and state, holds the callback list
 * that ServiceData and tunnels broadcast through, and drives a reward timer on a main-thread
 * handler. onUseRewardTime reads its lengths from ConfigStore, makes sure the tunnel callback is
 * registered, and posts a RewardTimerTick wrapped in a DelayedTask. close kills the callback list,
 * drops queued handler work and detaches data, so the getters then return idle values.
 */
package app.vpn.service;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteCallbackList;

import app.config.ConfigStore;
import app.config.ProfileData;
import app.util.DebugLog;
import app.util.DelayedTask;
import app.util.function.ErrorReporter;

import com.proxy.core.aidl.IVpnService;
import com.proxy.core.aidl.IVpnServiceCallback;
import com.proxy.core.bg.BaseService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VpnServiceBinder
        extends IVpnService.Stub
        implements AutoCloseable {
    /**
     * Stopped by setting its cancelled flag, since a running tick can outlive the removal of
     * queued messages.
     */
    public DelayedTask pendingTimer;
    public boolean rewardActive;
    public long rewardTime;
    /**
     * Not final because close sets it to null. Every reader checks for null first.
     */
    public ServiceData data;
    @NotNull
    public final RemoteCallbackList<IVpnServiceCallback> callbacks;
    public final Handler handler;

    public VpnServiceBinder(@Nullable ServiceData service) {
        this.data = service;
        this.callbacks = new CallbackList();
        // The main looper makes posted timer ticks run on the main thread, whichever binder thread
        // made the call.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void close() {
        this.callbacks.kill();
        this.handler.removeCallbacksAndMessages(null);
        this.data = null;
        this.rewardActive = false;
    }

    @Override
    @NotNull
    public String getProfileName() {
        ServiceData current = data;
        if (current != null) {
            ProxyProfile proxy = current.proxy;
            if (proxy != null) {
                ProfileData profile = proxy.profile;
                if (profile != null) {
                    String name = profile.name;
                    if (name != null) {
                        return name;
                    }
                }
            }
        }
        // Returned when data, proxy, profile or name is missing, and after close.
        return "Idle";
    }

    @Override
    public int getState() {
        ServiceData current = data;
        BaseService.State state;
        // Falls back to Idle when detached by close; the null check on state guards an annotation,
        // not a proven case.
        if (current == null || (state = current.state) == null) {
            state = BaseService.State.Idle;
        }
        return state.ordinal();
    }

    @Override
    public void onDeliver(@Nullable String log) {
        BaseService.deliver(log);
    }

    @Override
    public void onStopClicked() {
        this.rewardActive = false;
    }

    @Override
    public void onUseRewardTime(boolean onlyUpdate) {
        // A full start while a timer is already active does nothing. An update-only call always
        // refreshes rewardTime and then stops.
        if (!onlyUpdate && rewardActive) {
            return;
        }
        // The retry count is taken as seconds; for example, 5 gives 5000 ms.
        rewardTime = ConfigStore.Companion.getInstance().getRetryCount() * 1000L;
        if (onlyUpdate) {
            return;
        }
        DelayedTask timer = this.pendingTimer;
        if (timer != null) {
            // Cancels the old timer and clears queued handler work, so only one tick chain runs
            // after this call.
            timer.cancelled = true;
        }
        handler.removeCallbacksAndMessages(null);
        ServiceData current = data;
        if (current != null) {
            VpnNotification tunnel = current.tunnel;
            // The tunnel callback is registered once, on the binder of the tunnel's own service,
            // and then marked so later calls skip it.
            if (tunnel != null && !tunnel.callbackRegistered) {
                VpnServiceBinder binder = tunnel.service.getData().binder;
                IVpnServiceCallback callback = tunnel.getCallback();
                binder.callbacks.register(callback);
                tunnel.callbackRegistered = true;
            }
        }
        // Config key "rttt" in seconds, default 900, giving 900000 ms.
        long timeout = ConfigStore.Companion.getInstance().getInt("rttt", 900) * 1000L;
        rewardActive = true;
        this.pendingTimer = new DelayedTask(new RewardTimerTick(this, timeout));
        // Posted without delay, so the first tick runs on the next main-loop turn.
        handler.post(this.pendingTimer);
    }

    @Override
    public void registerCallback(@NotNull IVpnServiceCallback cb) {
        callbacks.register(cb);
    }

    @Override
    public void unregisterCallback(@NotNull IVpnServiceCallback cb) {
        callbacks.unregister(cb);
    }

    public final void broadcastToCallbacks(Function1<? super IVpnServiceCallback, Unit> body) {
        // Uses the same begin/finish pairing as ServiceData.updateState. Dead callbacks are
        // skipped silently, and other exceptions are reported without stopping the loop.
        int count = callbacks.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                // lets javac accept the catch below; the callback may still throw it undeclared
                if (false) {
                    throw (DeadObjectException) null;
                }
                DebugLog.instance.log("connectLog", "broadcast " + i);
                IVpnServiceCallback item = callbacks.getBroadcastItem(i);
                body.invoke(item);
            } catch (DeadObjectException ignored) {
            } catch (Exception e) {
                ErrorReporter.report(e);
            }
        }
        callbacks.finishBroadcast();
    }
}
