/*
 * Delivers named actions to in-process callbacks. register and unregister keep callbacks per
 * action under a lock. post builds an Intent and calls onReceive on the main thread, directly when
 * already on it and otherwise through a Handler on the main looper.
 */
package app.receiver

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.AppContextHolder

/**
 * In-process event bus: an action posted here reaches, on the main thread, every callback
 * registered for it, as an Intent with that action and the given extra.
 */
object EventBus {
    @JvmStatic
    val instance: EventBus
        get() = this

    /** Actions that the application keeps for itself (set at start from the application). */
    var excludedKeys: Set<String>? = null

    private val receivers = HashMap<String, MutableList<(Context, Intent) -> Unit>>()
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    @JvmStatic
    fun register(action: String, callback: (Context, Intent) -> Unit) {
        synchronized(receivers) {
            // A callback registered twice is called twice per post, and unregister removes one
            // copy at a time.
            receivers.getOrPut(action) { ArrayList() }.add(callback)
        }
    }

    @JvmStatic
    fun unregister(action: String, callback: (Context, Intent) -> Unit) {
        synchronized(receivers) {
            // The same instance that was registered must be passed. An unknown action or callback
            // is ignored.
            receivers[action]?.remove(callback)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun post(action: String, key: String? = null, value: Int = 0) {
        val intent = Intent(action)
        if (key != null) {
            // The extra is added only when a key is given; the value 0 is then stored as a real
            // value.
            intent.putExtra(key, value)
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onReceive(AppContextHolder.app, intent)
        } else {
            handler.post { onReceive(AppContextHolder.app, intent) }
        }
    }

    fun onReceive(context: Context, intent: Intent) {
        // Copies the list under the lock and calls the callbacks outside it. A callback may
        // therefore register or unregister without deadlock or ConcurrentModificationException. An
        // action with no callbacks does nothing.
        val callbacks = synchronized(receivers) { receivers[intent.action]?.toList() } ?: return
        for (callback in callbacks) {
            callback(context, intent)
        }
    }

    fun release() {
        synchronized(receivers) {
            receivers.clear()
        }
    }
}
