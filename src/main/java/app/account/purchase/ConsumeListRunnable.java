package app.account.purchase;

import com.proxy.flash.vpn.purchase.base.IabHelper;

import java.util.List;

public class ConsumeListRunnable implements Runnable {
    public final ConsumeTask task;
    public final List results;

    public ConsumeListRunnable(ConsumeTask task, List results) {
        this.task = task;
        this.results = results;
    }

    /**
     * results holds one result per purchase, in the same order as task.purchases. The
     * listener must be a ConsumeListener.
     */
    @Override
    public void run() {
        task.inventoryListener.onConsumeFinished(task.purchases, results);
    }
}
