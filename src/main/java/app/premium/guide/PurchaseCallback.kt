/*
 * Mirrors the guide callback for PurchaseActivity. Success or 10083 posts a PurchaseHelperAction
 * to the activity. Failures clear the loading state and pick a dialog by code, and success fetches
 * user info through PurchaseResultHandler.
 */
package app.premium.guide

import app.account.purchase.PurchaseRecord
import unnamed.PurchaseResultHandler as PurchaseHelperAction
import app.account2.DomainUtils
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

class PurchaseCallback(
    val activity: PurchaseActivity,
    val item: PurchaseRecord
) : Function2<Boolean, Int, Unit> {
    override fun invoke(success: Boolean, errorCode: Int) {
        // With 10083 the action is posted, and the connection-failed dialog is also shown, since
        // 10083 is neither 10084 nor 10088.
        if (success || errorCode == 10083) {
            activity.postAction(PurchaseHelperAction(0, this))
        }
        if (!success) {
            PurchaseActivity.setLoadingState(activity, false)
            if (errorCode == 10084 || errorCode == 10088) {
                PurchaseActivity.showInvalidSubscriptionDialog(activity)
            } else {
                PurchaseActivity.showConnectionFailedDialog(activity)
            }
        } else {
            DomainUtils.fetchUserInfo(PurchaseResultHandler(this))
        }
    }
}
