package app.account2

import app.delegate.ApiEndpoints

class UploadGzipFile(
    private val fileName: String,
    private val lastModified: Long,
    private val compressed: Boolean
) {
    suspend operator fun invoke() {
        val headers = hashMapOf("Content-Type" to "application/gzip")
        val gzipFile = GzipCacheFile.cacheFile
        // Checked before compress, so the branch below reflects whether a cache file existed
        // before this upload.
        val gzipFileExists = gzipFile.exists()
        val json = GzipCacheFile.compress(fileName, lastModified, compressed)
        // Nothing to report means no request is made.
        if (json.isEmpty()) return
        val result = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.ssConnectReportUrl,
            headers,
            json
        )
        if (result.isSuccessful) {
            if (gzipFileExists) {
                if (GzipCacheFile.tempFile.delete()) {
                    GzipCacheFile.write(fileName, lastModified, compressed)
                }
            }
        } else {
            // A failed upload keeps the payload in tempFile instead of discarding it.
            GzipCacheFile.tempFile.writeText(json)
        }
    }
}
