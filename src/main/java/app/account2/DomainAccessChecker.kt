/*
 * Probes one domain with a blocking GET to its admin-check path and records the outcome. Each
 * checker that gets a response marked successful appends its domain to the shared fastDomain
 * vector and logs a success event, while a failure is only logged. Every checker then bumps the
 * shared completedCount, and the one whose increment reaches jobs.size finishes the round. It
 * chooses and saves the host, refits the HTTP client and clears DomainUtils.ipCheckRunning.
 */
package app.account2

import app.analytics2.AnalyticsManager
import app.delegate.ApiEndpoints
import app.config3.MainConfig
import app.result.CallFailure
import app.result.CallOutcome
import app.result.CallSuccess
import app.util.DebugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.ArrayList
import java.util.Vector
import java.util.concurrent.atomic.AtomicInteger

internal class DomainAccessChecker(
    private val domain: String,
    private val job: DomainCheckJob,
    private val parentScope: CoroutineScope,
    private val apiPath: String,
    private val fastDomain: Vector<String>,
    private val jobs: ArrayList<Job>,
    private val completedCount: AtomicInteger
) {
    suspend fun check() {
        val url = "https://$domain/${ApiEndpoints.basePath}/v1/$apiPath"
        val isIp = DomainUtils.isIpAddress(domain)
        val result: CallOutcome<Unit> = if (
            DomainHttpClient(true, isIp, job.forceSync).getSync(url, null).isSuccessful()
        ) {
            // Appends happen as responses arrive, so index 0 holds the domain that answered
            // successfully first.
            fastDomain.add(domain)
            AnalyticsManager.getInstance().trackEvent("accessadmin_success", "domain", domain)
            CallSuccess(Unit)
        } else {
            CallFailure
        }
        when (result) {
            is CallFailure -> AnalyticsManager.getInstance().trackEvent("accessadmin_failed", "domain", domain)
            is CallSuccess<*> -> {}
        }

        // With 4 jobs, only the fourth checker to finish runs this block, whichever domain it
        // holds; jobs must already contain every job by then or the count never matches.
        if (completedCount.incrementAndGet() == jobs.size) {
            // A forced sync round leaves the host and the saved domain alone but still refits the
            // client and clears the flag.
            if (!job.forceSync) {
                if (fastDomain.isNotEmpty()) {
                    ApiEndpoints.host = fastDomain[0]
                    MainConfig.getInstance().setString("last_available_domain", fastDomain[0])
                } else {
                    // When no domain answered, the saved domain is cleared rather than kept.
                    MainConfig.getInstance().setString("last_available_domain", null)
                }
            }
            DebugLog.log("StatisticFilter", "-done- ${ApiEndpoints.host} --")
            // The client is rebuilt for whether the host now in use is an IP address, which also
            // covers a host left unchanged.
            DomainHttpClient.companion.replaceWith(DomainUtils.isIpAddress(ApiEndpoints.host))
            DomainUtils.ipCheckRunning.set(false)
        }
    }
}
