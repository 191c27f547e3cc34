package app.account.purchase;

import com.proxy.flash.vpn.purchase.base.IabHelper;

import java.util.List;

public class ConsumeListRunnable implements Runnable {
    public final ConsumeTask task;
    public final List purchases;

    public ConsumeListRunnable(ConsumeTask task, List purchases) {
        this.task = task;
        this.purchases = purchases;
    }

    /**
     * Despite its name, purchases holds the result list, in the same order as task.purchases. The
     * listener must be a ConsumeListener.
     */
    @Override
    public void run() {
        task.inventoryListener.onConsumeFinished(task.purchases, purchases);
    }
}
