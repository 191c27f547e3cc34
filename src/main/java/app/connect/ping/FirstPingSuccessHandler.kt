/*
 * Handles a successful probe for a ProbeTaskCoroutine: the first success on the shared control
 * state adds its DataDelay, passes task.selectedPair with status 0 to the control's result
 * callback, and then cancels each of the task's jobs.
 */
package app.connect.ping

import app.account2.GzipCacheFile
import app.util.function.ErrorReporter
import common.text.StringBuilderHelper
import app.vpn.service.ConfigManager
import com.proxy.flash.vpn.bridge.DataDelay
import java.util.concurrent.atomic.AtomicBoolean

class FirstPingSuccessHandler(private val task: ProbeTaskCoroutine) : Function1<DataDelay, Unit> {

    override fun invoke(dataDelay: DataDelay) {
        val running: AtomicBoolean = task.probeSession.control.isStopping
        // getAndSet(true) returns false to at most one caller, even when probes finish together;
        // every later call sees true and does nothing.
        val alreadySucceed = running.getAndSet(true)

        // Only the first successful probe reports its channel
        if (!alreadySucceed) {
            ErrorReporter.report(
                StringBuilderHelper.begin("连通测试完成，选择通道->").append(task.selectedPair).toString(),
                ConfigManager.testLogFile
            )

            var counter = GzipCacheFile.counters
            counter!!.put("conn_out_cnt", 1)
            task.probeSession.control.dataDelay.add(dataDelay)

            var session = task.probeSession
            var control = session.control
            control.resultCallback.invoke(
                control,
                task.selectedPair,
                0,
                task.probeSession.control.dataDelay
            )

            ErrorReporter.report(
                "连通测试完成，关闭通道",
                ConfigManager.testLogFile
            )

            // Jobs are cancelled only after the result has been delivered and logged.
            for (job in task.jobs) {
                job.cancel()
            }
        }
    }
}
