package app.vpn.service

import kotlinx.coroutines.CoroutineScope

/** The inner step of [ServiceStartCoroutine]: ties the runner to the new scope, then reports false. */
class ProxyStopper(val request: ServiceStartCoroutine) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ConfigManager.getRunner(request.owner)?.attachScope(scope)
        request.block?.invoke(false)
    }
}
