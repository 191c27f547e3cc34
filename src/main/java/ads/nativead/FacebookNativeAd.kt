/*
 * Adapts an Audience Network NativeAd to NativeAdBase so shared ad layouts can fill text, add icon
 * and AdChoices views, and register clicks. Callers set nativeAd and mediaView, and bindIcon sets
 * adIconView; all three are then passed together to registerViewForInteraction. bindIcon must
 * therefore run before bindView or registerClickableViews for the icon to be included. The binding
 * methods do nothing while nativeAd is null, and reset destroys the ad.
 */
package ads.nativead

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ad.config.NativeAdConfig
import app.util.function.ErrorReporter
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.proxy.flash.vpn.ad.adenum.AdPosition

class FacebookNativeAd(position: AdPosition) : NativeAdBase(position) {
    var nativeAd: NativeAd? = null
    /**
     * Holds a reference to this wrapper for ad callbacks.
     */
    val listener: NativeAdListener = FacebookNativeListener(this)
    var mediaView: MediaView? = null
    var adIconView: AdIconView? = null
    var adInfo: NativeAdConfig? = null

    override fun bindTitle(view: TextView) {
        nativeAd?.let { view.text = it.adBodyText }
    }

    override fun unbindTitle(view: TextView) {
        nativeAd?.let { view.text = it.adHeadline }
    }

    override fun getAdData(): NativeAdConfig? {
        return adInfo
    }

    override fun getPlacementId(): String {
        return "fb"
    }

    @Deprecated("fb广告不用这个", ReplaceWith("setIcon(iconView: MediaView)"))
    override fun bindIcon(view: ImageView) {
        nativeAd?.run {
            try {
                // The icon view is added as a sibling of the given ImageView with its layout
                // params and kept for later registration; a parent that is not a ViewGroup throws,
                // and the error is reported.
                adIconView = AdIconView(view.context).also {
                    (view.parent as ViewGroup).addView(it,view.layoutParams)
                }
            }catch (e:Exception){
                ErrorReporter.report(e)
            }

        }
    }

    override fun unbindIcon(view: ImageView) {
        // nothing
    }

    override fun unbindView(view: View) {
        nativeAd?.let { ad ->
            when (view) {
                is TextView -> {
                    view.text = ad.adCallToAction
                }
                is Button -> {
                    view.text = ad.adCallToAction
                }
            }
        }
    }

    override fun registerView(context: Context, layout: FrameLayout) {
        nativeAd?.run {
            layout.removeAllViews()
            // Clearing first keeps a single AdChoicesView in the container across repeated calls.
            layout.addView(AdChoicesView(context, this, true))
        }
    }

    override fun bindView(view: View) {
        try {
            nativeAd?.registerViewForInteraction(view, mediaView, adIconView)
        }catch (e:Exception){

        }

    }

    override fun registerClickableViews(view: View?, list: List<View>) {
        try {
            // Registration needs a root view, at least one clickable view and a loaded ad;
            // otherwise nothing is registered.
            if (view == null || list.isNullOrEmpty() || nativeAd == null) {
                return
            }
            nativeAd?.registerViewForInteraction(view, mediaView, adIconView, list)
        }catch (e:Exception){

        }
    }

    override fun reset() {
        nativeAd?.destroy()
    }
}
