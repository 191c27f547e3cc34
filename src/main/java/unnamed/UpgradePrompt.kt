/*
 * Turns the result of an upgrade check into a ServiceCallback posted on the HomePresenter target.
 * It posts only when the check completed, was not cancelled and returned non-null info.
 */
package unnamed

import app.home.connect.HomePresenter
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo

class UpgradePrompt(
        private val kind: Int,
        private val target: Any) : (Boolean, Boolean, UpgradeInfo?) -> Unit {

    override fun invoke(completed: Boolean, cancelled: Boolean, upgradeInfo: UpgradeInfo?) {
        when (kind) {
            // For example, (true, false, info) posts ServiceCallback kind 2, while (true, true,
            // info) or (true, false, null) posts nothing. Kind 1 posts kind 4 under the same rule.
            SHOW_UPGRADE_TOAST -> if (completed && !cancelled && upgradeInfo != null) {
                (target as HomePresenter).postEvent(ServiceCallback(2, upgradeInfo))
            }
            SHOW_UPGRAD1E_TOAST -> if (completed && !cancelled && upgradeInfo != null) {
                (target as HomePresenter).postEvent(ServiceCallback(4, upgradeInfo))
            }
        }
    }

    companion object {

        private const val SHOW_UPGRADE_TOAST = 0
        private const val SHOW_UPGRAD1E_TOAST = 1
    }
}
