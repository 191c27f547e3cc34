/*
 * Finishes a connect attempt once a profile and option pair has been chosen, or has failed to be.
 * Kind 0 serves ConnectAction and kind 1 serves SmartConnectAction; each reaches its presenter
 * through target. Both branches first give the presenter a chance to cancel. A null result reports
 * the failure with code, errorInfo and startTime. Otherwise the profile is saved, the elapsed time
 * is reported with the loaded profile's tag, and the presenter either handles success at once or
 * an EventBus prepare action is posted.
 */
package unnamed

import app.receiver.EventBus
import app.account2.GzipCacheFile
import app.ads.ConnectAdManager
import app.home.connect.ConnectAction
import app.home.connect.SmartConnectAction
import app.config.ProfileData
import app.config.VpnController
import app.vpn.service.ConfigManager
import app.util.function.ErrorReporter
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import java.util.concurrent.TimeUnit

/**
 * target must hold a ConnectAction for kind 0 and a SmartConnectAction for kind 1, and errorInfo
 * must be a String or null, or the casts below throw.
 */
class ConnectResultCallback(
    val kind: Int,
    val startTime: Long,
    val target: Any?,
    val errorInfo: Any?
) : Function2<Pair<ConnectInfo.OptionInfo, ProfileData>?, Int, Unit> {
    /**
     * code is used only on the failure path, where result is null.
     */
    override fun invoke(result: Pair<ConnectInfo.OptionInfo, ProfileData>?, code: Int) {
        when (this.kind) {
            0 -> {
                val presenter = (this.target as ConnectAction).presenter
                // When this returns true, nothing is saved, logged or reported.
                if (presenter.cancelIfConnecting("syncToGetBestAccount() received, but canceled!!!")) {
                    return
                }

                // Only kind 0 writes this null check to the test log file.
                ErrorReporter.report(
                    "syncToGetBestAccount 回调结果 " + (result == null),
                    ConfigManager.getTestLogFile()
                )
                if (result == null) {
                    // The second flag is false here and true in the SmartConnect branch; the label
                    // and errorInfo go along with the failure.
                    presenter.onConnectFailed(code, false, false, "Connect", this.errorInfo as String?, this.startTime)
                } else {
                    // The tag reported two lines down is read from loadProfile after this save has
                    // run.
                    VpnController.instance.saveProfile(result.second)

                    // startTime must come from System.nanoTime(); a difference of 1,500,000,000
                    // ns is reported as 1500 ms.
                    val cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startTime)
                    // A missing profile or tag is reported as an empty string.
                    GzipCacheFile.instance.reportUsage(VpnController.instance.loadProfile()?.tag ?: "", cost, false)

                    ConnectAdManager.logMessage("connectSelected connect prepare")
                    // If already connected, success handling runs directly; otherwise only the
                    // prepare action is broadcast.
                    if (presenter.callback.isConnected()) {
                        presenter.handleConnectSuccess()
                    } else {
                        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
                    }
                }
            }
            // Differs from kind 0: no test log entry, the option info is posted before timing, and
            // the prepare message is logged only when not yet connected.
            1 -> {
                val presenter = (this.target as SmartConnectAction).presenter
                if (presenter.cancelIfConnecting("syncToGetBestAccount() received, but canceled!!!")) {
                    return
                }

                if (result == null) {
                    presenter.onConnectFailed(code, true, false, "SmartConnect", this.errorInfo as String?, this.startTime)
                } else {
                    VpnController.instance.saveProfile(result.second)

                    // Passes the chosen option info to the presenter as a ServiceCallback of kind
                    // 0.
                    presenter.postEvent(ServiceCallback(0, result.first))

                    val cost = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.startTime)
                    GzipCacheFile.instance.reportUsage(VpnController.instance.loadProfile()?.tag ?: "", cost, false)
                    if (presenter.callback.isConnected()) {
                        presenter.handleConnectSuccess()
                    } else {
                        ConnectAdManager.logMessage("connectSmart connect prepare")
                        EventBus.post("com.darkmagic.android.framework.message.event.ACTION_vpn_prepare")
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }
}
