/*
 * When no probe connects, sets conn_out_cnt to 0 and passes a null pair with code -1 and the
 * collected delays to the control session's result callback.
 */
package app.connect.ping

import app.account2.GzipCacheFile
import kotlinx.coroutines.CoroutineScope

class NoConnectionFallback(private val probeSession: ProbeSessionCoroutine) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        var counters = GzipCacheFile.counters
        counters!!.put("conn_out_cnt", 0)

        var control: PingSession = probeSession.control

        control.resultCallback.invoke(control, null, -1, control.dataDelay)
    }
}
