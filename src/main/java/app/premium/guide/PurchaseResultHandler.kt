/*
 * Handles user info fetched after a successful purchase. On error, it passes the activity and an
 * ActivityAction built from 28 and this handler to UserStateHelper.disconnectThenNotify.
 * Otherwise, it refreshes the plans on the owner's activity.
 */
package app.premium.guide


import unnamed.ActivityAction
import app.account.UserStateHelper
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

class PurchaseResultHandler(
    val owner: PurchaseCallback
) : Function2<ResultData<*>?, Boolean, Unit> {
    override operator fun invoke(t: ResultData<*>?, isError: Boolean) {
        if (isError) {
            UserStateHelper.disconnectThenNotify(owner.activity, ActivityAction(28, this))
        } else {
            PurchaseActivity.refreshPlans(owner.activity)
        }

    }
}
