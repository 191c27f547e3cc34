/*
 * Bound to a purchase record and a text, and passes both to a view's onPurchaseSuccess when
 * invoked.
 */
package app.premium.guide

import app.account.purchase.PurchaseRecord

class ItemSelectLambda(
    private val item: PurchaseRecord,
    private val text: String
) : Function1<PurchaseView, Unit> {
    override fun invoke(view: PurchaseView) {
        view.onPurchaseSuccess(item, text)
    }
}
