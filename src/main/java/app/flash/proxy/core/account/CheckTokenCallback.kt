/*
 * Receives the token check's Boolean once; the purchase load runs whatever the answer, after
 * requestToken when the token was refused, with null as its first argument and a
 * QueryPurchasesHandler over the same helper.
 */
package app.flash.proxy.core.account

import app.account2.DomainUtils
import app.account3.AccountStatusHelper
import app.account3.QueryPurchasesHandler

/**
 * Goes on with the restore once the token check is done: the store's purchases are queried and
 * QueryPurchasesHandler ends in the helper's result dialog. As for ActionGate, true from the check
 * means that the stored token was refused, and a new one is requested first.
 */
class CheckTokenCallback(private val helper: AccountStatusHelper) : (Boolean) -> Unit {
    override fun invoke(needsNewToken: Boolean) {
        if (needsNewToken) {
            DomainUtils.requestToken()
        }
        DomainUtils.loadPurchases(null, QueryPurchasesHandler(helper))
    }
}
