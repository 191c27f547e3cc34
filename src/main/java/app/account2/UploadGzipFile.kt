package app.account2

import app.delegate.ApiEndpoints

class UploadGzipFile(
    private val fileName: String,
    private val lastModified: Long,
    private val compressed: Boolean
) {
    suspend operator fun invoke() {
        val headers = hashMapOf("Content-Type" to "application/gzip")
        val gzipFile = GzipCacheFile.ssConnectFile
        // Checked before compress, so the branch below reflects whether a cache file existed
        // before this upload.
        val gzipFileExists = gzipFile.exists()
        val json = GzipCacheFile.instance.buildReportJson(fileName, lastModified, compressed)
        // Nothing to report means no request is made.
        if (json.isEmpty()) return
        val result = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.reportSsConnectUrl,
            headers,
            json
        )
        if (result.isSuccessful) {
            if (gzipFileExists) {
                if (GzipCacheFile.ssConnectFile.delete()) {
                    GzipCacheFile.instance.reportUsage(fileName, lastModified, compressed)
                }
            }
        } else {
            // A failed upload keeps the payload in tempFile instead of discarding it.
            GzipCacheFile.ssConnectFile.writeText(json)
        }
    }
}
