/*
 * Pings a list of hosts by timing TCP connects and reports each outcome through reporter or a
 * PingNotifier. On API 26 and above, each host gets an AsyncPingReader whose
 * AsynchronousSocketChannel connect is finished by a PingCompletionHandler. Below that, hosts are
 * split into groups of 25, and each host is measured on its own IO coroutine with blocking Socket
 * connects. On both paths, jobs go into the shared sockets list, the task waits timeoutSeconds
 * after starting them, and then calls stop on every listed job. onComplete gets the full host list
 * after the last wait.
 */
package app.net.ping

import android.os.Build
import android.util.Log
import app.connect.ping.PingEntity
import c.g.b.a.ping.socket.AsyncPingReader
import c.g.b.a.ping.socket.PingCompletionHandler
import c.g.b.a.ping.socket.PingJob
import c.g.b.a.ping.socket.SocketPingJob
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketAddress
import java.net.SocketTimeoutException
import java.nio.channels.AsynchronousSocketChannel
import kotlin.math.ceil
import kotlin.math.min
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs as a suspend function of a CoroutineScope; sockets is the caller's list, which collects
 * every job so the stops can reach it.
 */
class PingBatchTask(
    private val hosts: List<PingEntity>,
    private val sockets: ArrayList<PingJob?>,
    private val pingCount: Int,
    private val timeoutSeconds: Int,
    @JvmField val reporter: PingResultHandler,
    private val config: PingLineSink,
    private val onComplete: (List<PingEntity>) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * start is an extension on CoroutineScope, so with(scope) supplies the receiver it needs.
     */
    override suspend fun invoke(scope: CoroutineScope) = with(scope) { start() }

    suspend fun CoroutineScope.start() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            hosts.forEach {
                val host = it.address
                val pingJob = AsyncPingReader(
                    it,
                    443,
                    pingCount,
                    timeoutSeconds,
                    PingNotifier(this@PingBatchTask)
                )
                // A host with an empty address is never connected, but its job is still added to
                // sockets below and stopped later.
                if (host.isNotEmpty()) {
                    // The port is read back from the reader's count rather than taken from the
                    // literal passed to it.
                    val destination: SocketAddress =
                        InetSocketAddress(host, pingJob.count)
                    try {
                        pingJob.channel = AsynchronousSocketChannel.open()
                        pingJob.startTime = System.currentTimeMillis()
                        // The call returns at once; the handler finishes the ping using the job
                        // and the startTime just set.
                        pingJob.channel?.connect(destination, null as Any?, PingCompletionHandler(pingJob, host))
                    } catch (e: IOException) {
                        val errorText = "*****Error: $host" + e.message
                        if (pingJob.debug) Log.e("testPingRead", errorText)
                        // An open or connect failure is reported as unsuccessful straight away,
                        // and the channel is closed if it was opened.
                        pingJob.owner.notifyPing(pingJob.entity, false)
                        val channel = pingJob.channel
                        if (channel != null) {
                            try {
                                channel.close()
                            } catch (ex: IOException) {
                                ex.printStackTrace()
                            }
                        }
                    }
                }

                sockets.add(pingJob)
            }
            // All connects get one shared timeoutSeconds window, and then every job in sockets is
            // stopped, including any the list held before this run.
            delay(timeoutSeconds * 1000L)
            sockets.forEach { it?.stop() }

        } else {

            val stepCount = 25
            val count = hosts.size
            // For example, 60 hosts give 3 groups: 0 to 25, 25 to 50 and 50 to 60.
            val steps = ceil(count / stepCount.toDouble()).toInt()
            for (step in 0 until steps) {
                val from = step * stepCount
                val to = min(count, from + stepCount)
                hosts.subList(from, to).forEach {
                    GlobalScope.launch(Dispatchers.IO) {
                        val socketPing = SocketPingJob(
                            it, 443,
                            pingCount, timeoutSeconds, config,
                            PingHostHolder(PingHostTask { job -> reporter.reportResult(job.entity, "SIO") })
                        )
                        socketPing.label = it.address
                        // Listed before it connects, so the stop after the batch's wait reaches it.
                        synchronized(sockets) { sockets.add(socketPing) }

                        val destination: SocketAddress =
                            InetSocketAddress(socketPing.label, socketPing.count)
                        socketPing.lineSink.onLine("connect to ${socketPing.label}:${socketPing.count}")
                        var pingDiff = -1
                        val diffs = IntArray(socketPing.timeout)
                        // This is the connect timeout per attempt in milliseconds; for example,
                        // retries 2 gives 2000 ms. Zero makes Socket.connect wait with no limit.
                        val retryTimeout = socketPing.retries * 1000
                        // The number of attempts is socketPing.timeout, and diffs has one slot per
                        // attempt.
                        for (i in 0 until socketPing.timeout) {
                            // Once stopped is set, the remaining attempts are skipped and only the
                            // attempts already made are averaged.
                            if (socketPing.stopped) {
                                break
                            }
                            val start = System.currentTimeMillis()

                            var error: IOException? = null
                            try {
                                socketPing.socket = Socket()
                                socketPing.socket?.connect(destination, retryTimeout)
                            } catch (ex: IOException) {
                                ex.printStackTrace()
                                error = ex
                            } finally {
                                try {
                                    // Each attempt opens and closes a new socket, so every sample
                                    // times a fresh connect.
                                    socketPing.socket?.close()
                                } catch (ex: IOException) {
                                    ex.printStackTrace()
                                }
                            }
                            if (error != null) {
                                error.printStackTrace()
                                val msg = error.message
                                socketPing.lineSink.onLine(msg ?: "")
                                val isTimeout = error is SocketTimeoutException
                                // A failure after the first attempt falls through, so its elapsed
                                // time, up to retryTimeout, is still counted in diffs.
                                if (i == 0) { // stop if no connection on first attempt
                                    reporter.reportResult(it, "SIO")
                                    return@launch
                                }
                            }
                            diffs[i] = (System.currentTimeMillis() - start).toInt()
                            pingDiff = i
                        }
                        // pingDiff stays -1 only if no attempt ran, that is, when timeout is 0 or
                        // less or the job was stopped before the first attempt.
                        if (pingDiff == -1) {
                            // not reachable
                            reporter.reportResult(it, "SIO")
                        } else {

                            var total = 0
                            var high = 0
                            var low = 1000000
                            for (i in 0..pingDiff) {
                                val value = diffs[i]
                                if (value > high) {
                                    high = value
                                }
                                if (value < low) {
                                    low = value
                                }
                                total += value
                            }

                            val pingCount = pingDiff + 1 // (0-based)
                            // Integer average; for example, diffs 40, 60 and 50 give 150 / 3 = 50.
                            // A total below the count gives 0, which leaves the entity's delay
                            // unchanged.
                            val avg = total / pingCount
                            if (avg > 0) it.delay = avg

                            reporter.reportResult(it, "SIO")
                        }
                    }

                }
                // Each group waits the full timeoutSeconds, so this path takes about groups ×
                // timeoutSeconds. The launched coroutines are not joined and may still be running
                // when stop is called.
                delay(timeoutSeconds * 1000L)
                // The batch's jobs add to sockets from IO threads.
                synchronized(sockets) { sockets.forEach { it?.stop() } }

            }
        }

        // This is called after the final wait and stop, not when each coroutine or completion
        // handler finishes.
        onComplete(hosts)
    }
}
