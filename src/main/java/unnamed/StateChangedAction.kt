/*
 * Turns a posted ordinal back into its BaseService.State for the listener. State 0 is the first
 * constant, and any value past the last one throws ArrayIndexOutOfBoundsException.
 */
package unnamed

import app.binder.ConnectionListener
import com.proxy.core.bg.BaseService

/** Hands a service state change, posted to the main thread, to the connection listener. */
class StateChangedAction(
    private val kind: Int,
    private val state: Int,
    private val listener: ConnectionListener,
    private val message: String?
) : Runnable {
    override fun run() {
        listener.onStateChanged(BaseService.State.values()[state], message)
    }
}
