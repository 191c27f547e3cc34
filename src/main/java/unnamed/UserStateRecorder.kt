/*
 * In mode 0, records the speed test results of a ServerSpeedTestPresenter to MainConfig. Any other
 * mode only sets the presenter's stopped flag.
 */
package unnamed

import app.config2.MainConfig
import app.location.ads.ServerSpeedTestPresenter

class UserStateRecorder(private val mode: Int) :
    (ServerSpeedTestPresenter) -> Unit {

    override fun invoke(presenter: ServerSpeedTestPresenter) {
        if (mode != 0) {
            presenter.stopped.set(true)
            return
        }
        val builder = StringBuilder()
        val map = HashMap<String, Number>()
        // The loop reads a local copy of the speedByKey entries rather than the presenter's map.
        map.putAll(presenter.speedByKey)
        for ((key, value) in map.entries) {
            builder.append(key)
            builder.append(":")
            // Values are truncated to Int, so a speed of 12.7 under key us is saved as us:12.
            builder.append(value.toInt())
            builder.append(";")
        }
        // With no results, nothing is stored and user_state_speed is left unchanged.
        if (builder.length > 0) {
            val result = builder.substring(0, builder.length - 1)
            MainConfig.getInstance().setSpeedTestResult(result)
            val config = MainConfig.getInstance()
            config.put("user_state_speed", false)
        }
        map.clear()
    }

    companion object {
        val loadFinished = UserStateRecorder(0)
        val markSpeedDirty = UserStateRecorder(1)
    }
}
