/*
 * Screen contract the purchase presenter talks to. It adds callbacks for a purchase that has
 * succeeded and for one that has been restored.
 */
package app.premium.guide;

import app.account.purchase.PurchaseRecord;
import app.activity.receivers.ActivityViewCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PurchaseView extends ActivityViewCallback {
    void onPurchaseRestored(@NotNull PurchaseRecord purchaseRecord);

    void onPurchaseSuccess(@NotNull PurchaseRecord purchaseRecord, @Nullable String str);
}
