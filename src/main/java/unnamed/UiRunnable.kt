/*
 * Both kinds follow one order: hide the loading overlay, then pick a dialog from the switch map's
 * case for the error. The switch maps are indexed by the error's ordinal, so each one needs an
 * entry for every PayError constant. A case of 0, or any value other than 1 or 2, shows connection
 * failed. Kind 0 calls the guide activity's own methods; kind 1 calls the PurchaseActivity static
 * helpers with the screen taken from the presenter's view.
 */
package unnamed

import app.premium.guide.PayErrorSwitchMap
import app.premium.guide.PremiumGuidePurchaseCallback2
import app.premium.guide.PurchaseErrorSwitchMap
import app.premium.guide.PurchasePurchaseCallback
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

/**
 * Shows a billing error on the UI thread, on the premium guide ([kind] 0) or the purchase screen
 * (1): the loading overlay goes away, and through the screen's error switch map a failed billing
 * setup asks to sign in to Google, a failed purchase offers to continue, and other errors show
 * connection failed.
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
                when (PayErrorSwitchMap.ERROR_CASES[error.ordinal]) {
                    1 -> it.showNotLoginGoogleDialog()
                    2 -> it.showVipNotCompleteDialog()
                    else -> it.showConnectionFailedDialog()
                }
            }
            1 -> (owner as PurchasePurchaseCallback).presenter.let { presenter ->
                val activity = presenter.view.getActivity() as PurchaseActivity
                PurchaseActivity.setLoadingState(activity, false)
                when (PurchaseErrorSwitchMap.ERROR_CASES[error.ordinal]) {
                    1 -> PurchaseActivity.showNotLoginGoogleDialog(activity)
                    2 -> PurchaseActivity.showVipNotCompleteDialog(activity, presenter)
                    else -> PurchaseActivity.showConnectionFailedDialog(activity)
                }
            }
        }
    }
}
