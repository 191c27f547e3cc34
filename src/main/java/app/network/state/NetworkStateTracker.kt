package app.network.state

import android.net.Network
import kotlinx.coroutines.channels.ReceiveChannel
import kotlin.jvm.internal.Ref

/**
 * Consumes network events and keeps the current network, the registered listeners
 * and the requests still waiting for a network.
 */
internal class NetworkStateTracker {

    suspend fun track(source: ReceiveChannel<NetworkEvent>) {

        val listeners: LinkedHashMap<Any, (Network?) -> Unit> = LinkedHashMap()
        val network = Ref.ObjectRef<Network?>()
        val pendingRequests = ArrayList<NetworkRequestEvent>()

        // Events are handled one at a time by this loop, so the state below needs no locking.
        for (event in source) when (event) {

            is ListenerAddedEvent -> {
                // Checked before inserting, so onFirstListener runs only when the first listener
                // arrives.
                if (listeners.isEmpty()) {
                    ConnectionStore.onFirstListener()
                }
                // Re-adding an existing key replaces its callback without calling onFirstListener
                // again.
                listeners[event.key] = event.callback
                // Notify recently added listener about the current network state
                if (network.element != null) {
                    event.callback.invoke(network.element)
                }
            }

            is ListenerRemovedEvent -> {
                // Removing an unknown key changes nothing, so onLastListener fires only when a
                // real removal empties the map.
                if (listeners.isNotEmpty() && listeners.remove(event.key) != null && listeners.isEmpty()) {
                    // Last listener has been removed, reset the state
                    network.element = null
                    ConnectionStore.onLastListener()
                }
            }

            is NetworkRequestEvent -> {
                if (listeners.isEmpty()) {
                    // The exception leaves track, so no further events are consumed.
                    throw IllegalStateException("Getting network without any listeners is not supported")
                }
                val nw = network.element
                if (nw == null) {
                    // No current network yet, so postpone the delivery
                    pendingRequests.add(event)
                } else {
                    event.deferred.complete(nw)
                }
            }

            is NetworkAvailableEvent -> {
                network.element = event.network
                // Complete pending requests
                for (jobs in pendingRequests) {
                    jobs.deferred.complete(event.network)
                }
                // Cleared after completing, so each waiting request is completed once.
                pendingRequests.clear()
                // Notify listeners
                for (callback in listeners.values) {
                    callback.invoke(network.element)
                }
            }

            is NetworkLostEvent -> {
                // Notify listeners only if current network is affected
                if (network.element == event.network) {
                    network.element = null
                    for (callback in listeners.values) {
                        callback.invoke(null)
                    }
                }
            }

            is CapabilitiesChangedEvent -> {
                // Listeners get the same network again, so they can reread its capabilities.
                if (network.element == event.network) {
                    for (callback in listeners.values) {
                        callback.invoke(network.element)
                    }
                }
            }

        }

    }

}
