package app.vpn.service

import com.proxy.core.bg.VpnService

/** Resumes [VpnService.launch] with the result of its last suspension. */
internal class LaunchContinuation(private val service: VpnService) {
    private var result: Any? = null
    private var label: Int = 0

    suspend fun resume(result: Any?): Any? {
        this.result = result
        // marks the call as a resumption
        label = label or Int.MIN_VALUE
        // Calls launch with no arguments, so result and label are read only by this object.
        return service.launch()
    }

}
