package app.vpn.service

import app.util.function.ErrorReporter
import java.io.IOException

/**
 * Called by the runner when the helper process fails: reports the IOException to the test log,
 * passes the launcher's controller and onFinished to startWithCallback, then clears the runner.
 */
class ProcessErrorHandler(val launcher: ProxyLauncher) : suspend (IOException) -> Unit {
    override suspend fun invoke(error: IOException) {
        ErrorReporter.report("guardedProcessPool error ${error.message}", ConfigManager.testLogFile)
        ConfigManager.startWithCallback(launcher.controller, launcher.onFinished)
        ConfigManager.setRunner(launcher.controller, null as ProcessRunner?)
    }
}
