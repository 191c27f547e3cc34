/*
 * Receives a loaded ad. While the presenter is in the foreground, it shows the ad view and binds a
 * native ad's choice, headline, body, media, icon and call-to-action views into the container,
 * then registers clicks. In the background, the ad is put in the shared cache map under the
 * position's name instead.
 */
package app.home.connect

import android.view.View
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import app.ad.loader.AdCache
import ads.nativead.AdWrapper
import ads.nativead.NativeAdBase

class NativeAdBinderLambda(
    private val presenter: HomePresenter,
    private val adView: View,
    private val adContainer: AdFrameLayout,
    private val position: AdPosition
): (AdWrapper)->Unit {
    override operator fun invoke(ad: AdWrapper) {
        if (presenter.inForeground) {
            when(ad) {
                is NativeAdBase -> {
                    // Both layers are made visible because the dialog lambda hid the outer view
                    // before loading.
                    adView.visibility = View.VISIBLE
                    adContainer.visibility = View.VISIBLE
                    (mutableListOf<View>())
                    adContainer.setAd((ad as NativeAdBase))
                    adContainer.bindAdChoice(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_choice)
                    adContainer.bindHeadline(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_title)
                    adContainer.bindBody(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_desc)
                    adContainer.bindMedia(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_img, com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_media)
                    adContainer.bindIcon(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_icon)
                    adContainer.bindCallToAction(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_action)
                    adContainer.registerClickViews()
                }
                else -> { return }
            }
        } else {
            AdCache.adMap.put(position.positionName, ad)
        }
    }
}
