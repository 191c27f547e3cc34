/*
 * Delivers the result of a single consume to the single-purchase listener; it is posted to the
 * handler by ConsumeTask and runs on that handler's thread.
 */
package app.account.purchase;

import com.proxy.flash.vpn.purchase.base.IabHelper;

import java.util.List;

public class ConsumeResultRunnable implements Runnable {
    public final ConsumeTask task;
    public final List results;

    public ConsumeResultRunnable(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    @Override
    public void run() {
        // Only element 0 of purchases and results is read, so both lists must hold at least one
        // entry.
        task.consumeListener.onPurchaseResult((PurchaseRecord) task.purchases.get(0),
                (PurchaseResult) results.get(0));
    }
}
