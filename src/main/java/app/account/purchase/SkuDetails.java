/*
 * Parses one SKU's JSON into the product id, the price in micros and the currency code, and keeps
 * the raw text for toString. Invalid JSON throws JSONException from the constructor.
 */
package app.account.purchase;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final String json;
    public final String productId;
    public final long priceAmountMicros;
    public final String currencyCode;

    public SkuDetails(String itemType, String skuDetailJson) throws JSONException {
        this.json = skuDetailJson;
        JSONObject o = new JSONObject(this.json);
        // optString yields an empty string and optLong yields 0 for a missing key, so absent
        // fields never throw.
        productId = o.optString("productId");
        o.optString("type");
        o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        currencyCode = o.optString("price_currency_code");
        o.optString("title");
        o.optString("description");
    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        // Prints the raw JSON as given, not the parsed fields.
        return "SkuDetails:" + json;
    }
}
