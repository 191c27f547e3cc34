/*
 * Wraps SubnetFactory.fromString as a function so it can be passed to Sequence.map.
 */
package app.vpn.service

import app.network.state.Subnet
import app.network.state.SubnetFactory

class SubnetParseReference(private val receiver: SubnetFactory) : Function1<String, Subnet?> {
    override fun invoke(line: String): Subnet? {
        return receiver.fromString(line)
    }
}
