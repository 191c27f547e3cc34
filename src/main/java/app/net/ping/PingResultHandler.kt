package app.net.ping

import app.connect.ping.PingEntity
import java.util.concurrent.atomic.AtomicInteger

internal class PingResultHandler(
        private val callback: ((PingEntity) -> Unit)?,
        private val successCount: AtomicInteger,
        private val total: Int,
        private val doneCount: AtomicInteger) {

    fun reportResult(entity: PingEntity, suffix: String) {
        callback?.invoke(entity)
        val host = entity.host
        val time = entity.delay
        if (IcmpPinger.debugEnabled) {
            if (entity.isDelayValid()) {
                successCount.incrementAndGet()
                IcmpPinger.traceMessage("Result-" + suffix + " " + host + " " + time + "\n")
            } else {
                IcmpPinger.logMessage("Result-" + suffix + " " + host + " " + time + "\n")
            }

            if (doneCount.incrementAndGet() == total) {
                val endTime = System.currentTimeMillis()
                IcmpPinger.logMessage(
                        "tcpPing(" + suffix + "" + successCount +
                        " ,Cost:" + (endTime - IcmpPinger.startTimeMillis) + "\n")
            }
        }
    }
}
