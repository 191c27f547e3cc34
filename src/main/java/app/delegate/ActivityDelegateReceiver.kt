/*
 * Holds no state of its own: every call is passed unchanged, on the calling thread, to the one
 * delegate given at construction.
 */
package app.delegate

import android.content.Context
import android.content.Intent
import com.proxy.flash.vpn.base.AppActivityDelegate

/**
 * Adapts the delegate's onReceive to a (Context, Intent) function so it can be passed as a
 * receiver callback.
 */
class ActivityDelegateReceiver(private val delegate: AppActivityDelegate) : (Context, Intent) -> Unit {
    override fun invoke(context: Context, intent: Intent) {
        delegate.onReceive(context, intent)
    }
}
