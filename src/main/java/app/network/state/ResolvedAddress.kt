package app.network.state

import java.net.InetAddress

/**
 * A host name and the addresses it resolved to.
 */
class ResolvedAddress(val host: String, val addresses: Array<InetAddress>)
