/*
 * load is the entry point. It serves an unexpired ad from adMap; otherwise it parses the
 * position's config, checks the day's limits, orders the enabled ids and hands them to loadAd.
 * loadAd builds a wrapper for the first id, wires its callbacks to an AdLoadCallback and to the
 * listener, and request starts the SDK load that matches the wrapper's type. adMap lives in the
 * companion, so every AdCache shares the same cached ads.
 */
package app.ad.loader

import android.app.Activity
import android.content.Context
import ads.nativead.AdMobInterstitial
import ads.nativead.AdMobRewardedAd
import ads.nativead.AdWrapper
import ads.nativead.AdmobNativeAd
import ads.nativead.FacebookInterstitial
import ads.nativead.FacebookNativeAd
import app.ad.config.AdConfig
import app.ad.config.AdIdConfig
import app.ad.config2.AdAnalytics
import app.ad.listener.AdEventListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.gson.Gson
import com.proxy.flash.vpn.ad.adenum.AdPosition
import org.json.JSONObject
import unnamed.ActivityAction
import java.lang.ref.WeakReference

/**
 * Loads the ads of each position. A loaded ad waits in [adMap] under its position's name until it
 * is served or expires; otherwise the position's config from the stored "ad_config" decides whether an ad may be
 * shown (its show and click limits against the day's counts) and which ids to try, in priority order.
 */
class AdCache {

    /** Serves the cached ad of [position], or loads one; [force] skips the cache. */
    @JvmOverloads
    fun load(context: Context, position: AdPosition, listener: AdEventListener? = null, force: Boolean = false) {
        // Without a listener, a PositionAdListener for the position receives the outcome.
        val callback = listener ?: PositionAdListener(position)
        val cached = adMap[position.positionName]
        // An expired entry stays in adMap and a fresh load runs; force also leaves the entry in
        // place.
        if (!force && cached != null && !cached.isExpired) {
            // served once: a listener that cannot show it puts it back
            adMap.remove(position.positionName)
            callback.onAdLoaded(cached, true)
            return
        }
        // Config and limits are checked only on this fresh path, so a cached ad is still served
        // after a limit is reached.
        val config = configOf(position)
        if (config == null) {
            callback.onError("no ad config for ${position.positionName}")
            return
        }
        if (limitReached(config, position)) {
            callback.onError("ad limit reached for ${position.positionName}")
            return
        }
        // Example: ids a with priority 2, b with priority 1 and a disabled c give [b, a]. sortedBy
        // is stable, so equal priorities keep their config order.
        val ids = ArrayList(config.idList.filter { it.enable }.sortedBy { it.priority }.map { it.adId })
        if (ids.isEmpty()) {
            callback.onError("no ad id for ${position.positionName}")
            return
        }
        loadAd(context, position, ids, callback)
    }

    /** Loads the first of [ids]; [AdLoadCallback] moves on to the next when it brings no ad. */
    fun loadAd(context: Context, position: AdPosition, ids: ArrayList<String>, callback: AdEventListener) {
        val next = AdLoadCallback(this, callback, ids, context, position)
        // The config is parsed again here. If the id is no longer in it, or no wrapper can be
        // built, the attempt counts as a failure. ids[0] must exist; load ensures this, but an
        // empty list from another caller throws IndexOutOfBoundsException.
        val idConfig = configOf(position)?.idList?.firstOrNull { it.adId == ids[0] }
        val wrapper = idConfig?.let { wrap(context, position, it) }
        if (wrapper == null) {
            next(null)
            return
        }
        wrapper.timeout = idConfig.expiredTime
        wrapper.failedCallback = { next(null) }
        // Stamps loadTime when the load succeeds, then passes on the SDK's ad, or the wrapper
        // itself when none is given.
        wrapper.loadedCallback = { ad -> wrapper.loadTime = System.currentTimeMillis(); next(ad ?: wrapper) }
        // One show fires ActivityAction kinds 0 and 2 on the same listener, in that order.
        wrapper.showCallback = { ActivityAction(0, callback)(); ActivityAction(2, callback)() }
        wrapper.clickCallback = ActivityAction(1, callback)
        wrapper.closeCallback = ActivityAction(3, callback)
        // All callbacks are set before the request starts, because the SDK listeners may fire them
        // and the Facebook native path reads loadedCallback with !!.
        request(context, wrapper, idConfig)
    }

    private fun wrap(context: Context, position: AdPosition, config: AdIdConfig): AdWrapper? {
        val admob = config.adSource == "admob"
        // Any source other than "admob" gets a Facebook wrapper. A reward ad needs an Activity,
        // which is held weakly. Any other context, or an unknown adType, returns null, and loadAd
        // then moves on to the next id.
        return when (config.adType) {
            "native" -> if (admob) AdmobNativeAd(position).apply { adConfig = config.adControl } else FacebookNativeAd(position)
            "interstitial" -> if (admob) AdMobInterstitial(position) else FacebookInterstitial(position)
            "reward" -> if (context is Activity) AdMobRewardedAd(WeakReference(context), position) else null
            else -> null
        }
    }

    private fun request(context: Context, wrapper: AdWrapper, config: AdIdConfig) {
        val id = config.adId
        // Each SDK object is created with the id, stored on the wrapper where it has a field,
        // given the wrapper's listener, and loaded. The Facebook native ad first wraps
        // loadedCallback in a NativeAdFillAction. There is no else branch, and wrap only produces
        // the listed types.
        when (wrapper) {
            is AdmobNativeAd -> AdLoader.Builder(context, id)
                .forUnifiedNativeAd { wrapper.nativeAd = it; wrapper.loadedCallback?.invoke(wrapper) }
                .withAdListener(wrapper.adListener)
                .build().loadAd(AdRequest.Builder().build())
            is AdMobInterstitial -> wrapper.interstitialAd = InterstitialAd(context).apply {
                adUnitId = id
                setAdListener(wrapper.listener)
                loadAd(AdRequest.Builder().build())
            }
            is AdMobRewardedAd -> wrapper.rewardedAd = RewardedAd(context, id).apply {
                // The rewarded ad reports through wrapper.loadCallback rather than through an ad
                // listener.
                loadAd(AdRequest.Builder().build(), wrapper.loadCallback)
            }
            is FacebookNativeAd -> com.facebook.ads.NativeAd(context, id).also { ad ->
                wrapper.loadedCallback = NativeAdFillAction(wrapper, ad, config, wrapper.loadedCallback!!::invoke)
                ad.setAdListener(wrapper.listener)
                ad.loadAd()
            }
            is FacebookInterstitial -> wrapper.interstitialAd = com.facebook.ads.InterstitialAd(context, id).apply {
                setAdListener(wrapper.listener)
                loadAd()
            }
        }
    }

    /**
     * A limit of 0 or less means no limit. Example: allShowLimit 10, with ad_show_all already
     * counted 10 times, returns true. Positions absent from COUNTER_NAMES are held only to the two
     * all-position limits.
     */
    private fun limitReached(config: AdConfig, position: AdPosition): Boolean {
        val counts = AdAnalytics.getInstance()
        val (show, click) = COUNTER_NAMES[position] ?: (null to null)
        return (config.allShowLimit > 0 && counts.countAction("ad_show_all") >= config.allShowLimit) ||
            (config.allClickLimit > 0 && counts.countAction("ad_click_all") >= config.allClickLimit) ||
            (show != null && config.showLimit > 0 && counts.countAction(show) >= config.showLimit) ||
            (click != null && config.clickLimit > 0 && counts.countAction(click) >= config.clickLimit)
    }

    companion object {
        @JvmField
        val INSTANCE = AdCache()

        /** The loaded ads, by position name. */
        @JvmStatic
        val adMap = HashMap<String, AdWrapper>()

        /** The show and click counters of the positions that count them (see AdEventReporter). */
        private val COUNTER_NAMES = mapOf(
            AdPosition.LOADING_AD to ("ad_show_loading" to "ad_click_loading"),
            AdPosition.CONNECT_AD to ("ad_show_connect" to "ad_click_connect"),
            AdPosition.MAIN_BACK_AD to ("ad_show_mainback" to "ad_click_mainback"),
            AdPosition.RESULT_NATIVE_AD to ("ad_show_result" to "ad_click_result"),
            AdPosition.DIALOG_NATIVE to ("ad_show_tips" to "ad_click_tips")
        )

        /** The config of [position] in the stored "ad_config": the backend's object of AdConfig by position name. */
        fun configOf(position: AdPosition): AdConfig? = try {
            // The stored string is parsed on every call. A null stored config fails to parse and
            // ends in the catch below, and a missing or non-object entry yields null.
            JSONObject(AdAnalytics.getInstance().adConfig ?: "").optJSONObject(position.positionName)
                ?.let { Gson().fromJson(it.toString(), AdConfig::class.java) }
        } catch (e: Exception) {
            // Any parse failure reads as no config, so load reports "no ad config" instead of
            // throwing.
            null
        }
    }
}
