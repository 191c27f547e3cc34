/*
 * Passes a DelayedActionLambda to the presenter's runWithHandler and returns that call's result.
 */
package app.premium.guide

import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

class ActivityDispatchLambda(
    val activity: PurchaseActivity
) : Function1<PurchasePresenter, Any> {
    override operator fun invoke(presenter: PurchasePresenter): Any {
        return presenter.runWithHandler(DelayedActionLambda(this))
    }
}
