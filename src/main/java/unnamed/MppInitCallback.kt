/*
 * Reacts to a Boolean result in one of two ways chosen by mode. Mode 0 runs a LogUploadTask on
 * true and calls list with null on false. Any other mode first logs the result to the test log
 * file. It then starts PingSession tests over the list of option/profile pairs on true, or reports
 * to the session's resultCallback with null, -1 and its dataDelay on false.
 */
package unnamed

import app.cloud.LogUploadTask
import app.connect.ping.PingSession
import app.result.CallFailure
import app.result.CallOutcome
import app.result.CallSuccess
import app.util.function.ErrorReporter
import app.vpn.service.ConfigManager

/**
 * owner and list are typed Any and cast according to mode, so a value of the wrong type throws
 * ClassCastException.
 */
class MppInitCallback(
    private val mode: Int,
    private val owner: Any,
    private val list: Any,
) : (Boolean) -> Unit {

    override fun invoke(result: Boolean) {
        if (mode == 0) {
            val outcome: CallOutcome<Unit> = if (result) {
                (owner as LogUploadTask).invoke()
                CallSuccess(Unit)
            } else {
                CallFailure
            }
            if (outcome is CallFailure) {
                (list as (Any?) -> Unit).invoke(null)
            } else if (outcome is CallSuccess) {
                val value = outcome.value
            }
            return
        }
        // The log line is written before branching, so both true and false results are recorded.
        val msg = "mpp init -> $result"
        val file = ConfigManager.getTestLogFile()
        ErrorReporter.writeLog(msg, file)
        val outcome: CallOutcome<Unit> = if (result) {
            (owner as PingSession).launchTests(list as ArrayList<Pair<com.proxy.flash.vpn.connect.api.entity.ConnectInfo.OptionInfo, app.config.ProfileData>>)
            CallSuccess(Unit)
        } else {
            CallFailure
        }
        if (outcome is CallFailure) {
            (owner as PingSession).resultCallback.invoke(
                owner,
                null,
                -1,
                owner.dataDelay
            )
        } else if (outcome is CallSuccess) {
            val value = outcome.value
        }
    }
}
