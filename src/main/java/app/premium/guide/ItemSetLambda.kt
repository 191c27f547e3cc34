/*
 * Bound to a purchase record, and passes it to a view's onPurchaseRestored when invoked.
 */
package app.premium.guide

import app.account.purchase.PurchaseRecord

class ItemSetLambda(
    private val item: PurchaseRecord
) : Function1<PurchaseView, Unit> {
    override fun invoke(view: PurchaseView) {
        view.onPurchaseRestored(item)
    }
}
