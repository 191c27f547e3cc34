/*
 * Holds SKU details and owned purchases keyed by SKU string, and filters the owned purchases by
 * item type.
 */
package app.account.purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();
    public Map<String, PurchaseRecord> purchaseMap = new HashMap<>();

    /**
     * Returns the SKUs whose record type equals the given type. The order follows HashMap
     * iteration, and the list is empty when nothing matches.
     */
    public List<String> getSkusByType(String type) {
        List<String> list = new ArrayList<>();
        for (PurchaseRecord record : purchaseMap.values()) {
            if (record.type.equals(type)) {
                list.add(record.sku);
            }
        }
        return list;
    }
}
