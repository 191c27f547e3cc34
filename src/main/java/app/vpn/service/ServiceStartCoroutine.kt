package app.vpn.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

/**
 * Suspend block that cancels the current job of [owner], waits for it to finish
 * and then runs [ProxyStopper] in a new coroutine scope, which hands [block] its result.
 */
class ServiceStartCoroutine(
    val owner: ConfigManager,
    val block: ((Boolean) -> Unit)?
) : suspend (CoroutineScope) -> Unit {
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
            ProxyStopper(this@ServiceStartCoroutine).invoke(this)
        }
    }
}
