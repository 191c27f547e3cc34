/*
 * Picks the API host by launching one IO probe per configured domain, waiting a fixed timeout,
 * then cancelling all probes. The reachable domains collected in the meantime decide the host. A
 * named domain is preferred over an IP address when more than three answered. The choice is stored
 * as the last available domain and used to refit the HTTP client. The running flag is always
 * cleared, and onResult reports whether any domain answered.
 */
package app.account2

import app.delegate.ApiEndpoints
import app.config3.MainConfig
import app.cloud.FirestoreConfigLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Vector

internal class DomainSelector(
    private val timeoutMillis: Long,
    private val onResult: (Boolean) -> Unit
) {
    suspend fun select(scope: CoroutineScope) {
        val apiPath = ApiEndpoints.instance.adminCheckUrl
        val domains = DomainUtils.getDomainList()
        val fastDomain = Vector<String>()
        val jobs = ArrayList<Job>()
        try {
            FirestoreConfigLoader().queryOperationConfig("admin_domains", null)

            for (domain in domains) {
                val job = scope.launch(Dispatchers.IO) {
                    DomainProbe(domain, scope, apiPath, fastDomain, jobs).probe()
                }
                jobs.add(job)
            }

            // The wait always lasts the full timeout even if every probe finished early, and
            // answers that arrive after it are not counted.
            delay(timeoutMillis)
            for (job in jobs) {
                job.cancel()
            }

            if (fastDomain.isNotEmpty()) {
                val size = fastDomain.size
                // 多于三个可用域名时，优先取前六个中第一个非 IP 的域名
                val optimalDomain = if (size > 3) {
                    var candidate = ""
                    for (index in 0 until minOf(6, size)) {
                        if (!DomainUtils.isIpAddress(fastDomain[index])) {
                            candidate = fastDomain[index]
                            break
                        }
                    }
                    // For example, with five reachable entries [ip, ip, name, …] this yields name,
                    // but if the first six are all IPs it falls back to the first reachable entry.
                    if (candidate.isEmpty()) fastDomain[0] else candidate
                } else {
                    fastDomain[0]
                }
                ApiEndpoints.host = optimalDomain
                MainConfig.getInstance().setString("last_available_domain", optimalDomain)
                // The client is refitted only when a host was chosen; otherwise the previous host
                // and client stay as they were.
                DomainHttpClient.companion.replaceWith(DomainUtils.isIpAddress(ApiEndpoints.host))
            }
        } finally {
            // Reset on every path (a cancelled wait or a failed config load too), so a later check
            // can run even when no domain answered. In that case the host is left unchanged.
            DomainUtils.ipCheckRunning.set(false)
        }
        // This runs only when the try block completed, so an exception from the config load or a
        // cancelled delay skips the callback.
        onResult(fastDomain.isNotEmpty())
    }
}
