/*
 * Follows the device's default network for many listeners through one unbounded channel. System
 * callbacks, listener additions and removals, and one-off requests are all sent as NetworkEvents
 * to eventsChannel. A single NetworkStateTracker, started by checkConnections, reads that channel.
 * onFirstListener and onLastListener register and unregister the system callback. get suspends
 * until the reader of the channel completes the deferred it sent.
 */
package app.network.state

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.config.VpnController
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The device's default network, followed for whoever listens: the system's callbacks become events
 * that [NetworkStateTracker] hands to the listeners.
 */
object ConnectionStore {
    /**
     * The capacity is unlimited, so trySend from the system callbacks never fails for lack of
     * room, and send never suspends.
     */
    val eventsChannel = Channel<NetworkEvent>(Channel.UNLIMITED)

    private var tracking = false

    /**
     * A single callback object, so that onLastListener unregisters the same instance that
     * onFirstListener registered.
     */
    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            eventsChannel.trySend(NetworkAvailableEvent(network))
        }

        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            eventsChannel.trySend(CapabilitiesChangedEvent(network))
        }

        override fun onLost(network: Network) {
            eventsChannel.trySend(NetworkLostEvent(network))
        }
    }

    /**
     * Looked up again on every read, from the application held by VpnController.
     */
    private val connectivity: ConnectivityManager
        get() = VpnController.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /** Starts following the default network in [scope], once. */
    @Synchronized
    fun checkConnections(scope: CoroutineScope) {
        // @Synchronized keeps two racing callers from both starting a tracker. Any later call does
        // nothing, even with a different scope.
        if (tracking) return
        tracking = true
        scope.launch { NetworkStateTracker().track(eventsChannel) }
    }

    suspend fun start(key: Any, listener: (Network?) -> Unit) = eventsChannel.send(ListenerAddedEvent(key, listener))

    suspend fun stop(key: Any) = eventsChannel.send(ListenerRemovedEvent(key))

    /** The default network, once there is one. */
    suspend fun get(): Network = CompletableDeferred<Network>().also { eventsChannel.send(NetworkRequestEvent(it)) }.await()

    fun onFirstListener() = connectivity.registerDefaultNetworkCallback(callback)

    fun onLastListener() = connectivity.unregisterNetworkCallback(callback)
}
