/*
 * Handles the user-info fetch after a successful guide purchase. On error, it passes the activity
 * and an ActivityAction built from 26 and this handler to UserStateHelper.disconnectThenNotify.
 * Otherwise, it refreshes the guide.
 */
package app.premium.guide


import unnamed.ActivityAction
import app.account.UserStateHelper
import com.proxy.flash.vpn.connect.api.entity.ResultData
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity

class PremiumGuideResultHandler(
    val owner: PremiumGuidePurchaseCallback
) : Function2<ResultData<*>?, Boolean, Unit> {
    override operator fun invoke(t: ResultData<*>?, isError: Boolean) {
        if (isError) {
            UserStateHelper.disconnectThenNotify(owner.flow.getActivity(), ActivityAction(26, this))
        } else {
            PremiumGuideActivity.refreshGuide(owner.flow.getActivity())
        }
    }
}
