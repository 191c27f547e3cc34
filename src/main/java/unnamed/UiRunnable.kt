package unnamed

import app.premium.guide.PremiumGuidePurchaseCallback2
import app.premium.guide.PurchasePurchaseCallback
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

/**
 * Shows a billing error on the UI thread: the loading overlay goes away and the
 * connection-failed dialog opens, on the premium guide ([kind] 0) or the purchase screen (1).
 */
class UiRunnable(
    private val kind: Int,
    private val owner: Any,
    private val error: PurchaseHelper.PayError,
    private val message: String
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (owner as PremiumGuidePurchaseCallback2).activity.let {
                it.setLoadingVisible(false)
                it.showConnectionFailedDialog()
            }
            1 -> ((owner as PurchasePurchaseCallback).presenter.view.getActivity() as PurchaseActivity).let {
                PurchaseActivity.setLoadingState(it, false)
                PurchaseActivity.showConnectionFailedDialog(it)
            }
        }
    }
}
