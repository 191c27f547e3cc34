/*
 * Only the first purchase is restored, and the restore's callback does nothing.
 */
package app.account2

import app.account.purchase.PurchaseRecord

/**
 * When the user status could not be loaded: restores the store's purchases with the backend, then
 * reports no account tip.
 */
internal class PurchaseStatusCallback(private val requestPost: (Int) -> Unit) : (ArrayList<PurchaseRecord>) -> Unit {
    override fun invoke(purchases: ArrayList<PurchaseRecord>) {
        purchases.firstOrNull()?.let { DomainUtils.restorePurchase(it) { _, _, _ -> } }
        // This runs right after restorePurchase returns, without waiting for its result.
        requestPost(0)
    }
}
