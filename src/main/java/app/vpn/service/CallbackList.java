/*
 * Keeps callbacks registered across processes; when one dies, it is cast to the VPN service
 * callback type and passed to the default handling.
 */
package app.vpn.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.proxy.core.aidl.IVpnServiceCallback;

public final class CallbackList
        extends RemoteCallbackList {
    @Override
    public void onCallbackDied(IInterface callback, Object cookie) {
        super.onCallbackDied((IVpnServiceCallback) callback, cookie);
    }
}
