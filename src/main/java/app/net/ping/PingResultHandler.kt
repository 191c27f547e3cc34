/*
 * Passes each ping result to an optional callback and, in debug mode only, keeps shared success
 * and completion counts. It logs each result, and logs a summary once the completion count reaches
 * total. The caller supplies the counters.
 */
package app.net.ping

import app.connect.ping.PingEntity
import java.util.concurrent.atomic.AtomicInteger

class PingResultHandler(
        private val callback: ((PingEntity) -> Unit)?,
        private val successCount: AtomicInteger,
        private val total: Int,
        private val doneCount: AtomicInteger) {

    fun reportResult(entity: PingEntity, suffix: String) {
        callback?.invoke(entity)
        val host = entity.address
        val time = entity.delay
        if (IcmpPinger.debug) {
            if (entity.isDelayValid()) {
                // Successes are counted only when debug is on.
                successCount.incrementAndGet()
                IcmpPinger.INSTANCE.logVerbose("Result-" + suffix + " " + host + " " + time + "\n")
            } else {
                IcmpPinger.INSTANCE.log("Result-" + suffix + " " + host + " " + time + "\n")
            }

            // Since incrementAndGet is atomic, only the call that brings the count to exactly
            // total logs the summary, so it is logged once.
            if (doneCount.incrementAndGet() == total) {
                val endTime = System.currentTimeMillis()
                IcmpPinger.INSTANCE.log(
                        "tcpPing(" + suffix + "" + successCount +
                        " ,Cost:" + (endTime - IcmpPinger.startTimeMillis) + "\n")
            }
        }
    }
}
