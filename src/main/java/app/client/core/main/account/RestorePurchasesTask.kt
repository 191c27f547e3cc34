/*
 * Each run starts a new thread that consumes the purchases through ConsumeTask. It passes
 * ConsumeTask a main-looper Handler and the listener that reports to callback.
 */
package app.client.core.main.account

import android.os.Handler
import android.os.Looper
import app.account.purchase.ConsumeTask
import app.account.purchase.PurchaseRecord
import app.account.purchase.PurchaseResult
import com.proxy.flash.vpn.purchase.PurchaseHelper
import com.proxy.flash.vpn.purchase.base.IabHelper

/**
 * Consumes the given purchases off the main thread and reports whether all of them were consumed.
 */
class RestorePurchasesTask(
    private val helper: PurchaseHelper,
    private val purchases: ArrayList<PurchaseRecord>,
    private val callback: ((Boolean) -> Unit)?
) : Runnable {
    override fun run() {
        // Without an IabHelper the task returns here and the callback is never called.
        val iab = helper.iabHelper ?: return
        // An empty result list counts as all consumed, which reports true.
        val done = IabHelper.OnConsumeMultiFinishedListener { _, results ->
            callback?.invoke(results.all { (it as PurchaseResult).isSuccess })
        }
        Thread(ConsumeTask(iab, purchases, null, Handler(Looper.getMainLooper()), done)).start()
    }
}
