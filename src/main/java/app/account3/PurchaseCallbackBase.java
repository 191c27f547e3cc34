/*
 * Every method has an empty default, so a receiver that doesn't override one silently ignores that
 * event.
 */
package app.account3;

import app.account.purchase.PurchaseRecord;

import com.proxy.flash.vpn.purchase.PurchaseHelper;

import java.util.ArrayList;

/**
 * Receives what the billing helper reports: the store's purchases, an error, a new purchase, or a
 * restored one. Each receiver overrides what it handles.
 */
public abstract class PurchaseCallbackBase {
    public static final String TAG = "purchaseLog";

    public void onPurchasesRestored(ArrayList<PurchaseRecord> purchases) {
    }

    public void onError(PurchaseHelper.PayError error, String message) {
    }

    /**
     * The signature arrives as a separate argument even though the record holds its own signature
     * field.
     */
    public void onPurchaseSuccess(PurchaseRecord purchase, String signature) {
    }

    public void onPurchaseRestored(PurchaseRecord purchase) {
    }
}
