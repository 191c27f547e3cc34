/*
 * Handles a loaded ad for the result screen. If the result activity is already destroyed, the ad
 * is stored in the shared cache under the result native position name. Otherwise the ad layout is
 * made visible and the native ad is bound into its container, one view at a time, before click
 * views are registered.
 */
package app.home.connect

import android.view.View
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.home.ui.ResultActivity
import app.ad.listener.AdEventListener
import app.ad.loader.AdCache
import ads.nativead.AdWrapper
import ads.nativead.NativeAdBase

class ResultAdListener(
    private val resultActivity: ResultActivity
) : AdEventListener() {
    override fun onAdLoaded(ad: AdWrapper, fromCache: Boolean) {
        // Storing the ad instead of binding it keeps this code away from the views of a destroyed
        // activity.
        if (resultActivity.isDestroyed) {
            AdCache.adMap.put(
                AdPosition.RESULT_NATIVE_AD.positionName,
                ad
            )
            return
        }
        
        val adLayout = resultActivity.findViewById<View>(R.id.layout_ad)
        // The layout is shown first so the bound ad views appear inside a visible parent.
        adLayout.visibility = View.VISIBLE
        
        val adContainer = resultActivity.findViewById<View>(R.id.ad_container) as AdFrameLayout
        ArrayList<View>()
        // Assumes a NativeAdBase; any other ad type makes this cast throw.
        adContainer.setAd(ad as NativeAdBase)
        adContainer.bindAdChoice(R.id.ad_choice)
        adContainer.bindHeadline(R.id.ad_title)
        adContainer.bindBody(R.id.ad_desc)
        adContainer.bindMedia(R.id.ad_img, R.id.ad_media)
        adContainer.bindIcon(R.id.ad_icon)
        adContainer.bindCallToAction(R.id.ad_action)
        adContainer.registerClickViews()
    }
}
