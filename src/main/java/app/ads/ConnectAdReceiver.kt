package app.ads

import android.content.Context
import android.content.Intent

/**
 * Wraps the manager's onReceive as a plain (Context, Intent) callback.
 */
class ReceiverRefOne(private val receiver: ConnectAdManager) : (Context, Intent) -> Unit {
    override fun invoke(p1: Context, p2: Intent) {
        receiver.onVpnReceive(p1, p2)
    }

}
