/*
 * Builds a list of subnets by reading a bundled raw resource line by line as UTF-8 and parsing
 * each line through Subnet.factory. RoutingRules uses it as a lazy initializer.
 */
package app.vpn.service

import com.flashvpn.fast.unblock.unlimited.proxy.R
import app.config.VpnController
import app.network.state.Subnet
import java.io.BufferedReader
import java.io.InputStreamReader

object ChinaIpListLoader : Function0<List<Subnet>> {
    override fun invoke(): List<Subnet> {
        val stream = VpnController.instance.app.resources.openRawResource(R.raw.china_ip_list)
        val reader = InputStreamReader(stream, Charsets.UTF_8)
        val br = reader as? BufferedReader ?: BufferedReader(reader, 8192)
        val lines = br.lineSequence()
        val parse = SubnetParseReference(Subnet.factory)
        // Lines for which fromString returns null are dropped rather than failing the load.
        val subnets = lines.map(parse).filterNotNull().toList()
        return subnets
    }
}
