/*
 * Bundles one node pair with its coroutine scope, the session and the shared job list. It starts
 * the node's check through control.pingSocks, passing a copy of the domains and a
 * FirstPingSuccessHandler that reads these values back through the getters below.
 */
package app.connect.ping

import app.config.ProfileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Single-node probe task used by [ProbeSessionCoroutine].
 */
class ProbeTaskCoroutine(
    private val scope: CoroutineScope,
    private val pair: Pair<com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo, ProfileData>,
    private val session: ProbeSessionCoroutine,
    private val parentScope: CoroutineScope,
    private val checkDomains: List<String>,
    private val results: MutableList<Job>
) {
    val probeSession get() = session
    val selectedPair get() = pair
    val jobs get() = results

    fun run() {
        val target = pair.second
        session.control.pingSocks(target, ArrayList(checkDomains), scope, FirstPingSuccessHandler(this))
    }
}
