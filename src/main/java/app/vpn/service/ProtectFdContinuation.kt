package app.vpn.service

import com.proxy.core.bg.VpnService

/** Resumes [VpnService.protectFd] with the result of its last suspension. */
internal class ProtectFdContinuation(private val service: VpnService) {
    private var result: Any? = null
    private var label: Int = 0

    suspend fun resume(result: Any?): Any? {
        this.result = result
        // marks the call as a resumption
        label = label or Int.MIN_VALUE
        // Calls protectFd with null, not this object, so result and label stay here.
        return service.protectFd(null)
    }

}
