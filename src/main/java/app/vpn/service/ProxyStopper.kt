package app.vpn.service

import app.util.CoroutineResultUtil
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

class ProxyStopper(
    val request: ServiceStartCoroutine,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {

    lateinit var scope: CoroutineScope

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val j = ProxyStopper(request, completion as Continuation<Unit>)
        j.scope = value as CoroutineScope
        return j
    }

    override fun invoke(scope: CoroutineScope, block: Continuation<Unit>): Any? {
        val j = create(scope, block) as ProxyStopper
        j.scope = scope
        return j.invokeSuspend(Unit)
    }

    override fun invokeSuspend(result: Any?): Any? {
        CoroutineResultUtil.throwOnFailure(result)
        // Binds the owner's runner, if any, to this coroutine scope. Then it calls block with
        // false. The result is null when block is unset.
        ConfigManager.getRunner(request.owner)?.attachScope(scope)
        return request.block?.invoke(false)
    }
}
