package app.vpn.service

import app.network.state.ConnectionStore
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that runs [ConnectionStore.checkConnections] in the given scope.
 */
internal class ConnectionCheckCoroutine : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // Passing the received scope lets the checks follow that scope's cancellation.
        ConnectionStore.checkConnections(scope)
    }
}
