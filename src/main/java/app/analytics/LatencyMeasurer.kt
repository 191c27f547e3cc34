/*
 * Measures reachability and latency by running three HTTP checks at once, then folds the outcome
 * into counters held on the shared stats object. A form POST goes to url with auth headers, while
 * two GETs go to the URLs in stats.token and stats.proxyLabel. Each GET writes its elapsed time
 * since startTime into its own Ref cell, and the caller can read these cells afterwards. After
 * every check finishes, brokenCount may be bumped, and avgDelay and brokenCheckTime are updated.
 */
package app.analytics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref
import okhttp3.Request

class LatencyMeasurer(
    private val stats: ProxyHeartbeatHandler,
    private val url: String,
    private val headers: HashMap<String, String>,
    private val params: HashMap<String, String>,
    private val firstLatency: Ref.LongRef,
    private val startTime: Long,
    private val secondLatency: Ref.LongRef
) {
    /**
     * This must be assigned before measure is called, because all three requests run as async
     * children of this scope.
     */
    lateinit var scope: CoroutineScope

    suspend fun measure() {
        val checkDeferred = scope.async {
            stats.getHeartbeatClient().postForm(
                url,
                stats.buildAuthHeaders(headers),
                params
            ).isSuccessful
        }

        // A missing URL here counts as reachable.
        val talkHDeferred = scope.async {
            val talkHUrl = stats.token
            if (talkHUrl.isNullOrEmpty()) true
            else try {
                val okClient = stats.getOrCreateOkHttpClient()
                val okReq = Request.Builder().url(talkHUrl).get().build()
                okClient.newCall(okReq).execute().use { response ->
                    firstLatency.element = stats.currentTimeMillis() - startTime
                    response.isSuccessful
                }
            } catch (_: Exception) {
                false
            }
        }

        val connectDeferred = scope.async {
            val connectUrl = stats.proxyLabel
            // Unlike the GET above, a missing URL here counts as a failure.
            if (connectUrl.isNullOrEmpty()) false
            else try {
                val okClient = stats.getOrCreateOkHttpClient()
                val okReq = Request.Builder().url(connectUrl).get().build()
                okClient.newCall(okReq).execute().use { response ->
                    secondLatency.element = stats.currentTimeMillis() - startTime
                    response.isSuccessful
                }
            } catch (_: Exception) {
                false
            }
        }

        val allFailed = try {
            // This is true only when the POST succeeded and both GETs failed. Because &&
            // short-circuits, a failed POST skips the other awaits, and any exception counts as
            // not broken.
            checkDeferred.await() && !talkHDeferred.await() && !connectDeferred.await()
        } catch (_: Exception) {
            false
        }
        if (allFailed) {
            stats.brokenCount = stats.brokenCount + 1
        }
        // For example, 120 and 80 give 80, while 0 and 95 give 95. If neither is positive the
        // result is 0, which still enters the average.
        val bestLatency = if (firstLatency.element > 0 && secondLatency.element > 0) minOf(firstLatency.element, secondLatency.element) else (if (firstLatency.element > 0) firstLatency.element else (if (secondLatency.element > 0) secondLatency.element else 0L))
        // Running average over all measurements so far
        val avgDelay = stats.avgDelay
        val checkCount = stats.brokenCheckTime
        stats.brokenCheckTime = checkCount + 1
        // For example, an average of 100 over 3 checks plus a new value of 60 gives (300+60)/4 =
        // 90.
        stats.avgDelay = (avgDelay * checkCount + bestLatency) / stats.brokenCheckTime
    }
}
