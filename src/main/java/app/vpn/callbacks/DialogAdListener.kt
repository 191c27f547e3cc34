/*
 * Ad load callback for the protocol screen's confirm dialog. When an ad arrives while the screen
 * is paused, it is parked in AdCache.adMap under the position's name. When the screen is resumed,
 * a native ad is shown: both views are made visible and the ad's parts are bound into the
 * container's layout ids.
 */
package app.vpn.callbacks

import ads.nativead.AdWrapper
import ads.nativead.NativeAdBase
import android.view.View
import app.ad.listener.AdEventListener
import app.ad.loader.AdCache
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.slide.ProtocolActivity

/**
 * Binds a loaded native ad into the protocol screen's confirm dialog while the screen is in front;
 * otherwise keeps it in AdCache under the position name.
 */
class DialogAdListener(
    private val activity: ProtocolActivity,
    private val adView: View,
    private val container: AdFrameLayout,
    private val position: AdPosition
) : AdEventListener() {
    override fun onAdLoaded(adWrapper: AdWrapper, fromCache: Boolean) {
        // A paused screen can't show the ad, so it is stored rather than bound; a later ad for the
        // same position name replaces it in the map.
        if (!activity.resumed) {
            AdCache.adMap[position.positionName] = adWrapper
            return
        }
        // Only native ads fit this layout; an ad of another format is ignored while the screen is
        // resumed.
        if (adWrapper !is NativeAdBase) return
        adView.visibility = View.VISIBLE
        container.visibility = View.VISIBLE
        container.setAd(adWrapper)
        container.bindAdChoice(R.id.ad_choice)
        container.bindHeadline(R.id.ad_title)
        container.bindBody(R.id.ad_desc)
        container.bindMedia(R.id.ad_img, R.id.ad_media)
        container.bindIcon(R.id.ad_icon)
        container.bindCallToAction(R.id.ad_action)
        container.registerClickViews()
    }
}
