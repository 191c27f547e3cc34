package app.home.connect

import app.analytics.event.EventTracker
import app.connect.stats.ConnectStats
import app.server.ServerTester
import com.proxy.flash.vpn.connect.StatisticFilter
import unnamed.ServerTestCallback

internal class SmartConnectAction(private val presenter: HomePresenter) : (List<*>?, Boolean, Int, String) -> Unit {
    override fun invoke(list: List<*>?, success: Boolean, ipCount: Int, serverTag: String) {
        if (!presenter.isCanceled("requestSmart() received, but canceled!!!")) {
            EventTracker.instance.track("click_connect")
            val nanoTime = System.nanoTime()
            ConnectStats.instance.put("ss_ips", ipCount)
            // On failure or with no list, it connects directly if success was reported, ipCount is
            // 10042, or three smart retries are used up. Otherwise it starts smart connect again.
            if (!success || list == null) {
                if (success || ipCount == 10042 || presenter.smartRetryCount >= 3) {
                    presenter.connectServer(ipCount, true, true, "SmartConnect", serverTag, nanoTime)
                } else {
                    presenter.startSmartConnect()
                }
            } else {
                StatisticFilter.report("smart", StatisticFilter.filter(list))
                // The first argument is 1 here, where ConnectAction passes 0.
                ServerTester.test(list, ServerTestCallback(1, nanoTime, this, serverTag))
            }
        }
    }
}
