/*
 * Holds the views of one native ad and binds them to the ad object. setAd must run first. For an
 * AdmobNativeAd it puts a UnifiedNativeAdView wrapper at child 0 that holds the other children;
 * for any other ad it unwraps such a wrapper and drops it. Each bind method then finds a view by
 * id, shows it, hands it to the ad and, for AdMob, also sets it on the wrapper. It returns the
 * view so callers can pass it to registerClickableViews.
 */
package com.proxy.flash.vpn.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.core.view.children
import app.util.CoroutineResultUtil
import com.facebook.ads.MediaView
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import ads.nativead.AdmobNativeAd
import ads.nativead.FacebookNativeAd
import ads.nativead.NativeAdBase

class AdFrameLayout : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Non-null only while an AdmobNativeAd is set; the bind methods skip the wrapper calls when it
     * is null.
     */
    private var adView: UnifiedNativeAdView? = null

    var nativeAd: NativeAdBase? = null

    fun setAd(ad: NativeAdBase) {
        nativeAd = ad
        val view = nativeAd as? AdmobNativeAd
        if (view != null) {
            adView = null
            var createdView: UnifiedNativeAdView? = null
            val child = getChildAt(0)
            if (child is UnifiedNativeAdView) {
                adView = child
            } else {
                // -1 for both sides is MATCH_PARENT, so the wrapper fills this layout.
                adView = UnifiedNativeAdView(context)
                addView(adView, 0, LayoutParams(-1, -1))
                createdView = adView
            }
            // Only a newly created ad view takes over the other children
            createdView?.let {
                val size = childCount
                if (size > 1) {
                    // With three children before the wrapper was added, childCount is 4, and
                    // indices 1 to 3 move into the wrapper in their order.
                    moveChildren(this, it, 1, size - 1)
                }
            }
        } else {
            // Other ad types must not find an AdMob wrapper at index 0, so it is emptied and
            // removed, and the bind methods no longer register with it.
            adView = null
            val child = getChildAt(0)
            if (child is UnifiedNativeAdView) {
                moveChildren(child, this, 0, child.childCount)
                removeView(child)
            }
        }
    }

    fun registerClickViews() {
        val ad = nativeAd ?: return
        if (ad is AdmobNativeAd) {
            // For AdMob the wrapper at child 0 is passed; the other types use this layout itself.
            ad.bindView(getChildAt(0))
        } else {
            ad.bindView(this)
        }
    }

    fun registerClickableViews(viewList: List<View>) {
        val ad = nativeAd ?: return
        if (ad is AdmobNativeAd) {
            ad.registerClickableViews(getChildAt(0), viewList)
        } else {
            ad.registerClickableViews(this, viewList)
        }
    }

    fun bindAdChoice(@IdRes resId: Int) {
        nativeAd ?: return
        // The view with this id must be a FrameLayout, or the cast fails.
        val view = findViewById<View>(resId) as FrameLayout
        view.visibility = View.VISIBLE
        nativeAd?.registerView(context, view)
    }

    fun bindCallToAction(@IdRes resId: Int): View {
        val cta = findViewById<View>(resId)
        // Each bind method needs setAd to have run, since the ad is read with a non-null
        // assertion.
        nativeAd!!.unbindView(cta)
        cta.visibility = View.VISIBLE
        adView?.setCallToActionView(cta)
        return cta
    }

    fun bindBody(@IdRes resId: Int): View {
        val summary = findViewById<TextView>(resId)
        nativeAd!!.bindTitle(summary)
        summary.visibility = View.VISIBLE
        adView?.setBodyView(summary)
        return summary
    }

    fun bindIcon(@IdRes resId: Int): View {
        val adIcon = findViewById<ImageView>(resId)
        adIcon.visibility = View.VISIBLE
        nativeAd!!.bindIcon(adIcon)
        if (nativeAd is AdmobNativeAd) {
            adView?.setIconView(adIcon)
        }
        return adIcon
    }

    fun bindHeadline(@IdRes resId: Int): View {
        val headline = findViewById<TextView>(resId)
        nativeAd!!.unbindTitle(headline)
        headline.visibility = View.VISIBLE
        adView?.setHeadlineView(headline)
        return headline
    }

    /**
     * Width from the size callback. It is used before the view's own width, so the retry in
     * fitAspectRatio sees the measured value.
     */
    var imageWidth: Int = 0

    // Resizes the view to a 1.91:1 ratio, waiting for its size if it is not known yet
    private fun <T : View> T.fitAspectRatio(): T {
        var height = this.height
        var width = imageWidth//首先快速拿suggestW
        if (width <= 0) width = this.width
        // Width 382 and height 300 give h 200, so the view becomes 382 by 200. Width 382 and
        // height 150 give h 200, which is above 150, so the width shrinks to 286 and the height
        // stays 150.
        if (width > 0 && height > 0) {
            val h = (width / 1.91f).toInt()
            if (h > height) width = (height * 1.91).toInt()
            else height = h
            layoutParams?.let {
                it.width = width
                it.height = height
                requestLayout()
            }
        } else {
            // When either side is still zero, the measured width is stored and the method runs
            // again once the size is known.
            CoroutineResultUtil.waitForSize(this@AdFrameLayout.context, this) { w, h ->
                imageWidth = w
                fitAspectRatio()
            }
        }
        return this
    }

    fun bindMedia(@IdRes image: Int, @IdRes video: Int): View {
        val imgView = findViewById<View>(image) as ImageView
        // An id of zero or less means there is no video view.
        val mediaView = if (video <= 0) null else findViewById<View>(video) as MediaView
        val boundView: View
        when {
            nativeAd is FacebookNativeAd && mediaView != null -> {
                mediaView.fitAspectRatio()
                mediaView.visibility = View.VISIBLE
                imgView.visibility = View.GONE
                val view = nativeAd as FacebookNativeAd
                // The media view is set on the ad only when its nativeAd is non-null.
                if (view.nativeAd != null) {
                    view.mediaView = mediaView
                }
                boundView = mediaView
            }
            nativeAd is AdmobNativeAd ->
                run {
                    imgView.fitAspectRatio()

                    var googleMediaView: com.google.android.gms.ads.formats.MediaView?
                    val parent = imgView.parent as ViewGroup
                    // An AdMob media view already beside the image is reused. Otherwise one is
                    // created with the image's layout params, and the other media view is hidden.
                    googleMediaView = parent.children.firstOrNull {
                        it is com.google.android.gms.ads.formats.MediaView
                    } as com.google.android.gms.ads.formats.MediaView?
                    if (googleMediaView == null) {
                        googleMediaView = com.google.android.gms.ads.formats.MediaView(context)
                        googleMediaView.layoutParams = imgView.layoutParams
                        googleMediaView.visibility = View.VISIBLE
                        parent.addView(googleMediaView)

                        mediaView?.visibility = View.GONE
                    }

                    // Without a wrapper the AdMob media view is still returned, but it gets no
                    // content.
                    adView?.let {
                        it.mediaView = googleMediaView
                        val view = nativeAd as AdmobNativeAd
                        val shownMediaView = it.mediaView
                        shownMediaView.setMediaContent(view.nativeAd?.mediaContent)
                        shownMediaView.visibility = View.VISIBLE
                    }
                    boundView = googleMediaView
                }
            else -> {
                // Ads of other types, and Facebook ads without a video view, keep the plain image
                // view.
                nativeAd!!.unbindIcon(imgView)
                boundView = imgView
            }
        }
        return boundView
    }

    /**
     * end is a count, not an index: children start to start + end - 1 move. Removing from the
     * highest index down keeps the lower indices valid. The list then holds the views in reverse,
     * so reading it backwards appends them to target in their first order. For example, start 1
     * and end 3 remove 3, 2, 1 and add 1, 2, 3.
     */
    private fun moveChildren(source: ViewGroup, target: ViewGroup, start: Int, end: Int) {
        val oldViews = ArrayList<View>()
        for (i in (start + end - 1) downTo start) {
            val view = source.getChildAt(i)
            oldViews.add(view)
            source.removeViewAt(i)
        }
        for (i in oldViews.indices.reversed()) {
            target.addView(oldViews[i])
        }
    }
}
