/*
 * Kind 6 does nothing while purchaseHelper is null, so the purchase depends on billing setup
 * having stored the helper. For kind 3, ad must be a NativeAdBase. Any other kind does nothing.
 */
package unnamed

import ads.nativead.NativeAdBase
import app.home.connect.WelcomeAdLoadListener
import app.premium.guide.PurchasePresenter
import com.proxy.flash.vpn.purchase.SkuCategory

/**
 * Runs once a step has finished: [kind] 3 shows the welcome screen's loaded native ad [ad], 6
 * starts buying the category [ad] once billing is set up.
 */
class ProgressCallback(private val kind: Int, private val owner: Any, private val ad: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            3 -> (owner as WelcomeAdLoadListener).activity.onAdLoaded(ad as NativeAdBase)
            6 -> (owner as PurchasePresenter).let { it.purchaseHelper?.launchPurchaseFlow(it.view.getActivity(), ad as SkuCategory) }
        }
    }
}
