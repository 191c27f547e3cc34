/*
 * Logs one VpnState event after the wait, and the connected flag chooses its text. Cancelling the
 * coroutine during delay drops the event.
 */
package app.account2

import com.proxy.flash.vpn.connect.StatisticFilter
import kotlinx.coroutines.delay

/**
 * Records, after [delayMillis], whether another VPN interface was up when the app started.
 */
internal class VpnStateReport(private val connected: Boolean, private val delayMillis: Long) {
    suspend fun run() {
        delay(delayMillis)
        StatisticFilter.logEvent("VpnState", if (connected) "tunnel interface up at start" else "no tunnel interface at start")
    }
}
