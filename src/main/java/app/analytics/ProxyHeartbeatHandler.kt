/*
 * Runs a connection heartbeat on its own HandlerThread. start resets the counters and posts a
 * HeartbeatTask on that thread, and handleMessage answers messages 110 and 119. Message 110
 * launches a LatencyMeasurer coroutine and hands it this object. Message 119 saves the session
 * stats to the cache file, posts the stop form, then quits the thread and clears the connection
 * info. Both messages parse BaseService's connection info, and they act only when its hearting,
 * stoppingHeart and token keys are present.
 */
package app.analytics

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.config.VpnController
import app.net.logging.HttpClient
import app.net.logging.LoggingInterceptor
import app.util.CoroutineResultUtil
import com.gallarel.framework.DarkmagicApplication
import com.proxy.core.bg.BaseService
import java.io.File
import java.net.InetSocketAddress
import java.net.Proxy
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

class ProxyHeartbeatHandler : Handler.Callback {
    /**
     * Reported as avg_delay in the 119 stats map and zeroed by reset.
     */
    var avgDelay = 0L
    var brokenCheckTime = 0L   //InternetBroken探测上报
    var brokenCount = 0L       //InternetBroken次数
    private var handlerThread: HandlerThread? = null
    /**
     * Cache file for the 119 stats map: reset deletes it, the 119 branch writes it, and stop polls
     * it.
     */
    private val stateFile: File = VpnController.analyticCacheDir
    /**
     * Base of used_ts, set by reset at start.
     */
    private var startTime = 0L
    var token: String? = null
    var proxyLabel: String? = null
    private var okHttpClient: OkHttpClient? = null
    private var heartbeatClient: HttpClient? = null
    private var socksPort = 1080

    fun reset() {
        brokenCount = 0
        brokenCheckTime = 0
        avgDelay = 0
        startTime = System.currentTimeMillis()
        // Deleting the old stats is what makes stop wait for this session's write instead of
        // returning at once on a leftover file.
        stateFile.delete()
    }

    fun currentTimeMillis() = System.currentTimeMillis()

    private var handler: Handler? = null
    private var task: HeartbeatTask? = null

    /** Starts a connection's heartbeat on a thread of its own: message 110 every 30 s. */
    fun start() {
        reset()
        val thread = HandlerThread("heartbeat").also { it.start() }
        handlerThread = thread
        handler = Handler(thread.looper, this).also { task = HeartbeatTask(it); it.post(task!!) }
    }

    /**
     * Ends the heartbeat with message 119, which saves the session's stats and posts the stop, and
     * waits up to two seconds until the stats can be read whole, as the usage report after the stop
     * reads them.
     */
    suspend fun stop() {
        // handler is cleared first, so a second stop call returns immediately.
        val running = handler ?: return
        handler = null
        running.removeCallbacks(task!!)
        // Pending 110s are dropped so that the queued 119 is the next message this looper handles.
        running.removeMessages(110)
        running.sendEmptyMessage(119)
        // Polls every 20 ms; after 2000 ms withTimeoutOrNull gives null and stop returns anyway.
        withTimeoutOrNull(2000) { while (CoroutineResultUtil.readObject(stateFile) == null) delay(20) }
    }

    fun buildAuthHeaders(connectionInfo: HashMap<String, String>): HashMap<String, String> {
        return HashMap<String, String>().apply {
            if (connectionInfo["token"] != null) {
                // The raw token value becomes the header, with no scheme prefix added.
                put("Authorization", connectionInfo["token"]!!)
            }
        }
    }

    /**
     * Built once on first call; later calls return the same client.
     */
    fun getOrCreateOkHttpClient(): OkHttpClient {
        if (okHttpClient == null) {
            okHttpClient =
                OkHttpClient.Builder().apply {
                    // requests go through the local SOCKS proxy
                    val newProxy =
                        Proxy(Proxy.Type.SOCKS, InetSocketAddress("127.0.0.1", socksPort))
                    readTimeout(10L, TimeUnit.SECONDS)
                    connectTimeout(10L, TimeUnit.SECONDS)
                    writeTimeout(10L, TimeUnit.SECONDS)
                    addInterceptor(LoggingInterceptor())
                    proxy(newProxy)
                }.build()
        }
        return okHttpClient!!
    }

    /**
     * Built once on first call and shared by every 119 stop request.
     */
    fun getHeartbeatClient(): HttpClient {
        if (heartbeatClient == null) {
            heartbeatClient =
                HttpClient(
                    allowRetry = true,
                    proxyCheck = true
                )
        }
        return heartbeatClient!!
    }

    override fun handleMessage(msg: Message?): Boolean {
        return when {
            msg != null && (msg.what == 110 || msg.what == 119) -> {
                val connectivityManager =
                    DarkmagicApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val networkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
                // With no active network, the message is left unhandled and none of the 119
                // cleanup below runs.
                if (networkInfo == null || !networkInfo.isConnectedOrConnecting) {
                    return false
                }

                // wait up to 10 x 500 ms for the connection info to become available
                var retryCount = 0
                // This sleeps on the handler thread, so other queued messages wait for up to 5 s,
                // and interruptions are swallowed.
                while (BaseService.getConnectionInfo().isNullOrEmpty() && retryCount < 10) {
                    retryCount++
                    try {
                        Thread.sleep(500)
                    } catch (e: Exception) {
                    }
                }

                var handled = false
                BaseService.getConnectionInfo()?.let { heartingStr ->
                    // connection info is a ';'-separated list of key:::value pairs
                    val connectionInfo = HashMap<String, String>().apply {
                        // For example "hearting:::u1;token:::t" gives {hearting=u1, token=t},
                        // while a piece such as "a:::b:::c" splits into three parts and is
                        // skipped.
                        if (heartingStr.isNotEmpty() && heartingStr.contains(":::")) {
                            heartingStr.split(";").forEach {
                                val keyValue = it.split(":::")
                                if (keyValue.size == 2) {
                                    put(keyValue[0], keyValue[1])
                                }
                            }
                        }
                    }

                    val what = msg.what

                    if (connectionInfo["hearting"] != null && connectionInfo["stoppingHeart"] != null) {
                        val heartbeatUrl = connectionInfo["hearting"]!!
                        val stopHeartbeatUrl = connectionInfo["stoppingHeart"]!!
                        if (connectionInfo["token"] != null) {
                            val newParams = HashMap<String, String>().apply {
                                // Missing keys are sent as empty strings instead of being left
                                // out.
                                put("ch_mode", connectionInfo["ch_proxy"] ?: "")
                                put("mode", connectionInfo["used_proxy"] ?: "")
                                put("conn_way", connectionInfo["conn_way"] ?: "")
                                put("ip_country", connectionInfo["IP-Country"] ?: "")
                            }

                            when (what) {
                                110 -> {
                                    // The time is taken on the handler thread before launch, so
                                    // coroutine start-up delay falls inside the measured span.
                                    val timeStamp = System.currentTimeMillis()
                                    GlobalScope.launch {
                                        LatencyMeasurer(
                                            this@ProxyHeartbeatHandler, heartbeatUrl, connectionInfo, newParams,
                                            Ref.LongRef(), timeStamp, Ref.LongRef()
                                        ).also { it.scope = this }.measure()
                                    }

                                }

                                119 -> {
                                    GlobalScope.launch {
                                        // For example, start at 1,000,000 ms and 119 at 1,090,000
                                        // ms gives used_ts 90000.
                                        val t = System.currentTimeMillis() - startTime
                                        val map = hashMapOf<String, Any>(
                                            "used_ts" to t,
                                            "broken_cnt" to brokenCount,
                                            "avg_delay" to avgDelay,
                                            "broken_check" to brokenCheckTime
                                        )

                                        // This write must come before the network post so that
                                        // stop's polling can finish without waiting on the server.
                                        CoroutineResultUtil.writeObject(
                                            map,
                                            stateFile
                                        )

                                        getHeartbeatClient().postForm(
                                            stopHeartbeatUrl,
                                            buildAuthHeaders(connectionInfo),
                                            newParams
                                        )
                                    }
                                }
                            }

                            // handled becomes true only when all three keys were found.
                            handled = true
                        }
                    }

                    // Runs whenever connection info was non-null, even if the keys were missing.
                    // Clearing it makes the next session's retry loop wait for fresh info.
                    if (msg.what == 119) {
                        handlerThread?.quit()
                        handlerThread = null
                        BaseService.setConnectionInfo("")
                    }
                }
                handled
            }

            else -> false
        }

    }
}
