/*
 * Coordinates the ads shown around VPN connect and disconnect on the home screen, and the hand-off
 * to the result screen. The start methods clear the pending-result flags and launch a main-thread
 * coroutine whose Job is kept so it can be cancelled later. The VPN broadcast handler, the load
 * listeners and the show methods share the mutable flags and ad slots below. skip2AdActivity
 * consumes the cached connect ad, and skipToResult either posts an EventBus action or updates the
 * view. The companion holds flags shared by every instance.
 */
package app.ads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import app.ad.loader.AdCache
import ads.nativead.AdMobRewardedAd
import ads.nativead.AdWrapper
import ads.nativead.FullscreenAdBase
import ads.nativead.NativeAdBase
import app.home.connect.HomePresenter
import com.proxy.flash.vpn.ad.AdActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.home.ui.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.receiver.EventBus

class ConnectAdManager(@JvmField val mainPresenter: HomePresenter) {

    /**
     * One loader serves all ad positions requested here, including the connect, reward and generic
     * requests.
     */
    val adLoader = AdCache()

    /**
     * Kept so skipToResult and onVpnReceive can cancel the running connect coroutine.
     */
    private var connectJob: Job? = null
    private var disconnectJob: Job? = null
    /**
     * Set before a connect-ad request is made, so repeated calls do not start a second load while
     * one is running.
     */
    @JvmField var connectAdLoading = false
    @JvmField var rewardLoading = false
    @JvmField var rewardReady = false
    @JvmField var vpnConnecting = false
    /**
     * Which result showConnectResult delivers; the connect result wins if both this and
     * stopResultPending are set.
     */
    @JvmField var connectResultPending = false
    @JvmField var stopResultPending = false
    @JvmField var specialAdFlag = false
    @JvmField var prepared = false
    @JvmField var lastTime: Long = 0L
    @JvmField var rewardAd: AdMobRewardedAd? = null
    @JvmField var rewardNativeAd: NativeAdBase? = null
    @JvmField var connectAd: AdWrapper? = null
    @JvmField var resultNativeAd: NativeAdBase? = null
    @JvmField var resultAdPending = false
    @JvmField var resultCallback: (() -> Unit)? = null
    @JvmField var countDownTimer: CountDownTimer? = null

    @JvmField var interstitialLoading = false
    @JvmField var attemptCount = 0
    @JvmField var retryCount = 0
    @JvmField var adRequestId = 0

    /**
     * Clears the result flags, including the companion's adOpen, which every instance shares.
     */
    fun startConnectFlow() {
        connectResultPending = false
        stopResultPending = false
        resultAdPending = false
        adOpen = false
        connectJob = GlobalScope.launch(Dispatchers.Main) { waitForConnectAd() }
    }

    fun startDisconnectFlow() {
        logMessage("showDisconnectFullscreenAd")
        connectResultPending = false
        stopResultPending = false
        resultAdPending = false
        adOpen = false
        disconnectJob = GlobalScope.launch(Dispatchers.Main) { startDisconnectFlow(this@ConnectAdManager) }
    }

    /**
     * Loads only when no load is running and no ad is cached: if connectAdLoading is false and
     * connectAd is null, it loads; otherwise the call does nothing.
     */
    fun loadConnectFullscreenAd() {
        logMessage("loadConnectFullscreenAd $connectAdLoading ${connectAd != null}")
        if (!connectAdLoading && connectAd == null) {
            connectAdLoading = true
            adLoader.load(APP.appContext, AdPosition.CONNECT_AD, ConnectAdListener(this))
        }
    }

    /**
     * Consumes connectAd. A native ad opens AdActivity, a fullscreen ad shows itself, and any
     * other type is left untouched.
     */
    fun skip2AdActivity() {
        val adWrapper = connectAd
        if (adWrapper is NativeAdBase) {
            // Returning early keeps the native ad cached for a later call, both while connecting
            // and when no activity is started.
            if (vpnConnecting) {
                return
            }
            logMessage("skip2AdActivity ${APP.getInstance().hasStartedActivities()} false 1")
            if (!APP.getInstance().hasStartedActivities()) {
                return
            }
            logMessage("skip2AdActivity 连接 ")
            // Re-reads the field. Only if it is now null does control fall through to the result
            // screen.
            if (connectAd != null) {
                val bundle = Bundle()
                // Assumes the presenter's activity is a MainActivity. The current city's region
                // travels to AdActivity under "key_special_flag".
                val mainActivity = mainPresenter.callback.getActivity() as MainActivity
                bundle.putString("key_special_flag", mainActivity.cityProfile.region)
                AdActivity.start(APP.appContext, true, false, connectAd as NativeAdBase, AdPosition.CONNECT_AD, bundle)
                connectAd = null
                return
            }
            skipToResult(true)
            return
        }
        if (adWrapper is FullscreenAdBase) {
            adWrapper.show()
            // Cleared after show so the same fullscreen ad is not shown twice.
            connectAd = null
        }
    }

    /**
     * Delivers at most one pending result per call. If both flags are true, only the connect
     * branch runs and stopResultPending stays set.
     */
    fun showConnectResult() {
        logMessage("showConnectResult $connectResultPending $stopResultPending")
        if (connectResultPending) {
            skipToResult(true)
            connectResultPending = false
        } else if (stopResultPending) {
            var callback = resultCallback
            if (callback != null) {
                // The stop callback runs before any cached connect ad is shown.
                callback()
            }
            stopResultPending = false
            skip2AdActivity()
        }
    }


    fun requestAd(context: Context, adPosition: AdPosition) {
        adLoader.load(context, adPosition)
    }

    /**
     * While vpnConnecting is set, nothing touches the view. Instead, a connect or stop action is
     * posted and the matching job is cancelled. Otherwise, the view's disconnectable state is set
     * to vpnConnected.
     */
    fun skipToResult(vpnConnected: Boolean) {
        logMessage("skip2Result $vpnConnected $vpnConnecting")
        if (vpnConnecting) {
            if (vpnConnected) {
                EventBus.post("com.darkmagic.android.framework.message.event.ACTION_connect_vpn")
                connectJob?.cancel()
            } else {
                EventBus.post("com.darkmagic.android.framework.message.event.ACTION_stop_vpn")
                disconnectJob?.cancel()
            }
            return
        }
        val view = mainPresenter.callback
        view.setDisconnectable(vpnConnected)
        if (vpnConnected) {
            connectJob?.cancel()
        } else {
            disconnectJob?.cancel()
        }
    }

    /**
     * A prepare broadcast always marks the connect result pending. It is shown at once only if an
     * ad is cached, prepared is set, or a result ad is pending. Otherwise it waits for a later
     * showConnectResult.
     */
    fun onVpnReceive(context: Context, intent: Intent) {
        if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_vpn_prepare") {
            connectResultPending = true
            logMessage("VPN_CONNECT_PREPARE $connectAd $prepared $resultAdPending")
            if (connectAd != null || prepared || resultAdPending) {
                showConnectResult()
                connectJob?.cancel()
            }
        } else if (intent.action == "com.darkmagic.android.framework.message.event.ACTION_show_connect_ad") {
            skip2AdActivity()
        }
    }

    /**
     * Also starts the native result-ad load when none is loading or cached. An already loaded
     * rewarded ad is shown and dropped so it cannot be shown twice. Otherwise a new one is
     * requested with the activity as context.
     */
    fun loadRewardAd(toConnect: Boolean) {
        rewardReady = false
        if (!rewardLoading && rewardNativeAd == null) {
            rewardLoading = true
            adLoader.load(APP.appContext, AdPosition.REWARD_RESULT_NATIVE_AD, RewardResultListener(this))
        }
        
        if (rewardAd?.rewardedAd?.isLoaded == true) {
            rewardReady = true
            rewardAd?.show()
            rewardAd = null
        } else {
            adLoader.load(mainPresenter.callback.getActivity(), AdPosition.REWARDED_AD, RewardAdListener(this, toConnect))
        }
    }

    /**
     * Static state, shared by all instances and kept across them.
     */
    companion object {
        // Debug log hook; it prints nothing.
        @JvmStatic
        fun logMessage(msg: String) {
        }

        var adOpen = false
        var skipAdFlag = false

        /** True while the result screen is in the foreground. */
        var resultShown = false

        /** True while the ad screen is in the foreground. */
        var adShown = false

        /**
         * Stores the value in resultShown.
         */
        fun onAdShownFlag(shown: Boolean) {
            resultShown = shown
        }

        /**
         * Stores the value in adShown.
         */
        fun onAdClosedFlag(shown: Boolean) {
            adShown = shown
        }
    }
}
