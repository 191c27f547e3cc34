/*
 * Handles the result of restoring the first queried purchase: on failure or a null user it shows
 * the error code, and on success it reconciles the returned user with any saved login.
 * QueryPurchasesHandler creates it with itself and the purchase list, so every presenter call goes
 * through parent.
 */
package app.account3


import unnamed.ConnectStatusCallback
import app.account.MainConfig
import app.account.purchase.PurchaseRecord
import app.account2.DomainUtils
import com.proxy.flash.vpn.connect.api.entity.UserStatusInfo

class LoginResultHandler(
    val parent: QueryPurchasesHandler,
    private val items: ArrayList<PurchaseRecord>
) : Function3<Boolean, Int, UserStatusInfo?, Unit> {
    override operator fun invoke(success: Boolean, errorCode: Int, userInfo: UserStatusInfo?) {
        if (!success || userInfo == null) {
            parent.presenter.showResultDialog(errorCode)
            return
        }
        // When already logged in, the user is applied and 0 is shown only if no email is saved or
        // the saved email equals the returned one. A returned user with no email, or a different
        // email, opens the account chooser instead.
        if (MainConfig.getInstance().getBoolean("has_logined", false)) {
            val savedEmail = MainConfig.getInstance().userEmail
            if (savedEmail == null || savedEmail.length == 0) {
                        parent.presenter.updateUserStatus(userInfo)
                        parent.presenter.showResultDialog(0)
            } else {
                if (userInfo.isEmailNull) {
                    AccountStatusHelper.showAccountChooser(parent.presenter, userInfo)
                } else if (savedEmail == userInfo.email) {
                    parent.presenter.updateUserStatus(userInfo)
                    parent.presenter.showResultDialog(0)
                } else {
                    AccountStatusHelper.showAccountChooser(parent.presenter, userInfo)
                }
                // The presenter's dialog is dismissed only on the saved-email branch, after
                // whichever outcome was chosen.
                val dialog = parent.presenter.dialog
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            return
        }
        // Reached only when not logged in. items is never empty here, because
        // QueryPurchasesHandler returns early on an empty list.
        DomainUtils.verifyPurchase(this.items.get(0), ConnectStatusCallback(0, this))
    }
}
