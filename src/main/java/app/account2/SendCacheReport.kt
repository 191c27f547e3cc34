package app.account2

import app.delegate.ApiEndpoints
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

fun sendCacheReport(cache: ConcurrentHashMap<String, String>) {
    val headers = HashMap<String, String>().apply { put("Content-Type", "application/gzip") }
    val json = buildSpeedTestJson(cache)
    // Unlike uploadCacheFile, nothing is written to disk when this post fails.
    DomainHttpClient.instance.postJson(ApiEndpoints.instance.ssDelayReportUrl, headers, json)
}
