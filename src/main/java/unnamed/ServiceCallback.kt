/*
 * Delivers one of eight UI updates to a MainView. kind selects the view method, and target carries
 * its payload, cast inside each branch. UpgradePrompt builds kinds 2 and 4 and posts them through
 * HomePresenter.
 */
package unnamed

import app.home.connect.HomePresenter
import app.home.connect.MainView
import app.ads.ConnectAdManager
import ads.nativead.NativeAdBase
import com.proxy.core.bg.BaseService
import com.proxy.flash.vpn.connect.api.entity.ConnectInfo
import com.proxy.flash.vpn.connect.api.entity.UpgradeInfo

 class ServiceCallback(
        private val kind: Int,
        private val target: Any) : (MainView) -> Unit {

    override fun invoke(view: MainView) {
        when (kind) {
            // The cast smart-casts target, so cityName is read from the same OptionInfo as
            // countryCode.
            SHOW_TITLED_MESSAGE -> view.showTitledMessage((target as ConnectInfo.OptionInfo).countryCode, target.cityName)
            SHOW_ERROR_MESSAGE -> view.setStatusText(target as String, false)
            SHOW_UPGRADE_TOAST -> view.showUpgrade(target as UpgradeInfo)
            SHOW_INFO_MESSAGE -> view.showMessage(target as String)
            SHOW_UPGRAD1E_TOAST -> view.showUpgrade(target as UpgradeInfo)
            // The two trailing flags are fixed at false and true, whatever the state is.
            UPDATE_STATE -> view.updateState(target as BaseService.State, false, true)
            UPDATE_AD -> view.showAd(target as NativeAdBase)
            LOAD_REWARD_NATIVE_AD -> {
                // Takes the pending reward ad out of the controller before handing it on.
                val adcontrol: ConnectAdManager = (target as HomePresenter).adController
                val ad = adcontrol.rewardNativeAd
                // Since the field is cleared before the view gets the ad, one ad is handed out at
                // most once. A second run before the controller sets a new ad passes null.
                adcontrol.rewardNativeAd = null
                view.setPendingAd(ad)
            }
        }
    }

    companion object {

        private val SHOW_TITLED_MESSAGE = 0
        private val SHOW_ERROR_MESSAGE = 1
        private val SHOW_UPGRADE_TOAST = 2
        private val SHOW_INFO_MESSAGE = 3
        private val SHOW_UPGRAD1E_TOAST = 4
        private val UPDATE_STATE = 5
        private val UPDATE_AD = 6
        private val LOAD_REWARD_NATIVE_AD = 7
    }
}
