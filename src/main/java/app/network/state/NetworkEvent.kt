/*
 * Messages on ConnectionStore's channel. The first three come from listeners and callers: add,
 * remove and one-off request. The last three come from the system's default-network callback.
 */
package app.network.state

import android.net.Network
import kotlinx.coroutines.CompletableDeferred

/**
 * The messages of the default-network tracker.
 */
sealed class NetworkEvent

class ListenerAddedEvent(val key: Any, val callback: (Network?) -> Unit) : NetworkEvent()

class ListenerRemovedEvent(val key: Any) : NetworkEvent()

class NetworkRequestEvent(val deferred: CompletableDeferred<Network>) : NetworkEvent()

class NetworkAvailableEvent(val network: Network) : NetworkEvent()

class NetworkLostEvent(val network: Network) : NetworkEvent()

class CapabilitiesChangedEvent(val network: Network) : NetworkEvent()
