/*
 * After a two-second coroutine delay, sets the listener's pending-redirect flag to true.
 */
package app.delegate

import com.proxy.flash.vpn.base.APP
import kotlinx.coroutines.delay

class LaunchDelayCoroutine(private val app: APP.ActivityLifecycleListener) {
    suspend fun start(){
        delay(2000)
        app.setPendingRedirect(true)
    }
}
