/*
 * Wraps one tun descriptor and a VpnService so that handing the descriptor over can run as a
 * suspend call; the send goes through VpnService.sendFd, and stop is called with restart false.
 */
package app.vpn.service

import android.os.ParcelFileDescriptor
import android.system.ErrnoException
import com.proxy.core.bg.VpnService

class TunFdSender(
    private val service: VpnService,
    private val descriptor: ParcelFileDescriptor
) {

    suspend operator fun invoke() {
        try {
            // A failed send stops the service with the errno message instead of throwing.
            service.sendFd(descriptor.fileDescriptor)
        } catch (e: ErrnoException) {
            service.stop(false, e.message)
        }
    }
}
