/*
 * Consumes a list of purchases one after another on the calling thread, collecting one
 * PurchaseResult per purchase. It then ends the helper's async operation and, unless the helper
 * has been disposed, posts the collected results through the handler. A ConsumeResultRunnable is
 * posted for the single-purchase listener and a ConsumeListRunnable for the multi-purchase
 * listener. Either, both or neither listener may be set.
 */
package app.account.purchase;

import android.os.Handler;

import com.proxy.flash.vpn.purchase.base.IabException;
import com.proxy.flash.vpn.purchase.base.IabHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Consumes the given purchases and posts the results to the handler.
 */
public class ConsumeTask implements Runnable {
    public final IabHelper helper;
    public final List purchases;
    public final IabHelper.OnConsumeFinishedListener consumeListener;
    public final Handler handler;
    public final IabHelper.OnConsumeMultiFinishedListener inventoryListener;

    public ConsumeTask(IabHelper helper, List purchases, IabHelper.OnConsumeFinishedListener consumeListener,
                Handler handler, IabHelper.OnConsumeMultiFinishedListener inventoryListener) {
        this.helper = helper;
        this.purchases = purchases;
        this.consumeListener = consumeListener;
        this.handler = handler;
        this.inventoryListener = inventoryListener;
    }

    @Override
    public void run() {
        // Each iteration adds exactly one entry, either a success or the exception's result. That
        // keeps results index-aligned with purchases, which ConsumeResultRunnable relies on when
        // it reads index 0.
        final List results = new ArrayList();

        for (Object obj : purchases) {
            PurchaseRecord purchase = (PurchaseRecord) obj;
            try {
                // Consume the purchase record.
                helper.consume(purchase);
                // Response code 0 is what PurchaseResult.isSuccess treats as success.
                results.add(new PurchaseResult(0,
                        "Successful consume of sku " + purchase.sku));
            } catch (IabException ex) {
                results.add(ex.getResult());
            }
        }

        // The async operation is closed before any listener is posted, so a listener callback can
        // start a new operation.
        helper.endAsyncOperation();

        // If we were disposed of in the meantime, quit.
        if (!helper.disposed) {
            if (consumeListener != null) {
                handler.post(new ConsumeResultRunnable(ConsumeTask.this, results));
            }
        }
        // disposed is read again here, so the second listener is skipped if disposal happens after
        // the first post.
        if (!helper.disposed) {
            if (inventoryListener != null) {
                handler.post(new ConsumeListRunnable(ConsumeTask.this, results));
            }
        }
    }
}
