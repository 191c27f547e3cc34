/*
 * Turns the key-to-Int cache map into speed-test JSON and posts it with a gzip content type to the
 * delay report endpoint, ignoring the response.
 */
package app.account2

import app.delegate.ApiEndpoints
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

fun sendCacheReport(cache: ConcurrentHashMap<String, Int>) {
    val headers = HashMap<String, String>().apply { put("Content-Type", "application/gzip") }
    val json = GzipCacheFile.instance.buildSpeedTestJson(cache)
    DomainHttpClient.instance.postJson(ApiEndpoints.instance.reportSsDelayUrl, headers, json)
}
