/*
 * Turns one IabHelper purchase result into a call on the PurchaseHelper's callback.
 */
package app.client.core.main.account

import app.account.purchase.PurchaseRecord
import app.account.purchase.PurchaseResult
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.base.IabHelper

/**
 * The end of a purchase flow: a purchase goes to the helper's callback with its signature, a
 * failure as ERROR_PURCHASE_FAILED.
 */
class PurchaseFinishedListener(private val helper: PurchaseHelper) : IabHelper.OnIabPurchaseFinishedListener {
    override fun onIabPurchaseFinished(result: PurchaseResult, purchase: PurchaseRecord?) {
        // A success result without a purchase is treated as a failure.
        if (result.isSuccess && purchase != null) {
            // If the helper has no callback, the outcome is dropped.
            helper.getCallback()?.onPurchaseSuccess(purchase, purchase.signature)
        } else {
            helper.getCallback()?.onError(PurchaseHelper.PayError.ERROR_PURCHASE_FAILED, result.message)
        }
    }
}
