/*
 * Fills a FacebookNativeAd with its loaded NativeAd, the ad control from the id config and a fixed
 * timeout, then hands it to the callback. The wrapper argument it receives is ignored, and the
 * same adInfo object is passed on every invocation.
 */
package app.ad.loader

import ads.nativead.AdWrapper
import ads.nativead.FacebookNativeAd
import app.ad.config.AdIdConfig
import com.facebook.ads.NativeAd

class NativeAdFillAction(
    private val adInfo: FacebookNativeAd,
    private val nativeAd: NativeAd,
    private val configHolder: AdIdConfig,
    private val callback: (AdWrapper) -> Unit
) : (AdWrapper?) -> Unit {

    override fun invoke(wrapper: AdWrapper?) {
        adInfo.nativeAd = nativeAd
        adInfo.adInfo = configHolder.getAdControl()
        adInfo.timeout = 3000000L // 50 分钟

        callback(adInfo)
    }
}
