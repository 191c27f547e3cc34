/*
 * Dispatches a broadcast Intent by mode. Mode 1 maps the shadowsocks error, reload and close
 * actions, plus device shutdown, onto calls on the service held by a ServiceData. Any other mode
 * passes the action to the screen handler of VpnNotification.
 */
package unnamed

import android.content.Context
import android.content.Intent
import app.vpn.service.ServiceData
import app.vpn.service.VpnNotification

class VpnBroadcastHandler(
    private val mode: Int,
    private val target: Any,
) : (Context, Intent) -> Unit {

    override fun invoke(context: Context, intent: Intent) {
        // Mode 1 needs a ServiceData, and any other mode a VpnNotification. A target of the wrong type throws ClassCastException.
        when (mode) {
            1 -> {
                val service = target as ServiceData
                // Actions not matched below are ignored.
                when (intent.action) {
                    "com.github.shadowsocks.ERROR" -> {
                        // An error reports a false state with the text error and then releases the
                        // service.
                        val error = "error"
                        val signal = false
                        service.service.updateState(signal, error)
                        service.service.release()
                    }

                    "com.github.shadowsocks.RELOAD" -> {
                        service.service.prepare()
                    }

                    "com.github.shadowsocks.CLOSE" -> {
                        // Close disconnects before releasing, while shutdown only disconnects.
                        service.service.disconnect()
                        service.service.release()
                    }

                    "android.intent.action.ACTION_SHUTDOWN" -> {
                        val thread = service.service
                        thread.disconnect()
                    }

                    else -> {}
                }
            }

            else -> VpnNotification.handleScreenAction(
                target as VpnNotification,
                intent.action
            )
        }
    }
}
