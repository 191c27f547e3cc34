/*
 * Holds shared routing state: a subnet list loaded once on first access, a googleapis host regex,
 * and a resolver cache weakly keyed by ServiceContext.
 */
package app.vpn.service

import app.network.state.ResolvedAddress
import app.network.state.Subnet
import java.util.WeakHashMap

object RoutingRules {
    val chinaIpList: List<Subnet> by lazy(ChinaIpListLoader)
    val googleApisRegex: Regex = Regex("(^|\\.)googleapis(\\.[a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?){1,2}\$")
    val resolverCache: WeakHashMap<ServiceContext, ResolvedAddress> = WeakHashMap()
}
