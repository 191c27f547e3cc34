/*
 * Reports the given network as lost by sending a lost event to the shared event channel.
 */
package app.network.state

import android.net.Network
import kotlinx.coroutines.CoroutineScope

class NetworkEventSender(val network: Network) {

    suspend fun CoroutineScope.invoke() {
        // Suspends until the channel accepts the event.
        ConnectionStore.eventsChannel.send(NetworkLostEvent(network))
    }

}
