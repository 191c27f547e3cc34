package app.vpn.service

import java.net.InetAddress

/**
 * A reference to the service's resolver, handed to code that resolves host names through the
 * running service.
 */
class ResolverReference(private val receiver: ServiceContext) : suspend (String) -> Array<InetAddress>? {
    override suspend fun invoke(host: String): Array<InetAddress>? = receiver.resolveHost(host)
}
