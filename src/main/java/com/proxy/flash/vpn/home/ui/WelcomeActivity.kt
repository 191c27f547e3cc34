/*
 * Runs the loading screen. A progress bar on tv_slogan animates toward 100 while ads preload and
 * the LOADING_AD ad loads for WelcomeAdLoadListener. When that ad arrives, onAdLoaded shows it in
 * a randomly chosen top or middle stub, locks the back button and starts the skip countdown.
 * goNext chooses what happens next: a pending account tip event, a stretched animation that keeps
 * the ad on screen for five seconds, or WelcomeToMainAction. adLoaded, startTime, paused and
 * tipPending are shared between these paths. The companion exposes them to the helper listeners.
 */
package com.proxy.flash.vpn.home.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.FrameLayout
import app.account.MainConfig as AccountConfig
import app.ad.loader.AdCache
import ads.nativead.NativeAdBase
import app.config.VpnController
import app.home.connect.AnimationEndListener
import app.home.connect.skipCountdown
import app.config2.ProfileConfig
import app.util.CoroutineResultUtil
import app.home.connect.WelcomeAdLoadListener
import app.home.connect.WelcomeSkipListener
import app.home.connect.WelcomeToMainAction
import app.analytics2.AnalyticsManager
import app.cloud.CloudStorageManager
import app.remoteconfig.RemoteConfigManager
import app.account2.DomainUtils
import app.config2.MainConfig
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.core.base.NativeCall
import com.proxy.flash.vpn.ad.AdActivity
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import app.receiver.EventBus
import kotlinx.android.synthetic.main.activity_welcome.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.ActivityAction
import unnamed.ButtonPlacer
import kotlin.math.abs

class WelcomeActivity : DarkmagicAppCompatActivity() {

    /**
     * Read from "key_back_app". When true, it skips the user-state check and the channel event,
     * and goNext never stretches the animation.
     */
    private var backToApp = false
    private var preloadAd = true
    /**
     * Cleared in onAdLoaded, which makes back presses do nothing once an ad is shown.
     */
    internal var backPressEnabled = true
    private var adLoader: AdCache? = null
    /**
     * Set by onAdLoaded or setAdHandled. It selects goNext's timed path and suppresses the
     * back-press event.
     */
    private var adLoaded = false
    /**
     * Set in onCreate just after the first animation starts. goNext measures the five-second
     * minimum from this value.
     */
    private var startTime: Long = 0L
    private var progressAnimator: ValueAnimator? = null
    /**
     * Set together with tipId by the user-state callback when the tip value is positive. Until
     * then tipId stays 4.
     */
    internal var tipPending = false
    /**
     * Fixed at false, so every !skipAds branch runs and the first animation lasts 9000 ms.
     */
    private val skipAds = false
    internal var tipId: Int = 4
    internal val keyType: String?
        get() = intent.getStringExtra("key_type")
    /**
     * Set in onPause so goNext does not navigate while hidden. onResume clears it and retries.
     */
    private var paused = false

    init {
        // Runs at construction, before onCreate.
        AccountConfig.getInstance()
    }

    /**
     * Example: startTime 0 and now 2000 give remaining 3000, above 1000, so the bar finishes over
     * 3000 ms and then opens main. At now 4500, remaining is 500, so main opens at once unless
     * paused. If paused, onResume calls this method again.
     */
    internal fun goNext() {
        if (tipPending) {
            EventBus.post("com.darkmagic.android.framework.message.event.ACTION_tip_account", "keyTip", tipId)
            return
        }
        val toMain = WelcomeToMainAction(this)
        if (adLoaded) {
            // Once an ad is shown the loading screen stays for at least five seconds
            val remaining = 5000 - (System.currentTimeMillis() - startTime)
            if (remaining > 1000L && !backToApp) {
                animateProgress(100f, remaining, false, toMain)
            } else if (!paused) {
                toMain.invoke()
            }
        } else {
            toMain.invoke()
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onBackPressed() {
        // The event is tracked only when back would actually close the screen and no ad is
        // showing.
        if (backPressEnabled && !adLoaded && !skipAds) {
            AnalyticsManager.getInstance().trackAction("loading_page_free_back")
        }
        if (!backPressEnabled) return
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getActivityDelegate().setStatusBarColor(Color.WHITE, true)

        backToApp = intent.getBooleanExtra("key_back_app", false)
        preloadAd = intent.getBooleanExtra("key_preload_ad", true)

        AnalyticsManager.getInstance().refreshPremiumStatus()

        if (!skipAds) {
            adLoader = AdCache()
        }
        if (!skipAds && preloadAd) {
            // DIALOG_NATIVE preloads only while the VPN is already connected. CONNECT_AD and
            // RESULT_NATIVE_AD always preload unless preloading is turned off.
            if (VpnController.isConnected) {
                adLoader?.load(APP.app, AdPosition.DIALOG_NATIVE)
            }
            adLoader?.load(APP.app, AdPosition.CONNECT_AD)
            adLoader?.load(APP.app, AdPosition.RESULT_NATIVE_AD)
        }

        // This starts before startTime is recorded. It calls animateProgress, which reads
        // tv_slogan.progress, so the view must already be inflated.
        animateProgress(100f, if (skipAds) 5000L else 9000L, false, ActivityAction(23, this))

        startTime = System.currentTimeMillis()

        if (!skipAds) {
            // A separate AdCache instance loads the loading-screen ad. Its result reaches this
            // activity through WelcomeAdLoadListener.
            AdCache().load(APP.app, AdPosition.LOADING_AD, WelcomeAdLoadListener(this))
        }
        CloudStorageManager.getInstance()
        RemoteConfigManager.getInstance().fetchConfig()

        if (!backToApp) {
            MainConfig.getInstance().setBoolean("incentive_enable", false)
            // A positive tip makes the next goNext post the account tip event instead of
            // navigating.
            DomainUtils.startUserStateCheck { tip -> if (tip > 0) { tipId = tip; tipPending = true } }
            val channel = NativeCall.getGoogleName(this)
            val key = "channel_value"
            // Channel -5 gives "_5", so the event is "channel_value_5". Channel 12 gives
            // "channel_value12". Spaces are then removed, and '-', ':' and '.' become '_'.
            val formattedChannel = if (channel < 0) "_${abs(channel)}" else "$channel"
            val eventName = (key + formattedChannel)
                .replace(" ", "")
                .replace("-", "_")
                .replace(":", "_")
                .replace(".", "_")
            AnalyticsManager.getInstance().trackAction(eventName)
        }


        AnalyticsManager.getInstance().trackAction("loading_page_show")
        if (!skipAds) {
            AnalyticsManager.getInstance().trackAction("loading_page_free_show")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the running animator so it no longer writes progress to tv_slogan.
        progressAnimator?.cancel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        // goNext runs only when resuming after a pause, not on the first resume.
        if (paused) {
            paused = false
            goNext()
        }
    }

    /**
     * Replaces any running animation and starts from the bar's current value. Example: progress
     * 40, target 100 and duration 3000 animate from 40 to 100 with DecelerateInterpolator(1.2). If
     * progress already exceeds the target, onComplete runs immediately. An equal value still
     * animates over the full duration.
     */
    private fun animateProgress(
        targetProgress: Float,
        duration: Long,
        accelerate: Boolean,
        onComplete: (() -> Unit)?
    ) {
        progressAnimator?.cancel()

        val currentProgress = tv_slogan.progress
        if (currentProgress > targetProgress) {
            onComplete?.invoke()
            return
        }

        val animator = ValueAnimator.ofFloat(currentProgress, targetProgress)
        progressAnimator = animator
        animator.duration = duration
        animator.interpolator = if (accelerate) AccelerateInterpolator() else DecelerateInterpolator(1.2f)
        animator.addUpdateListener { tv_slogan.progress = it.animatedValue as Float; tv_slogan.invalidate() }
        animator.addListener(AnimationEndListener(duration, accelerate, onComplete))
        animator.start()
    }

    fun onAdLoaded(adData: NativeAdBase) {
        // If the activity is already destroyed, the ad is kept in AdCache.adMap under the
        // LOADING_AD name rather than being shown.
        if (isDestroyed) {
            AdCache.adMap[AdPosition.LOADING_AD.positionName] = adData
            return
        }

        group_loading.visibility = View.GONE
        backPressEnabled = false
        adLoaded = true

        val adConfig = adData.getAdData()
        // A null config ends the screen even though back was already disabled and adLoaded set.
        if (adConfig == null) {
            finish()
            return
        }

        val currentCountry = ProfileConfig.getInstance().userCountryCode?.toUpperCase()
        val userIpCode = DomainUtils.userIpCode.toUpperCase()

        // The top stub is used only if neither the profile country nor the IP country is CN and
        // the random draw falls below topStyle*100. For example, topStyle 0.3 sets a threshold of
        // 30.
        val adView = if (currentCountry != "CN" && userIpCode != "CN" && CoroutineResultUtil.randomInt(0, 100) < adConfig.topStyle * 100) {
            findViewById<ViewStub>(R.id.stub_top_ad).inflate()
        } else {
            findViewById<ViewStub>(R.id.stub_middle_ad).inflate()
        }

        val adFrameLayout = adView.findViewById<View>(R.id.ad_view) as AdFrameLayout
        // The index is drawn between 0 and size - 1, covering every background resource.
        val backgroundRes = AdActivity.backgroundResources[CoroutineResultUtil.randomInt(0, AdActivity.backgroundResources.size - 1)]
        adFrameLayout.setBackgroundResource(backgroundRes)
        adFrameLayout.setAd(adData)
        val iconView = adFrameLayout.bindIcon(R.id.ad_icon)
        val titleView = adFrameLayout.bindHeadline(R.id.ad_title)
        val bodyView = adFrameLayout.bindBody(R.id.ad_desc)
        val imageView = adFrameLayout.bindMedia(R.id.ad_img, R.id.ad_media)
        val ctaView = adFrameLayout.bindCallToAction(R.id.ad_action)

        // Only a placement id of exactly "fb" binds the ad-choice view.
        if (adData.getPlacementId() == "fb") {
            ad_view.bindAdChoice(R.id.ad_choice)
        }

        // Only the parts that the ad config enables are registered as click targets.
        val clickViews = ArrayList<View>()
        if (adConfig.iconEnable) clickViews.add(iconView)
        if (adConfig.titleEnable) clickViews.add(titleView)
        if (adConfig.descEnable) clickViews.add(bodyView)
        if (adConfig.imgEnable) clickViews.add(imageView)
        if (adConfig.ctaEnable) clickViews.add(ctaView)

        ad_view.registerClickableViews(clickViews)

        val skipButton = adFrameLayout.findViewById<View>(R.id.btn_skip) as Button
        if (adConfig.skipAds) {
            // When the config sets skipAds, the skip button cannot be clicked.
            skipButton.isClickable = false
        }

        // The countdown runs on the main dispatcher in GlobalScope, so it is not cancelled when
        // this activity is destroyed.
        GlobalScope.launch(Dispatchers.Main) {
            skipCountdown(this@WelcomeActivity, adConfig, skipButton, adFrameLayout)
        }
    }

    /**
     * Waits until skipButton has been measured, then hands ButtonPlacer the button, its layout
     * params, a new unattached Button, the duration and a WelcomeSkipListener. The cast requires
     * the skip button's parent to be a FrameLayout.
     */
    internal fun setupSkipButtonInternal(adView: AdFrameLayout, duration: Float) {
        val hiddenContainer = Button(this)
        val skipButton = adView.findViewById<View>(R.id.btn_skip) as Button
        val buttonParams = skipButton.layoutParams as FrameLayout.LayoutParams

        val finishAction = WelcomeSkipListener(this)

        CoroutineResultUtil.waitForSize(this, skipButton,
            ButtonPlacer(1, duration, skipButton, buttonParams, hiddenContainer, finishAction, adView)
        )
    }

    companion object {
        @JvmStatic
        fun animateProgress(activity: WelcomeActivity, target: Float, duration: Long, accelerate: Boolean, onComplete: (() -> Unit)?) =
            activity.animateProgress(target, duration, accelerate, onComplete)

        /**
         * Lets helpers change adLoaded, which switches goNext between the timed path and immediate
         * navigation.
         */
        @JvmStatic fun setAdHandled(activity: WelcomeActivity, handled: Boolean) {
            activity.adLoaded = handled
        }

        @JvmStatic fun getStartTime(activity: WelcomeActivity) = activity.startTime

        @JvmStatic fun skipWelcome(activity: WelcomeActivity) = activity.goNext()
    }
}
