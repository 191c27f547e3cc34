/*
 * Posts a prepared JSON body with the given headers to the delay-report endpoint and tracks
 * success or failure as an analytics action.
 */
package app.account2

import app.analytics2.AnalyticsManager
import app.delegate.ApiEndpoints

class ReportDelayUploadResult(
    private val headers: HashMap<String, String>,
    private val json: String
) {
    suspend operator fun invoke() {
        val result = DomainHttpClient.instance.postJson(
            ApiEndpoints.instance.reportSsDelayUrl,
            headers,
            json
        )
        // Nothing is retried here; the outcome is only tracked.
        if (result.isSuccessful) {
            AnalyticsManager.getInstance().trackAction("ss_delay_upload_success")
        } else {
            AnalyticsManager.getInstance().trackAction("ss_delay_upload_failed")
        }
    }
}
