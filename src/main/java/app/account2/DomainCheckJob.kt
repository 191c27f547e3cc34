/*
 * Launches one lazy IO coroutine per domain, and each runs a DomainAccessChecker. The checkers
 * share the result Vector, the job list and the completion counter. coroutineScope makes run
 * suspend until every check has finished, and with no domains it returns at once.
 */
package app.account2

import app.delegate.ApiEndpoints
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Vector
import java.util.concurrent.atomic.AtomicInteger

/**
 * Checks every backend domain at once; the first that answers becomes the host, unless
 * [forceSync] only wants the domains checked.
 */
internal class DomainCheckJob(val forceSync: Boolean) {
    suspend fun run() = coroutineScope {
        val domains = DomainUtils.getDomainList()
        val apiPath = ApiEndpoints.instance.adminCheckUrl
        val fastDomain = Vector<String>()
        val jobs = ArrayList<Job>()
        val completed = AtomicInteger()
        // Every job is listed before any of them starts, as each check counts against the list.
        for (domain in domains) {
            jobs.add(launch(Dispatchers.IO, CoroutineStart.LAZY) {
                // Here this is the launched coroutine's own scope, and this@DomainCheckJob passes
                // the job object itself.
                DomainAccessChecker(domain, this@DomainCheckJob, this, apiPath, fastDomain, jobs, completed).check()
            })
        }
        jobs.forEach { it.start() }
    }
}
