/*
 * Reacts to a purchase check on the premium guide screen. Success or code 10083 fetches product
 * details for the item. Any failure hides the loading view and shows a dialog chosen by code,
 * while success goes on to fetch user info through PremiumGuideResultHandler.
 */
package app.premium.guide

import app.account.purchase.PurchaseRecord
import app.account2.DomainUtils
import com.proxy.flash.vpn.purchase.ui.PremiumGuideActivity

class PremiumGuidePurchaseCallback(
    val flow: PremiumGuidePurchaseCallback2,
    private val item: PurchaseRecord
) : Function2<Boolean, Int, Unit>, Function3<Boolean, Int, com.proxy.flash.vpn.connect.api.entity.UserStatusInfo?, Unit> {
    /**
     * The three-argument form ignores the user info and delegates, so one object can serve both
     * callback shapes.
     */
    override fun invoke(success: Boolean, errorCode: Int, info: com.proxy.flash.vpn.connect.api.entity.UserStatusInfo?) = invoke(success, errorCode)

    override fun invoke(success: Boolean, errorCode: Int) {
        // Code 10083 fetches details although it counts as a failure, so it also shows the
        // connection-failed dialog below.
        if (success || errorCode == 10083) {
            val helper = PremiumGuideActivity.getPurchaseHelper(flow.getActivity())
            if (helper != null) {
                helper.fetchProductDetails(item)
            }
        }
        if (!success) {
            PremiumGuideActivity.setLoadingVisible(flow.getActivity(), false)
            // Codes 10084 and 10088 show the invalid-subscription dialog. Every other failure code
            // shows the connection-failed dialog.
            if (errorCode == 10084 || errorCode == 10088) {
                PremiumGuideActivity.showInvalidSubscriptionDialog(flow.getActivity())
            } else {
                PremiumGuideActivity.showConnectionFailedDialog(flow.getActivity())
            }
        } else {
            DomainUtils.fetchUserInfo(PremiumGuideResultHandler(this))
        }
    }
}
