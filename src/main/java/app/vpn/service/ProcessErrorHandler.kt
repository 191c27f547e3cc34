package app.vpn.service

import app.util.CoroutineResultUtil
import app.util.function.ErrorReporter
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

class ProcessErrorHandler(
    val launcher: ProxyLauncher,
    completion: Continuation<Unit>?
) : SuspendLambda(2, completion), Function2<IOException, Continuation<Unit>, Any?> {

    lateinit var error: IOException

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        // Each failure gets its own instance carrying its own error.
        val h = ProcessErrorHandler(launcher, completion as Continuation<Unit>)
        h.error = value as IOException
        return h
    }

    override fun invoke(error: IOException, completion: Continuation<Unit>): Any? {
        val h = create(error, completion) as ProcessErrorHandler
        return h.invokeSuspend(Unit)
    }

    /**
     * Reports the IOException under the config tag, passes the launcher's controller and
     * onFinished to startWithCallback, then clears the runner.
     */
    override fun invokeSuspend(result: Any?): Any? {
        CoroutineResultUtil.throwOnFailure(result)
        val e = error
        ErrorReporter.report("guardedProcessPool error ${e.message}", ConfigManager.getTag())
        ConfigManager.startWithCallback(launcher.controller, launcher.onFinished)
        ConfigManager.setRunner(launcher.controller, null as ProcessRunner?)
        return Unit
    }
}
