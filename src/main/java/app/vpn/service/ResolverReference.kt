package app.vpn.service

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

/**
 * Arity 2 counts the Continuation, so the reference wraps the suspend function resolver(String).
 */
class ResolverReference(receiver: ServiceContext) : FunctionReference(2, receiver),
    Function2<String, Continuation<Any?>, Any?> {
    override fun invoke(s: String, c: Continuation<Any?>): Any? {
        return (receiver as ServiceContext).resolveHost(s, c)
    }

    override val name: String
        get() = "resolver"

    override fun getOwner(): KDeclarationContainer = ServiceContext::class

    /**
     * JVM descriptor of the target, used when this reference is inspected reflectively.
     */
    override fun getSignature(): String =
        "resolver(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;"
}
