/*
 * Handles the result of an upgrade check from the menu screen. It re-enables network checks,
 * removes the loading view from its container and then shows at most one outcome dialog.
 */
package app.vpn.callbacks

import app.ui.loading.LoadingOverlay
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo
import com.proxy.flash.vpn.slide.MenuActivity

class UpgradeCheckCallback(
    private val activity: MenuActivity,
    private val overlay: LoadingOverlay
) : Function3<Boolean, Boolean, UpgradeInfo?, Unit> {
    override fun invoke(successful: Boolean, upToDate: Boolean, upgradeInfo: UpgradeInfo?) {
        // The flag is reset before any outcome is handled, so it is restored whether the check
        // failed or succeeded.
        MenuActivity.setCanCheckNetwork(activity, true)
        // loadingView may be null, in which case nothing is removed.
        overlay.loadingView?.let { overlay.container.removeView(it) }
        when {
            // Branches are tried in order, so a failed check shows the connection-failure alert
            // even if upToDate is true.
            !successful -> MenuActivity.showTipDialog(
                activity,
                activity.getString(R.string.alert),
                activity.getString(
                    R.string.connect_server_fail,
                    activity.getString(R.string.home_email)
                ),
                activity.getString(R.string.ok)
            )
            upToDate -> MenuActivity.showTipDialog(
                activity,
                "",
                activity.getString(R.string.already_new),
                activity.getString(R.string.ok)
            )
            // A successful check that is not up to date but has null upgradeInfo shows nothing.
            upgradeInfo != null -> MenuActivity.showUpgrade(activity, upgradeInfo)
        }
    }
}
