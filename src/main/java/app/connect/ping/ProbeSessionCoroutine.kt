/*
 * Launches one IO coroutine per node pair, each wrapping a ProbeTaskCoroutine that shares the
 * domain list and the job list, then waits out the configured check time. Afterwards, unless
 * control's isStopping flag is set, every node is recorded as a DataDelay and NoConnectionFallback
 * runs on the main thread. All probe jobs are cancelled last.
 */
package app.connect.ping

import app.config.ConfigStore
import app.config.ProfileData
import app.config2.MainConfig
import app.util.function.ErrorReporter
import app.vpn.service.ConfigManager
import com.proxy.flash.vpn.bridge.DataDelay
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

/**
 * Probe session: tests every node in parallel and, when no node has succeeded
 * before the timeout, records all of them and runs the fallback on the main thread.
 */
class ProbeSessionCoroutine(
    val control: PingSession,
    private val pairs: List<Pair<com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo, ProfileData>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run(scope)

    suspend fun run(scope: CoroutineScope) {
        val tasks = mutableListOf<Job>()
        val succeeded = CopyOnWriteArraySet<String>()
        val domains = mutableListOf<String>()
        try {
            // Reads a JSON array of check URLs from config. Any exception while parsing or reading
            // it goes to the catch, which resets the list to the single default URL.
            val arr = JSONArray(
                ConfigStore.instance.getString(
                    "proxy_test_domain",
                    "[\"http://203.0.113.10/version\"]"
                )
            )
            // At most two check domains are used
            for (i in 0 until arr.length()) {
                // Keeps the first two string entries, so three URLs yield the first two.
                // Non-string entries are skipped, and an empty array leaves the list empty.
                if (domains.size >= 2) break
                (arr.get(i) as? String)?.let(domains::add)
            }
        } catch (_: Exception) {
            domains.clear()
            domains.add("http://203.0.113.10/version")
        }
        for (pair in pairs) {
            tasks.add(scope.launch(Dispatchers.IO) {
                val probeTask = ProbeTaskCoroutine(
                    scope = this,
                    pair = pair,
                    session = this@ProbeSessionCoroutine,
                    parentScope = scope,
                    checkDomains = domains,
                    results = tasks
                )
                probeTask.run()
            })
        }

        // checkDelayTime is in seconds and is widened to Long before multiplying, so a large value
        // cannot overflow Int; for example, 5 gives 5000 ms.
        val timeoutMs = MainConfig.getInstance().checkDelayTime.toLong() * 1000
        delay(timeoutMs)

        val timeoutLog = buildString {
            append("超出测试时间，取消并关闭通道 ")
            append(succeeded.size)
            append(' ')
            append(control.isStopping.get())
        }
        ErrorReporter.writeLog(timeoutLog, ConfigManager.testLogFile)

        if (!control.isStopping.get()) {
            for (pair in pairs) {
                val profileData = pair.second
                val data = DataDelay().apply {
                    setSsIp(profileData.ip)
                    setModel(profileData.model)
                    setSsDomain(profileData.domain)
                    setCheckDomain(domains)
                    setSelected(1)
                }
                control.dataDelay.add(data)
            }
            // withContext suspends until the fallback finishes, so the probe jobs keep running
            // until it returns.
            withContext(Dispatchers.Main, NoConnectionFallback(this@ProbeSessionCoroutine))
        }
        // Stops probes still in flight; cancelling a job that has already finished has no effect.
        for (job in tasks) job.cancel()
    }
}
