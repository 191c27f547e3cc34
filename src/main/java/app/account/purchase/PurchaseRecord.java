/*
 * Parses one purchase JSON string into public final fields when the record is built, and keeps the
 * raw string and the given signature beside them. Several fields are aliases: type repeats
 * itemType, and receipt repeats originalJson.
 */
package app.account.purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One store purchase, read from the store's purchase JSON and its signature. The receipt sent to the
 * backend is that JSON; the product id is the SKU.
 */
public class PurchaseRecord {
    public final String itemType;
    public final String type;
    public final String orderId;
    public final String packageName;
    public final String sku;
    public final long purchaseTime;
    public final int purchaseState;
    public final String developerPayload;
    public final String token;
    public final String originalJson;
    public final String signature;
    public final String receipt;
    public final String productId;

    public PurchaseRecord(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        // Malformed JSON throws JSONException here, so no record is created for it.
        JSONObject json = new JSONObject(jsonPurchaseInfo);
        this.itemType = itemType;
        this.type = itemType;
        this.originalJson = jsonPurchaseInfo;
        // Missing keys never throw: optString gives an empty string, and optLong or optInt give 0.
        this.orderId = json.optString("orderId");
        this.packageName = json.optString("packageName");
        this.sku = json.optString("productId");
        this.purchaseTime = json.optLong("purchaseTime");
        this.purchaseState = json.optInt("purchaseState");
        this.developerPayload = json.optString("developerPayload");
        // Reads "token" first, falls back to "purchaseToken" when it is absent, and gives an empty
        // string if both are missing.
        this.token = json.optString("token", json.optString("purchaseToken"));
        this.signature = signature;
        this.receipt = jsonPurchaseInfo;
        this.productId = sku;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Prints the raw JSON rather than the parsed fields.
        return "PurchaseInfo(type:" + itemType + "):" + originalJson;
    }
}
