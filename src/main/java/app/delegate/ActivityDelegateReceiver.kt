package app.delegate

import android.content.Context
import android.content.Intent
import com.proxy.flash.vpn.base.AppActivityDelegate

/**
 * Adapts the delegate's onReceive to a (Context, Intent) function so it can be passed as a
 * receiver callback.
 */
class OnReceiveRefB(private val delegate: AppActivityDelegate) : (Context, Intent) -> Unit {
    override fun invoke(p1: Context, p2: Intent) {
        delegate.onReceive(p1,p2)
    }
}
