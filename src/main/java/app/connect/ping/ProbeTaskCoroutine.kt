package app.connect.ping

import app.config.ProfileData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Single-node probe task used by [ProbeSessionCoroutine].
 */
internal class ProbeTaskCoroutine(
    private val scope: CoroutineScope,
    private val pair: Pair<Int, ProfileData>,
    private val session: ProbeSessionCoroutine,
    private val parentScope: CoroutineScope,
    private val checkDomains: List<String>,
    private val results: MutableList<Job>
) {
    fun run() {
        val target = pair.second
        session.control.pingSocks(target, checkDomains, scope) { FirstPingSuccessHandler(this) }
    }
}
