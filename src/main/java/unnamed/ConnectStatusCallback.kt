/*
 * Maps a boolean outcome and a numeric reason onto one of three screens. Reasons 10084 and 10088
 * always share the invalid-subscription path, and any other failure reason gets a generic
 * connection-failed path, except 10030 in kind 0. Kind 0 reaches everything through the login
 * handler's presenter, whose activity reference can yield null. Kinds 1 and 2 clear their loading
 * state on failure and refresh on success.
 */
package unnamed

import app.home.connect.ContainerHost
import app.account3.AccountStatusHelper
import app.home.connect.DismissDialogListener
import app.account3.LoginResultHandler
import app.vpn.client.main.subscription.ReconnectListener
import app.premium.guide.PremiumGuidePurchaseCallback2
import app.dialogs.MessageDialog
import com.flashvpn.fast.unblock.unlimited.proxy.R
import com.proxy.flash.vpn.purchase.ui.PurchaseActivity

/**
 * kind picks the screen: 0 the login result handler, 1 the premium guide, 2 the purchase screen.
 * Each refreshes on success and shows an error dialog on failure.
 */
class ConnectStatusCallback(
    val kind: Int,
    val target: Any?
) : Function2<Boolean, Int, Unit> {
    /**
     * status true means success; reason is only consulted when status is false.
     */
    override fun invoke(status: Boolean, reason: Int) {
        when (this.kind) {
            0 -> {
                val handler = this.target as LoginResultHandler
                // Runs before the status check, so on both outcomes the dialog is dismissed and a
                // ContainerHost reloaded, but only while the activity is still available.
                val activity = handler.parent.presenter.activityReference.get()
                if (activity != null) {
                    AccountStatusHelper.dismissDialog(handler.parent.presenter)
                    if (activity is ContainerHost) activity.reload()
                }
                if (!status) {
                    if (reason == 10084 || reason == 10088) {
                        // The activity is read again here; if it is gone, no dialog is shown.
                        val context = handler.parent.presenter.activityReference.get() ?: return
                        val msg = context.getString(R.string.invalid_subscription)
                        val ok = context.getString(R.string.ok)
                        val detail = context.getString(R.string.invalid_contact)
                        // Both failure dialogs take identical arguments apart from the two message
                        // strings and the listener: ReconnectListener here, DismissDialogListener
                        // in the generic branch.
                        val dialog = MessageDialog(context, R.style.MyDialog, msg, R.color.error_tip_title, 0,
                            detail, 1, true, false, ok, R.color.app_theme, null, R.color.account_text, false)
                        dialog.setListener(ReconnectListener(context))
                        dialog.show()
                    } else if (reason == 10030) {
                        // 10030 is handed to the presenter's own result dialog with that reason,
                        // while success passes 0 on the line below.
                        handler.parent.presenter.showResultDialog(reason)
                    } else {
                        val context = handler.parent.presenter.activityReference.get() ?: return
                        val msg = context.getString(R.string.connection_failed)
                        val ok = context.getString(R.string.ok)
                        val detail = context.getString(R.string.remind_to_restore)
                        val dialog = MessageDialog(context, R.style.MyDialog, msg, R.color.error_tip_title, 0,
                            detail, 1, true, false, ok, R.color.app_theme, null, R.color.account_text, false)
                        dialog.setListener(DismissDialogListener())
                        dialog.show()
                    }
                } else {
                    // Success shows the result dialog with 0 instead of a MessageDialog.
                    handler.parent.presenter.showResultDialog(0)
                }
            }
            1 -> {
                val premiumGuideActivity = (this.target as PremiumGuidePurchaseCallback2).activity
                if (!status) {
                    // The loading indicator is hidden only on failure; success calls
                    // refreshGuideDelayed instead.
                    premiumGuideActivity.setLoadingVisible(false)
                    if (reason == 10084 || reason == 10088) premiumGuideActivity.showInvalidSubscriptionDialog() else premiumGuideActivity.showConnectionFailedDialog()
                } else premiumGuideActivity.refreshGuideDelayed()
            }
            2 -> {
                val purchaseActivity = this.target as PurchaseActivity
                if (!status) {
                    // Same outcome split as kind 1, done through PurchaseActivity's static
                    // helpers.
                    purchaseActivity.setLoadingState(false)
                    if (reason == 10084 || reason == 10088) PurchaseActivity.showInvalidSubscriptionDialog(purchaseActivity) else PurchaseActivity.showConnectionFailedDialog(purchaseActivity)
                } else PurchaseActivity.refreshPlans(purchaseActivity)
            }
            else -> throw NullPointerException()
        }
    }
}
