/*
 * Click action that logs the speed-test choice, then calls runSpeedTest with true on the activity.
 */
package app.location.ads

import app.analytics2.AnalyticsManager
import com.proxy.flash.vpn.location.ui.ServersActivity

class SpeedTestClickAction(val activity: ServersActivity) : () -> Unit {
    override fun invoke() {
        AnalyticsManager.getInstance().trackAction("choose_click_speedtest")
        activity.runSpeedTest(true)
    }
}
