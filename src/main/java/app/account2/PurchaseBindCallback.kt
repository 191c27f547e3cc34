/*
 * A callback for the store's purchase list that always ends by calling requestPost with an account
 * tip code.
 */
package app.account2

import app.account.purchase.PurchaseRecord
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo
import com.proxy.flash.vpn.purchase.PurchaseHelper

/**
 * For a free user: a purchase that the store still holds is bound to the account through the
 * backend; without one the user's expiry decides the account tip.
 */
internal class PurchaseBindCallback(
    private val body: ResultData<UserStatusInfo>,
    private val requestPost: (Int) -> Unit,
    private val helper: PurchaseHelper,
    private val type: String?
) : (ArrayList<PurchaseRecord>) -> Unit {
    override fun invoke(purchases: ArrayList<PurchaseRecord>) {
        // Only the first purchase is used, and any others in the list are ignored.
        val purchase = purchases.firstOrNull()
        if (purchase == null) {
            requestPost(DomainUtils.resolveStatus(body))
        } else {
            // Both results of the verification are ignored, so tip 0 follows whether or not it
            // succeeded.
            DomainUtils.verifyPurchase(purchase) { _, _ -> requestPost(0) }
        }
    }
}
