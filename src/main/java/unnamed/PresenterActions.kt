/*
 * Bundles ten HomePresenter actions into one callable class whose mode, 0 to 9, selects the
 * branch, and the companion holds one shared instance per mode. Most modes forward to a presenter
 * method. Mode 3 builds a plain-text share Intent and opens a chooser. Mode 9 collects connection
 * details into a header map, flattens it to text and hands it to the bound VPN service.
 */
package unnamed

import android.content.Intent
import app.account2.DomainUtils
import app.config.VpnController
import app.config2.ProfileConfig
import app.delegate.ApiEndpoints
import app.home.connect.ConnectResultAction
import app.home.connect.HomePresenter
import com.flashvpn.fast.unblock.unlimited.proxy.R

class PresenterActions(private val mode: Int) :
    (HomePresenter) -> Unit {

    override fun invoke(presenter: HomePresenter) {
        when (mode) {
            // Modes 0 and 1 run the same smart connect and differ only in the reason text they
            // pass.
            0 -> presenter.startSmartConnect("no time, call smart")
            1 -> presenter.startSmartConnect("jump page")
            2 -> presenter.startRewardCountdown()
            3 -> {
                val activity = presenter.callback.getActivity()
                // The app name fills two placeholders of share_text and the website fills a third,
                // and the chooser title reuses the name.
                val appName = activity.getString(R.string.app_name)
                val website = activity.getString(R.string.office_website)
                val intent = Intent("android.intent.action.SEND")
                intent.setType("text/plain")
                intent.putExtra(
                    "android.intent.extra.TEXT",
                    presenter.callback.getActivity().getString(
                        R.string.share_text, appName, appName, website
                    )
                )
                activity.startActivity(
                    Intent.createChooser(intent, activity.getString(R.string.invite_text, appName))
                )
            }
            4 -> presenter.checkNetwork()
            5 -> DomainUtils.fetchOptionsFromArray(action = ConnectResultAction)
            6 -> presenter.pushServiceState()
            7 -> presenter.postEvent(ServiceCallback(7, presenter))
            8 -> presenter.updateUseRewardTime()
            9 -> {
                // The connection entries are added only when a profile is loaded; otherwise the
                // message holds just the base auth headers.
                val headers = DomainUtils.instance.buildAuthHeaders()
                val profileData = VpnController.instance.loadProfile()
                if (profileData != null) {
                    headers.put("hearting", ApiEndpoints.instance.getServerOrderUrl(profileData.host, "connection/heartbeat"))
                    headers.put("stoppingHeart", ApiEndpoints.instance.getServerOrderUrl(profileData.host, "connection/stop"))
                    // A missing token is sent as an empty string rather than left out.
                    headers.put(
                        "token",
                        ProfileConfig.getInstance().getToken() ?: ""
                    )
                    headers.put(
                        "ch_proxy",
                        ProfileConfig.getInstance().getProxyMode()
                    )
                    // The profile is loaded a second time here, and a null result sends an empty
                    // used_proxy.
                    val profileData2 = VpnController.instance.loadProfile()
                    headers.put("used_proxy", profileData2?.proxyName ?: "")
                    headers.put("conn_way", HomePresenter.connectEntrance)
                }
                val vpnService = presenter.serviceConnection.service
                // Without a bound service, the message is neither built nor sent.
                if (vpnService != null) {
                    val builder = StringBuilder()
                    // Each entry becomes key:::value followed by a semicolon, so two entries give
                    // a:::1;b:::2; before the trim below.
                    for ((key, value) in headers.entries) {
                        builder.append(key).append(":::").append(value).append(";")
                    }
                    var msg = ""
                    // Drops the trailing separator. An empty map leaves msg empty, and it is still
                    // delivered.
                    if (builder.length > 0) {
                        msg = builder.substring(0, builder.length - 1)
                    }
                    vpnService.onDeliver(msg)
                }
            }
        }
    }

    companion object {
        val noTimeSmart = PresenterActions(0)
        val jumpPage = PresenterActions(1)
        val refreshCall = PresenterActions(2)
        val shareApp = PresenterActions(3)
        val retryAction = PresenterActions(4)
        val showAds = PresenterActions(5)
        val onResumeCheck = PresenterActions(6)
        val connectDialog = PresenterActions(7)
        val closeAction = PresenterActions(8)
        val heartbeat = PresenterActions(9)
    }
}
