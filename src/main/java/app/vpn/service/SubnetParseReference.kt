package app.vpn.service

import app.network.state.Subnet
import app.network.state.SubnetFactory
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

class SubnetParseReference(receiver: SubnetFactory) : FunctionReference(
    1, receiver
), Function1<String, Subnet?> {
    /**
     * A null result here is dropped by the loader's filterNotNull.
     */
    override fun invoke(line: String): Subnet? {
        return (receiver as SubnetFactory).fromString(line)
    }

    override val name: String
        get() = "fromString"

    override fun getOwner(): KDeclarationContainer = SubnetFactory::class

    override fun getSignature(): String =
        "fromString(Ljava/lang/String;)Lcom/proxy/core/net/Subnet;"
}
