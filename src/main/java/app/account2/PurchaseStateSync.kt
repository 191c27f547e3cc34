/*
 * Each loaded purchase is uploaded with a null callback, so no upload outcome is reported back.
 */
package app.account2

/**
 * Sends the purchases that the store holds for this user to the backend.
 */
internal class PurchaseStateSync {
    fun run() {
        DomainUtils.loadPurchases { purchases ->
            purchases.forEach { DomainUtils.uploadPurchase(it, null) }
        }
    }
}
