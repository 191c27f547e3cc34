/*
 * Receives the queried purchases. With none, a logged-in user has its status fetched and that
 * error code shown, and otherwise 0 is shown. A non-empty list has its first purchase restored,
 * and the whole list is handed to LoginResultHandler.
 */
package app.account3

import app.account.MainConfig
import app.account.purchase.PurchaseRecord
import app.account2.DomainUtils

class QueryPurchasesHandler(
    val presenter: AccountStatusHelper
) : Function1<ArrayList<PurchaseRecord>?, Unit> {
    override operator fun invoke(purchases: ArrayList<PurchaseRecord>?) {
        if (purchases == null || purchases.size <= 0) {
            if (MainConfig.getInstance().hasLogined()) {
                DomainUtils.fetchUserStatus { errorCode, _, _ ->
                    presenter.showResultDialog(errorCode)
                }
                return
            }
            presenter.showResultDialog(0)
            return
        }
        DomainUtils.restorePurchase(purchases[0], LoginResultHandler(this, purchases))
    }
}
