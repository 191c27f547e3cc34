/*
 * Sends one blocking GET to a domain's admin-check path and adds the domain to the shared
 * reachableDomains vector only if the response counts as successful.
 */
package app.account2

import app.delegate.ApiEndpoints
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.ArrayList
import java.util.Vector

internal class DomainProbe(
    private val domain: String,
    private val parentScope: CoroutineScope,
    private val apiPath: String,
    private val reachableDomains: Vector<String>,
    private val jobs: ArrayList<Job>
) {
    suspend fun probe() {
        val isIp = DomainUtils.isIpAddress(domain)
        val url = "https://$domain/${ApiEndpoints.basePath}/v1/$apiPath"
        // Unlike DomainAccessChecker, this request carries the built request headers and never
        // forces sync.
        val result = DomainHttpClient(true, isIp, false).getSync(url, DomainUtils.buildRequestHeaders())
        if (result.isSuccessful()) {
            // Failures leave no trace, so the caller only sees which domains answered.
            reachableDomains.add(domain)
        }
    }
}
