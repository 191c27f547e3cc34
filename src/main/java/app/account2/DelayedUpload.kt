/*
 * Waits one second, builds a payload from the given entries, and reports it through
 * ReportDelayUploadResult.
 */
package app.account2

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedUpload(private val files: List<com.proxy.flash.vpn.bridge.DataDelay>) {

    suspend operator fun invoke() {
        delay(1000)
        val headers = hashMapOf("Content-Type" to "application/gzip")
        val json = GzipCacheFile.instance.buildDelayJson(files)
        // The post is launched in GlobalScope, so invoke returns without waiting for it.
        GlobalScope.launch {
            ReportDelayUploadResult(headers, json)()
        }
    }

}
