/*
 * Posts synchronously on the caller's thread and discards the response, so a failed report is
 * neither retried nor seen.
 */
package app.account2

import app.delegate.ApiEndpoints

/**
 * Reports a backend request that failed, to the upload host's admin-failure report.
 */
class SendFailureReport(private val headers: HashMap<String, String>, private val report: org.json.JSONObject) {
    fun run() {
        DomainHttpClient.instance.postJson(ApiEndpoints.instance.reportAdminFailedUrl, headers, report.toString())
    }
}
