package app.flash.proxy.core.account

import app.account2.DomainUtils
import app.account3.AccountStatusHelper
import app.account3.QueryPurchasesHandler

/**
 * Goes on with the restore once the token check is done: the store's purchases are queried and
 * QueryPurchasesHandler ends in the helper's result dialog. A failed check shows that at once.
 */
class CheckTokenCallback(private val helper: AccountStatusHelper) : (Boolean) -> Unit {
    override fun invoke(valid: Boolean) {
        if (!valid) {
            helper.showResultDialog(-1)
            return
        }
        DomainUtils.loadPurchases(null, QueryPurchasesHandler(helper))
    }
}
