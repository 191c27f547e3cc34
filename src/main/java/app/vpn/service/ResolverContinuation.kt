package app.vpn.service

import app.util.CoroutineResultUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class ResolverContinuation(
    val joinPoint: ServiceContext,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var domain: Any? = null
    var result: Any? = null
    var resolver: Any? = null
    var savedValue: Any? = null
    var hasMatch = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // The sign bit tells the re-entered function this is a resumption, not a fresh call.
        this.hasMatch = this.hasMatch or Int.MIN_VALUE
        // Re-enters the suspended call; its state is restored from this continuation.
        return CoroutineResultUtil.resolve(null, this)
    }
}
