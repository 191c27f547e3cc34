package app.vpn.service

import android.net.Network
import com.proxy.core.bg.VpnService

/**
 * Lambda that sets the underlying network for the VPN tunnel
 * via [VpnService.setUnderlyingNetwork] on the owning service.
 */
internal class UnderlyingNetworkSetter(
    private val service: VpnService,
) : (Network?) -> Unit {
    override operator fun invoke(network: Network?) {
        // A null network is passed on as is; no check is made here.
        service.setUnderlyingNetwork(network)
    }
}
