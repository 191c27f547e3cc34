/*
 * Handles the server list from a smart-connect request. Unless the presenter cancels, it tracks
 * the click and stores the IP count. A successful list is pinged through a callback tagged 1. A
 * failure either retries startSmartConnection or ends in onConnectFailed.
 */
package app.home.connect

import app.analytics2.AnalyticsManager
import app.account2.GzipCacheFile
import app.connect.ping.PingTester
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.StatisticFilter
import unnamed.ConnectResultCallback

internal class SmartConnectAction(val presenter: HomePresenter) : (List<*>?, Boolean, Int, String) -> Unit {
    override fun invoke(list: List<*>?, success: Boolean, ipCount: Int, serverTag: String) {
        if (!presenter.cancelIfConnecting("requestSmart() received, but canceled!!!")) {
            AnalyticsManager.getInstance().trackAction("click_connect")
            val nanoTime = System.nanoTime()
            GzipCacheFile.instance.getCounters().put("ss_ips", ipCount)
            if (!success || list == null) {
                // Retries only when the request failed, the count is not 10042 and smartRetryCount
                // is below 3. For example, success=false, ipCount=5 and smartRetryCount=2 retries,
                // while smartRetryCount=3 gives up. Success with a null list also gives up.
                if (success || ipCount == 10042 || presenter.smartRetryCount >= 3) {
                    presenter.onConnectFailed(ipCount, true, true, "SmartConnect", serverTag, nanoTime)
                } else {
                    presenter.startSmartConnection()
                }
            } else {
                StatisticFilter.report("smart", StatisticFilter.filter(list))
                PingTester.INSTANCE.pingAll(list as List<ConnectInfo.OptionInfo>, ConnectResultCallback(1, nanoTime, this, serverTag))
            }
        }
    }
}
