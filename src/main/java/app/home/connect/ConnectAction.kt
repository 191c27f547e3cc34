package app.home.connect

import app.analytics.event.EventTracker
import app.connect.stats.ConnectStats
import app.server.ServerTester
import com.proxy.flash.vpn.connect.StatisticFilter
import unnamed.ServerTestCallback

internal class ConnectAction(private val presenter: HomePresenter) : (List<*>?, Boolean, Int, String) -> Unit {
    override fun invoke(list: List<*>?, success: Boolean, ipCount: Int, serverTag: String) {
        // Does nothing when the presenter reports that the request was canceled.
        if (!presenter.isCanceled("Get resource, but canceled!!!")) {
            EventTracker.instance.track("click_connect")
            // Taken before any server testing, so both paths below receive the same start time.
            val nanoTime = System.nanoTime()
            ConnectStats.instance.put("ss_ips", ipCount)
            // With a list, the servers are tested first. On failure or with no list, connectServer
            // runs directly as a non-smart, forced connect.
            if (success && list != null) {
                StatisticFilter.report("choose", StatisticFilter.filter(list))
                ServerTester.test(list, ServerTestCallback(0, nanoTime, this, serverTag))
                return
            }
            presenter.connectServer(ipCount, false, true, "Connect", serverTag, nanoTime)
        }
    }
}
