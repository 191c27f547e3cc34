/*
 * Wraps an AdMob UnifiedNativeAd for one ad position and fills the base class's view hooks from
 * it. Callers assign the loaded ad and its config through the public nativeAd and adConfig fields.
 * Most bind methods dereference nativeAd with !!, so it must be set before they run. Registering
 * clickable views attaches the ad to a UnifiedNativeAdView, then strips click listeners from the
 * other views, keeping the chosen ones and the group's last child.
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
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.proxy.flash.vpn.ad.adenum.AdPosition

class AdmobNativeAd(position: AdPosition) : NativeAdBase(position) {

    var nativeAd: UnifiedNativeAd? = null
    var adConfig: NativeAdConfig? = null
    /**
     * The listener is given this wrapper, so impressions it sees can refer back to this ad.
     */
    val adListener: AdListener = AdMobImpressionListener(this)

    /**
     * The title binds to the ad body, while unbindTitle shows the headline instead.
     */
    override fun bindTitle(titleTextView: TextView) {
        titleTextView.text = nativeAd!!.body
        titleTextView.visibility = View.VISIBLE
    }

    override fun unbindTitle(titleTextView: TextView) {
        titleTextView.text = nativeAd!!.headline
        titleTextView.visibility = View.VISIBLE
    }

    override fun getAdData() = adConfig

    override fun getPlacementId(): String {
        // Extras holding a "social_context" key are reported as "fb", and everything else as
        // "admob".
        return if (nativeAd?.extras?.containsKey("social_context") == true) "fb"
        else "admob"
    }

    override fun bindIcon(adIcon: ImageView) {
        val iconDrawable = nativeAd?.icon?.drawable
        adIcon.setImageDrawable(iconDrawable)
        adIcon.visibility = View.VISIBLE
    }

    override fun unbindIcon(adIcon: ImageView) {
        throw Exception()
    }

    override fun registerView(context: Context, layout: FrameLayout) {
        layout.removeAllViews()
    }

    override fun bindView(view: View) {
        if (view is UnifiedNativeAdView) {
            view.setNativeAd(nativeAd!!)
        }
    }

    override fun unbindView(view: View) {
        if (view is TextView) {
            view.text = nativeAd!!.callToAction;
        } else if (view is Button) {
            view.text = nativeAd!!.callToAction;
        }
        view.visibility = View.VISIBLE
    }

    override fun registerClickableViews(
        nativeAdView: View?,
        clickableViews: List<View>
    ) {
        if (nativeAdView is UnifiedNativeAdView) {
            nativeAdView.setNativeAd(nativeAd!!)
        }

        if (!clickableViews.isEmpty()) {
            // With a non-empty list, nativeAdView must be a non-null ViewGroup, otherwise this
            // cast throws.
            val group = nativeAdView as ViewGroup
            val lastChild = group.getChildAt(group.childCount - 1)

            clearClickListeners(nativeAdView, clickableViews, lastChild)
        }
    }

    override fun reset() {
        nativeAd?.destroy()
    }

    // Removes click listeners from every view outside the given list, leaving the last child view untouched
    fun clearClickListeners(childView: View, selectedViews: List<View>, lastChildView: View) {
        // Returning here also leaves every descendant of the last child untouched.
        if (childView == lastChildView) {
            return
        }
        // A listed view keeps its listener, and its subtree is not visited, so views nested in it
        // stay clickable too.
        if (!selectedViews.contains(childView)) {
            childView.setOnClickListener(null)
            if (childView is ViewGroup) {
                for (i in 0 until childView.childCount) {
                    clearClickListeners(childView.getChildAt(i), selectedViews, lastChildView)
                }
            }
        }
    }
}
