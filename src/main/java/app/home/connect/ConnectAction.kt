/*
 * Handles the server list fetched for a normal connect. Unless the presenter cancels a connect in
 * progress, it tracks the click and stores the IP count. On success with a list, it pings every
 * option through a callback tagged 0. Otherwise it reports failure with smart-connect false. The
 * start time from System.nanoTime goes to both paths.
 */
package app.home.connect

import app.analytics2.AnalyticsManager
import app.account2.GzipCacheFile
import app.connect.ping.PingTester
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.StatisticFilter
import unnamed.ConnectResultCallback

internal class ConnectAction(val presenter: HomePresenter) : (List<*>?, Boolean, Int, String) -> Unit {
    override fun invoke(list: List<*>?, success: Boolean, ipCount: Int, serverTag: String) {
        if (!presenter.cancelIfConnecting("Get resource, but canceled!!!")) {
            AnalyticsManager.getInstance().trackAction("click_connect")
            val nanoTime = System.nanoTime()
            GzipCacheFile.instance.getCounters().put("ss_ips", ipCount)
            if (success && list != null) {
                StatisticFilter.report("choose", StatisticFilter.filter(list))
                // The unchecked cast assumes every element is a ConnectInfo.OptionInfo.
                PingTester.INSTANCE.pingAll(list as List<ConnectInfo.OptionInfo>, ConnectResultCallback(0, nanoTime, this, serverTag))
                return
            }
            presenter.onConnectFailed(ipCount, false, true, "Connect", serverTag, nanoTime)
        }
    }
}
