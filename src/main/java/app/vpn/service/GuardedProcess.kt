/*
 * Supervises the helper processes of a ProcessRunner from coroutines. CommandRunnable.start
 * launches the command and must run before looper. looper waits for the process to exit off the
 * main thread, starts it again a second later, then calls onRestart. ExecuteBlock is the coroutine
 * body around that loop and passes its fatal IOException to the runner's onFatal; TestBlock only
 * joins a job.
 */
package app.vpn.service

import app.config.VpnController
import java.io.File
import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.runInterruptible

/**
 * One helper process of a ProcessRunner: started from the app's no-backup folder and started
 * again whenever it exits, unless it exits within a second of starting, which is fatal.
 */
class CommandRunnable(private val runner: ProcessRunner, private val cmd: List<String>) {
    /**
     * Assigned by start; looper reads it, so calling looper first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var process: Process

    fun start() {
        process = ProcessBuilder(cmd)
            .redirectErrorStream(true)
            .directory(VpnController.instance.deviceStorage.noBackupFilesDir)
            .start()
    }

    suspend fun looper(onRestart: (suspend () -> Unit)?) {
        try {
            while (true) {
                val startTime = System.currentTimeMillis()
                // runInterruptible lets cancellation interrupt the blocking waitFor.
                val exitCode = runInterruptible(Dispatchers.IO) { process.waitFor() }
                // Example: a helper that dies 300 ms after starting throws; one that ran for 5 s
                // is restarted.
                if (System.currentTimeMillis() - startTime < 1000) {
                    throw IOException("${File(cmd.first()).name} exits too fast (exit code: $exitCode)")
                }
                delay(1000)
                start()
                onRestart?.invoke()
            }
        } finally {
            // Runs on cancel and on the fatal throw alike, so the current process is destroyed
            // either way.
            process.destroy()
        }
    }
}

/** Keeps a started helper running and hands a fatal IOException to the runner's onFatal. */
class ExecuteBlock(
    private val process: CommandRunnable,
    private val runner: ProcessRunner,
    private val block: Function1<Continuation<Unit>, Any?>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            @Suppress("UNCHECKED_CAST")
            process.looper(block as (suspend () -> Unit)?)
        } catch (e: IOException) {
            suspendCoroutineUninterceptedOrReturn<Any?> { cont -> runner.onFatal.invoke(e, cont) }
        }
    }
}

/** Waits in the caller's scope until the runner's cancelled job has finished. */
class TestBlock(private val job: Job) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        job.join()
    }
}
