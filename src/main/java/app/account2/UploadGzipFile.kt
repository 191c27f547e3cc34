package app.account2

import app.delegate.ApiEndpoints

class UploadGzipFile(
    private val model: String,
    private val usedMillis: Long,
    private val failed: Boolean
) {
    suspend operator fun invoke() {
        val headers = hashMapOf("Content-Type" to "application/gzip")
        val reportFile = GzipCacheFile.ssConnectFile
        // Checked before the report is built, so the branch below reflects whether a cache file
        // existed before this upload.
        val reportFileExists = reportFile.exists()
        val json = GzipCacheFile.instance.buildReportJson(model, usedMillis, failed)
        // Nothing to report means no request is made.
        if (json.isEmpty()) return
        val result = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.reportSsConnectUrl,
            headers,
            json
        )
        if (result.isSuccessful) {
            if (reportFileExists) {
                if (GzipCacheFile.ssConnectFile.delete()) {
                    GzipCacheFile.instance.reportUsage(model, usedMillis, failed)
                }
            }
        } else {
            // A failed upload keeps the payload in ssConnectFile instead of discarding it.
            GzipCacheFile.ssConnectFile.writeText(json)
        }
    }
}
