package jun.ace.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a block of information about in-app items.
 * An Inventory is passed to {@link BillingClient.InventoryQueryListener}.
 */
public class Inventory {
    /**
     * Keyed by SKU, so each product keeps at most one details entry.
     */
    Map<String, SkuDetails> skuDetails = new HashMap<>();
    Map<String, Purchase> purchases = new HashMap<>();

    Inventory() { }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    /** Adds a purchase to the inventory. Package private. */
    void addPurchase(Purchase p) {
        // A second purchase with the same SKU replaces the first.
        purchases.put(p.getSku(), p);
    }

    void addSkuDetails(SkuDetails d) {
    	skuDetails.put(d.getSku(), d);
    }

    /** Returns list of owned product SKUs of the given type. Package private. */
    List<String> getOwnedSkus(String itemType) {
        // Order follows HashMap iteration, not the order purchases were added; an empty list means
        // nothing of that type is owned.
        List<String> result = new ArrayList<String>();
        for (Purchase p : purchases.values()) {
            if (p.getItemType().equals(itemType)) result.add(p.getSku());
        }
        return result;
    }
}
