/*
 * An IabHelper setup listener that marks the helper ready and then continues the pending work.
 */
package app.client.core.main.account

import app.account.purchase.PurchaseResult
import app.account3.PurchaseSession
import app.account3.syncPurchases
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.base.IabHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * When billing is set up: runs the pending step, or else reads the store's purchases off the main
 * thread; a failed setup is reported as ERROR_GOOGLE_INIT.
 */
class SetupFinishedListener(
    private val helper: PurchaseHelper,
    private val res: (() -> Unit)?
) : IabHelper.OnIabSetupFinishedListener {
    override fun onIabSetupFinished(result: PurchaseResult) {
        if (!result.isSuccess) {
            // ready keeps its previous value when setup fails.
            helper.getCallback()?.onError(PurchaseHelper.PayError.ERROR_GOOGLE_INIT, result.message)
            return
        }
        // This is set before the pending step runs, so that step already sees the helper as ready.
        helper.ready = true
        if (res != null) {
            res.invoke()
        } else {
            // GlobalScope ties the sync to no lifecycle; it runs on the IO dispatcher until it
            // finishes.
            GlobalScope.launch(Dispatchers.IO) { syncPurchases(PurchaseSession(helper)) }
        }
    }
}
