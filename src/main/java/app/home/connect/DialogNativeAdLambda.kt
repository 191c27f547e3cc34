/*
 * Starts loading the dialog native ad for an ad view and also asks the activity's ad cache helper
 * to load the same position. The view is hidden first. The loaded ad goes through the callback
 * listener to the binder lambda, which shows and fills the view. The helper is created on first
 * use.
 */
package app.home.connect

import android.view.View
import com.proxy.flash.vpn.ad.AdFrameLayout
import com.proxy.flash.vpn.ad.adenum.AdPosition
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.home.ui.MainActivity
import app.ad.loader.AdCache
import app.ads.AdCallbackListener

class DialogNativeAdLambda(
    private val mainActivity: MainActivity,
    private val adView: View
): (HomePresenter)->Unit? {
    override operator fun invoke(presenter: HomePresenter) =
        AdPosition.DIALOG_NATIVE.let { position ->
            val adContainer = adView.findViewById<View>(com.flashvpn.fast.unblock.unlimited.proxy.R.id.ad_container) as AdFrameLayout
            // The view stays hidden until the binder makes it visible for a native ad.
            adView.visibility = View.GONE
            val manager = presenter.adController
            
            // 创建广告回调监听器
            val onAdLoaded = NativeAdBinderLambda(presenter, adView, adContainer, position)
            val callback = AdCallbackListener(onAdLoaded)
            
            // 加载广告
            manager.adLoader.load(
                APP.appContext, 
                position, 
                callback
            )
            
            // 触发广告帮助类请求广告
            if (null == mainActivity.adHelper) {
                mainActivity.adHelper = AdCache()
            }
            // The lambda returns Unit here, or null when the helper is null.
            mainActivity.adHelper?.let { helper ->
                helper.load(APP.appContext, AdPosition.DIALOG_NATIVE)
                Unit
            }
        }
}
