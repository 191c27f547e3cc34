/*
 * Pings a list of entities over ICMP in batches of 25, running one IO coroutine per entity and
 * handing the whole list to onComplete at the end. Each coroutine starts a ping process through
 * IcmpPinger, reads its error and output streams with PingTask, and polls for the exit code to set
 * accessible. Results reach onStart through the output stream callback. After each batch the
 * runner waits 500 ms, and if any entity in it still lacks a valid delay it waits out the rest of
 * the timeout and cancels the launched jobs.
 */
package app.net.ping

import app.connect.ping.PingEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.ceil
import kotlin.math.min

internal class BatchPingRunner(private val timeoutSeconds: Int, private val retryCount: Int, private val onStart: ((PingEntity) -> Unit)?, private val entities: List<PingEntity>, private val onComplete: (List<PingEntity>) -> Unit) : suspend (CoroutineScope) -> Unit {
    /**
     * Runs with the given scope as receiver, so every launched job is a child of that scope.
     */
    override suspend fun invoke(scope: CoroutineScope) = with(scope) { run() }

    suspend fun CoroutineScope.run() {
        val jobs = mutableListOf<Job>()
        val max = entities.size

        val launchOne = { item: PingEntity ->
            launch(Dispatchers.IO) {
                val host = item.address
                // Addresses that are empty or contain no dot end the job without touching
                // accessible.
                if (host == "" || !host.contains(".")) {
                    return@launch
                }
                // If no process is returned, the job ends with the entity unchanged.
                val process = IcmpPinger.INSTANCE.execPing(host, timeoutSeconds, retryCount) ?: return@launch

                PingTask(process.errorStream, "ERROR:$host", item).ping(null)
                // Only the output stream task gets a callback; it logs in debug mode and forwards
                // each result to onStart.
                PingTask(process.inputStream, "OUTPUT:$host", item).ping { ping ->
                    if (IcmpPinger.debug) {
                        IcmpPinger.INSTANCE.logVerbose("Result-ICMP ${ping.address} ${ping.delay}\n")
                    }
                    onStart?.invoke(ping)
                }

                // Poll for the process exit; each attempt counts 50 ms against the timeout
                val maxDelay = timeoutSeconds * 1000
                // For example, a 2 second timeout gives 40 polling attempts; if the process never
                // exits, accessible keeps its earlier value.
                for (i in 0 until maxDelay step 50) {
                    try {
                        val code = process.exitValue()
                        item.accessible = code == 0
                        break
                    } catch (ignored: IllegalThreadStateException) {
                        delay(30)
                    }
                }
            }
        }

        // Entities are pinged in batches of 25
        val chunkCount = ceil(max / 25.0).toInt()
        for (i in 0 until chunkCount) {

            val from = i * 25
            val to = min(max, from + 25)
            val rightNow = entities.subList(from, to)

            for (item in rightNow) {
                jobs.add(launchOne(item))
            }
            delay(500)

            // The wait here brings the batch to the full timeout (500 ms plus the rest) before
            // cancelling.
            if (!rightNow.all { it.isDelayValid() }) {
                delay(timeoutSeconds * 1000L - 500)
                // Cancels every job in the list, including those from earlier batches.
                jobs.forEach { it.cancel() }
            }
        }

        // Counts entities with a valid delay and reports the time elapsed since
        // IcmpPinger.startTimeMillis.
        if (IcmpPinger.debug) {
            var all = ""
            var successCount = 0
            for (item in entities) {
                if (item.isDelayValid()) {
                    successCount += 1
                }
            }
            all += "Ping Total Size: " + entities.size + " successList Size:" + successCount
            val timeEnd = System.currentTimeMillis()
            val useTime = timeEnd - IcmpPinger.startTimeMillis
            all += "" + useTime + "\n"
            IcmpPinger.INSTANCE.logVerbose("" + all + " \n")
        }
        onComplete(entities)
    }

}
