package app.vpn.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Suspend block that cancels the current job of [owner], waits for it to finish
 * and then runs [block] in a new coroutine scope.
 */
internal class ServiceStartCoroutine(
    private val owner: ConfigManager,
    private val block: suspend () -> Unit
) : suspend CoroutineScope.() -> Unit {
    /**
     * Cancelling alone does not wait, so join is needed to make sure the old job of owner has
     * finished before block starts.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {
        val job = owner.job
        if (job != null) {
            job.cancel()
            job.join()
        }
        coroutineScope {
            block()
        }
    }
}
