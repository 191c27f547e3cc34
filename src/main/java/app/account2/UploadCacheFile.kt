/*
 * Uploads the connection report built for the failed flag; on success it deletes the stored report
 * file and tracks success, and on failure it saves the JSON to that file and tracks failure.
 */
package app.account2

import app.analytics2.AnalyticsManager
import app.delegate.ApiEndpoints
import java.util.HashMap

fun uploadCacheFile(failed: Boolean) {
    val headers = HashMap<String, String>().apply { put("Content-Type", "application/gzip") }
    // Existence is sampled before the JSON is built and uploaded.
    val fileExists = GzipCacheFile.ssUseFile.exists()
    val json = GzipCacheFile.instance.buildConnectionJson(failed)
    // A null or empty JSON skips the upload and tracks nothing.
    if (json.isNullOrEmpty()) return

    val response = DomainHttpClient.instance.postJson(
        ApiEndpoints.instance.reportSsUseUrl, headers, json
    )
    if (response.isSuccessful) {
        // reportConnResult runs only when the file existed beforehand and its delete succeeds.
        if (fileExists && GzipCacheFile.ssUseFile.delete()) {
            GzipCacheFile.instance.reportConnResult(failed)
        }
        AnalyticsManager.getInstance().trackAction("ss_use_upload_success")
    } else {
        // Store the report on disk when the upload fails
        GzipCacheFile.ssUseFile.writeText(json)
        AnalyticsManager.getInstance().trackAction("ss_use_upload_failed")
    }
}
