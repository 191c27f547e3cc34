/*
 * Starts the connect countdown on the presenter's ad controller and begins loading ads. A flag on
 * the controller blocks re-entry. The countdown length comes from the mode or from remote config.
 * An extra native reward load follows only when a request id is set and no interstitial load or
 * result native ad is pending.
 */
package app.home.connect

import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import app.ads.ConnectCountdownTimer
import app.ads.NativeRewardListener
import app.remoteconfig.RemoteConfigManager
import kotlin.jvm.internal.Ref

class CountdownStartLambda(
    private val mode: Int
): (HomePresenter)->Unit {

    override operator fun invoke(presenter: HomePresenter) {
        val adManager = presenter.adController
        // A second call while the flag is still set returns at once and changes nothing.
        if (adManager.specialAdFlag) return
        adManager.specialAdFlag = true
        adManager.retryCount = 0
        adManager.mainPresenter.callback.setLoading(true)
        val interval: Long

        // Any positive mode forces request id 1 and a 10 s countdown. Otherwise remote config
        // supplies the length, so a configured 1500 becomes 16000.
        if (mode > 0) {
            adManager.adRequestId = 1
            interval = 10000L
        } else {
            interval = RemoteConfigManager.getInstance().remoteConfig.getLong("countdown_time")
        }

        // configured countdowns under 2 s fall back to 16 s
        val timeout = Ref.LongRef()
        timeout.element = interval
        if (timeout.element < 2000) {
            timeout.element = 16000L
        }
        adManager.countDownTimer = ConnectCountdownTimer(
            adManager, mode, timeout, timeout.element, 1000L
        )
        adManager.countDownTimer?.start()
        adManager.attemptCount = mode
        adManager.loadRewardAd(false)

        if (adManager.adRequestId > 0 &&
            !adManager.interstitialLoading &&
            adManager.resultNativeAd == null
        ) {
            adManager.interstitialLoading = true
            adManager.adLoader.load(
                APP.appContext,
                AdPosition.NATIVE_REWARD_FAILED,
                NativeRewardListener(adManager)
            )
        }
    }
}
