/*
 * Shows a full-screen native ad handed over through start, then closes once a countdown lets the
 * user leave. start parks the ad in a static map under its position name and launches the activity
 * with that name in an extra. getLayoutId runs before the body of onCreate, takes the ad back out,
 * reads its config and picks one of two layouts. onCreate binds the ad's parts into ad_view,
 * registers the clickable ones and counts down on the skip button, after which back and an
 * enlarged skip area close the screen.
 */
package com.proxy.flash.vpn.ad

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import app.util.CoroutineResultUtil
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.gallarel.framework.ui.activity.DarkmagicAppCompatActivity
import com.proxy.flash.vpn.ad.adenum.AdPosition
import app.ad.config.NativeAdConfig
import ads.nativead.NativeAdBase
import app.account2.DomainUtils
import app.config2.ProfileConfig
import com.proxy.flash.vpn.home.ui.ResultActivity
import app.ads.ConnectAdManager
import kotlinx.android.synthetic.main.layout_ads_top.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdActivity : DarkmagicAppCompatActivity() {

    companion object {
        /**
         * Lets callers outside the class lock or unlock back, which onBackPressed checks before
         * anything else.
         */
        fun setAllowBack(activity: AdActivity, allow: Boolean) {
            activity.allowBack = allow
        }

        fun invokeSetupSkipButton(activity: AdActivity, adView: AdFrameLayout, scale: Float) =
            activity.enlargeSkipArea(adView, scale)


        /**
         * Holds each ad between start and getLayoutId. A second start for the same position before
         * the activity claims the ad replaces the first one, and claiming removes the entry.
         */
        private val pendingAds = HashMap<String, NativeAdBase>()

        val backgroundResources = intArrayOf(
                R.drawable.bg_ad_green, R.drawable.bg_ad_blue, R.drawable.bg_ad_purple)

        /**
         * Only the position name travels in the intent; the ad itself waits in pendingAds.
         */
        fun start(context: Context, connectType: Boolean, isSkippable: Boolean,
                  nativeAd: NativeAdBase, position: AdPosition, bundle: Bundle? = null) {
            pendingAds[position.positionName] = nativeAd
            val intent = Intent(context, AdActivity::class.java).apply {
                putExtra("key_ad_position", position.positionName)
                putExtra("key_connect_type", connectType)
                putExtra("key_is_skip", isSkippable)
                if (bundle != null) putExtra("key_bundle", bundle)
            }
            if (context is Activity) {
                context.startActivity(intent)
            } else {
                // Starting an activity from a context that is not an Activity needs the new task
                // flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    private var isSkippable = false
    private var connectType = false
    private var adConfig: NativeAdConfig? = null
    private var nativeAd: NativeAdBase? = null
    private var adFinished: Boolean = false
    private var adPosition: String? = null

    override fun getLayoutId(): Int {
        adPosition = intent.getStringExtra("key_ad_position")
        isSkippable = intent.getBooleanExtra("key_is_skip", false)
        connectType = intent.getBooleanExtra("key_connect_type", false)

        ConnectAdManager.logMessage("getLayoutResource $adPosition $isSkippable $connectType")

        // The ad is claimed here because the layout choice depends on it and runs before the body
        // of onCreate. The position extra must be present. With no pending ad, onCreate returns
        // before binding anything, and the screen closes at once as back closes it.
        nativeAd = pendingAds.remove(adPosition!!)
        if (nativeAd == null) {
            allowBack = true
            onBackPressed()
            return R.layout.layout_ads_top
        }
        adConfig = nativeAd!!.adData
        // With no config on the ad, a fixed default is used so onCreate always has one.
        if (adConfig == null) {
            adConfig = NativeAdConfig(1f, 1f, 5, false, true, true, true, true, true)
        }
        val country = ProfileConfig.getInstance().userCountryCode
        val ip = DomainUtils.userIpCode
        // Outside CN, topStyle is the chance of showing the top layout
        if (!country.equals("CN", ignoreCase = true) && !ip.equals("CN", ignoreCase = true)) {
            // For example, with a topStyle of 0.3, draws below 30 pick the top layout and the rest
            // pick the middle one. When the country or IP code is CN, the middle layout is always
            // used.
            val top = CoroutineResultUtil.randomInt(0, 100) < adConfig!!.topStyle * 100
            return if (top) R.layout.layout_ads_top else R.layout.layout_ads_middle
        }
        return R.layout.layout_ads_middle
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }


    override fun onBackPressed() {
        ConnectAdManager.logMessage("onBackPressed $allowBack $isSkippable $connectType")
        // Back does nothing until allowBack is set, by the countdown or when no ad was found.
        if(!allowBack) {
            return
        }
        // A skippable ad leads on to ResultActivity, which gets the connect type and, when a
        // bundle was passed to start, its special flag.
        if (isSkippable) {
            val confirm = Intent(this, ResultActivity::class. java)
            confirm.putExtra("key_result_type", connectType)
            val bundle = intent.getBundleExtra("key_bundle")
            if (bundle != null) {
                confirm.putExtra("key_special_flag", bundle.getString("key_special_flag"))
            }
            startActivity(confirm)
        }
        // Marking the ad finished keeps onPause from setting adOpen as the screen leaves.
        adFinished = true
        finish()
    }

    /**
     * Set true at the end of the countdown, when getLayoutId finds no ad, or through setAllowBack.
     */
    private var allowBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No ad means getLayoutId has already closed the screen, so nothing is bound.
        val ad = this.nativeAd ?: return
        ad_view.setBackgroundResource(
                backgroundResources[CoroutineResultUtil.randomInt(0, backgroundResources.size - 1)])
        ad_view.setAd(ad)

        val iconView = ad_view.bindIcon(R.id.ad_icon)
        val headline = ad_view.bindHeadline(R.id.ad_title)
        val bodyView = ad_view.bindBody(R.id.ad_desc)
        val mediaView = ad_view.bindMedia(R.id.ad_img, R.id.ad_media)
        val ctaView = ad_view.bindCallToAction(R.id.ad_action)

        if (ad.placementId == "fb") {
            ad_view.bindAdChoice(R.id.ad_choice)
        }

        // Only the parts switched on in the config react to clicks; a config with only ctaEnable
        // true registers just the button.
        val clickableViews = ArrayList<View>()
        val adConfig = adConfig ?: return
        if (adConfig.iconEnable) clickableViews.add(iconView)
        if (adConfig.titleEnable) clickableViews.add(headline)
        if (adConfig.descEnable) clickableViews.add(bodyView)
        if (adConfig.imgEnable) clickableViews.add(mediaView)
        if (adConfig.ctaEnable) clickableViews.add(ctaView)

        ad_view.registerClickableViews(clickableViews)

        val skipLayout = ad_view
        val skipBtn = skipLayout.findViewById<View>(R.id.btn_skip) as Button
        // With skipAds set, the skip button itself takes no taps. The screen is then left only
        // through back or the touch area added after the countdown.
        if (adConfig.skipAds) {
            skipBtn.isClickable = false//禁止交互事件
        }

        // With a skipTime of 5 the button shows 5, 4, 3, 2, 1 for a second each, then back is
        // unlocked and the skip area is added. A skipTime of zero or less unlocks at once.
        GlobalScope.launch(Dispatchers.Main) {
            for (second in adConfig.skipTime downTo 1) {
                skipBtn.text = second.toString()
                delay(1000)
            }
            allowBack = true
            enlargeSkipArea(skipLayout, adConfig.skipRange)
        }
    }

    // Places a transparent button over the skip button, scaled by [scale], that closes the ad
    private fun enlargeSkipArea(adView: AdFrameLayout, scale: Float) {
        val touchArea = Button(this)
        val skipButton = adView.findViewById<View>(R.id.btn_skip) as Button
        // The cast needs the skip button to be a direct child of a FrameLayout.
        val params = skipButton.layoutParams as FrameLayout.LayoutParams
        val onSkip = View.OnClickListener { onBackPressed() }
        // The size is known only after layout, so the touch area is built in the callback. A 40 by
        // 40 skip button with scale 1.5 gets a 60 by 60 area with the same gravity, added last so
        // it lies above the other children.
        CoroutineResultUtil.waitForSize(this, skipButton) { width, height ->
            touchArea.layoutParams = FrameLayout.LayoutParams(
                    (width * scale).toInt(), (height * scale).toInt(), params.gravity)
            touchArea.background = null
            touchArea.setOnClickListener(onSkip)
            adView.addView(touchArea)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        nativeAd?.reset()
    }

    override fun onPause() {
        super.onPause()
        ConnectAdManager.onAdClosedFlag(false)
        // Leaving while the ad is still running, outside the connect flow, sets adOpen on
        // ConnectAdManager.
        if (!adFinished && !connectType) {
            ConnectAdManager.adOpen = true
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume reports true and onPause false, so the flag follows whether this screen is in
        // front.
        ConnectAdManager.onAdClosedFlag(true)
    }
}
