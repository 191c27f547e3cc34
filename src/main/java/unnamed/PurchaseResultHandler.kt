/*
 * Handles a purchase step on a PurchasePresenter, with mode choosing how owner is used. Mode 0
 * consumes the item of a PurchaseCallback through the presenter's purchase helper, which is
 * skipped when the helper is null. Any other mode reads the plan picked in a PurchaseActivity,
 * tracks the matching analytics event and starts the subscription purchase.
 */
package unnamed

import app.analytics2.AnalyticsManager
import app.premium.guide.PurchaseCallback
import app.premium.guide.PurchasePresenter
import com.proxy.flash.vpn.purchase.SkuCategory
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

class PurchaseResultHandler(
    private val mode: Int,
    private val owner: Any,
) : (PurchasePresenter) -> Unit {

    override fun invoke(presenter: PurchasePresenter) {
        if (mode == 0) {
            val purchase = (owner as PurchaseCallback).item
            presenter.purchaseHelper?.consumePurchase(purchase, NullableBooleanCallback(2, null))
            return
        }
        // A plan other than month, week or year does nothing: it is neither tracked nor purchased.
        when (PurchaseActivity.getSelectedPlan(owner as PurchaseActivity)) {
            "month" -> {
                AnalyticsManager.getInstance().trackAction("payment_month_success")
                presenter.purchase(SkuCategory.SKU_SUB_MONTHLY)
            }

            "week" -> {
                AnalyticsManager.getInstance().trackAction("payment_week_success")
                presenter.purchase(SkuCategory.SKU_SUB_WEEK)
            }

            "year" -> {
                AnalyticsManager.getInstance().trackAction("payment_year_success")
                presenter.purchase(SkuCategory.SKU_SUB_YEAR)
            }
        }
    }
}
