/*
 * Receives service callbacks over binder and re-posts each one to the owning VpnConnection's
 * handler, so listener code runs on that handler's thread. Each callback first reads the current
 * listener and does nothing when it is null, as it is after disconnect has cleared it.
 */
package app.binder;

import com.proxy.core.aidl.IVpnServiceCallback;

import org.jetbrains.annotations.Nullable;

import unnamed.PostedHandlerAction;
import unnamed.StateChangedAction;

public final class VpnCallback extends IVpnServiceCallback.Stub {
    public final VpnConnection owner;

    public VpnCallback(final VpnConnection owner) {
        this.owner = owner;
    }

    @Override
    public void rewardTimeElapses() {
        final ConnectionListener callback = VpnConnection.getCallback(this.owner);
        if (callback != null) {
            VpnConnection.getHandler(this.owner).post(new PostedHandlerAction(3, callback));
        }
    }

    @Override
    public void rewardTimeTick(final long remainingMillis, final long totalMillis) {
        final ConnectionListener callback = VpnConnection.getCallback(this.owner);
        if (callback != null) {
            VpnConnection.getHandler(this.owner).post(new RewardTickTask(callback, remainingMillis));
            // When the remaining time equals the total, for example both 60000, an extra kind-4
            // action is posted right after the tick update.
            if (remainingMillis == totalMillis) {
                VpnConnection.getHandler(this.owner).post(new PostedHandlerAction(4, callback));
            }
        }
    }

    @Override
    public void stateChanged(final int state, @Nullable final String message) {
        final ConnectionListener callback = VpnConnection.getCallback(this.owner);
        if (callback != null) {
            VpnConnection.getHandler(this.owner).post(new StateChangedAction(0, state, callback, message));
        }
    }
}
