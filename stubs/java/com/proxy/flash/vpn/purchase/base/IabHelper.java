/*
 * Stand-in for the Google Play in-app billing helper (Play billing cannot run here). It answers
 * unpaid: setup works, the store holds no purchase, and every purchase flow fails as billing
 * unavailable. Only a test's own call to ownPurchaseForTest makes it hold a purchase.
 */
package com.proxy.flash.vpn.purchase.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.account.purchase.Inventory;
import app.account.purchase.PurchaseRecord;
import app.account.purchase.PurchaseResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    private static final String[] DESCRIPTIONS = {"0:OK", "1:User Canceled", "2:Unknown",
            "3:Billing Unavailable", "4:Item unavailable", "5:Developer Error", "6:Error",
            "7:Item Already Owned", "8:Item not owned"};

    private static final Map<String, PurchaseRecord> owned = new LinkedHashMap<>();

    public boolean disposed;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /** Makes the store hold this purchase; for tests only. */
    public static void ownPurchaseForTest(PurchaseRecord purchase) {
        synchronized (owned) {
            owned.put(purchase.sku, purchase);
        }
    }

    public static String getResponseDescription(int code) {
        return code >= 0 && code < DESCRIPTIONS.length ? DESCRIPTIONS[code] : code + ":Unknown IAB Helper Error";
    }

    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Calls the listener at once on the calling thread, whereas the sample billing helper binds
     * the service and answers later.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    /**
     * Ignores its arguments and the disposed flag and fetches no SKU details; the sample helper
     * throws once disposed.
     */
    public Inventory queryInventory(boolean querySkuDetails, List<String> moreItemSkus, List<String> moreSubsSkus)
            throws IabException {
        Inventory inventory = new Inventory();
        synchronized (owned) {
            inventory.purchaseMap.putAll(owned);
        }
        return inventory;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        listener.onIabPurchaseFinished(new PurchaseResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "Billing is not available on this device."), null);
    }

    /**
     * Always false; the sample helper returns true for its own request code.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consume(PurchaseRecord purchase) throws IabException {
        synchronized (owned) {
            if (owned.remove(purchase.sku) == null) {
                throw new IabException(new PurchaseResult(8, "Item not owned: " + purchase.sku));
            }
        }
    }

    public void endAsyncOperation() {
    }

    public void dispose() {
        disposed = true;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(PurchaseResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(PurchaseResult result, PurchaseRecord purchase);
    }

    public interface OnConsumeFinishedListener {
        void onPurchaseResult(PurchaseRecord purchase, PurchaseResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeFinished(List<PurchaseRecord> purchases, List<PurchaseResult> results);
    }
}
