/*
 * Lets the manager's VPN receive handler be passed where a function type is expected; it adds no
 * state and no filtering.
 */
package app.ads

import android.content.Context
import android.content.Intent

/**
 * Wraps the manager's onVpnReceive as a plain (Context, Intent) callback.
 */
class ConnectAdReceiver(private val receiver: ConnectAdManager) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        receiver.onVpnReceive(context, intent)
    }
}
