/*
 * Runs synchronously. It consumes each purchase through a new IabHelper and collects one
 * PurchaseResult per SKU. It then disposes the helper and calls back with the map, which is empty
 * when there were no purchases.
 */
package app.account2

import app.account.purchase.PurchaseRecord
import app.account.purchase.PurchaseResult
import com.proxy.flash.vpn.base.APP
import com.proxy.flash.vpn.purchase.base.IabException
import com.proxy.flash.vpn.purchase.base.IabHelper

/**
 * Consumes the given purchases with the store and reports the result of each, by SKU.
 */
internal class PurchaseQuery(
    private val purchases: ArrayList<PurchaseRecord>,
    private val callback: (HashMap<String, PurchaseResult>?) -> Unit
) {
    fun run() {
        val helper = IabHelper(APP.context, "")
        val results = HashMap<String, PurchaseResult>()
        for (purchase in purchases) {
            // Results are keyed by SKU, so a later purchase with the same SKU replaces the earlier
            // entry.
            results[purchase.sku] = try {
                helper.consume(purchase)
                PurchaseResult(0, "Successful consume of sku " + purchase.sku)
            } catch (e: IabException) {
                e.result
            }
        }
        helper.dispose()
        callback(results)
    }
}
