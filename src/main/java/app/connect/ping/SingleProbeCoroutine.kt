/*
 * Runs one prepared OkHttp call through a node and times it. The AtomicBoolean is shared among
 * sibling probes, so only the first successful response wins the compare-and-set, builds a
 * DataDelay and invokes callback. Every outcome, whether success, failure or exception, is logged
 * to the test log file.
 */
package app.connect.ping

import app.config.ProfileData
import app.util.function.ErrorReporter
import app.vpn.service.ConfigManager
import com.proxy.flash.vpn.bridge.DataDelay
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import okhttp3.Call

/**
 * Single-node probe: runs one HTTP check through a node and reports the first success.
 */
internal class SingleProbeCoroutine(
    private val scope: CoroutineScope,
    private val call: Call,
    private val tag: String,
    private val request: okhttp3.OkHttpClient,
    private val parentScope: CoroutineScope,
    private val reported: AtomicBoolean,
    private val probeTarget: ProfileData,
    private val callback: (DataDelay) -> Unit,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; run blocks the calling thread inside execute.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {

        val start = System.nanoTime()
        try {
            // use closes the response after the log line is written, even if the callback throws.
            call.execute().use { response ->
                if (response.isSuccessful && reported.compareAndSet(false, true)) {
                    val elapsedNanos = System.nanoTime() - start
                    // toMillis truncates, so 1,499,999 ns gives 1 ms.
                    val elapsedMs = TimeUnit.NANOSECONDS.toMillis(elapsedNanos)
                    val data = DataDelay().apply {
                        setSsIp(probeTarget.ip)
                        setUsedTs(elapsedMs)
                        setModel(probeTarget.model)
                        setSsDomain(probeTarget.domain)
                        setCheckDomain(arrayListOf())
                        setSelected(1)
                    }
                    callback(data)
                }
                // This is logged for every response, including successful ones that lost the
                // compare-and-set race.
                val logMsg = "proxy test ${probeTarget.model}  ${probeTarget.ip} $index ${response.isSuccessful} $tag"
                ErrorReporter.writeLog(logMsg, ConfigManager.testLogFile)
            }
        } catch (e: Exception) {
            // Network errors and timeouts end here without calling callback; a null message is
            // appended as the text null.
            val logMsg = buildString {
                append("proxy test ")
                append(probeTarget.model)
                append(' ')
                append(probeTarget.ip)
                append(' ')
                append(index)
                append(' ')
                append(e.message)
            }
            ErrorReporter.writeLog(logMsg, ConfigManager.testLogFile)
        }
    }
}
