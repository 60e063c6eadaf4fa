/*
 * Holds the result that IapHelper.queryInventory fills through the package-visible maps; callers
 * read it only through the two getters.
 */
package com.pririlia.connect.helpers.iap;

import com.pririlia.connect.iap.PurchaseData;

import java.util.HashMap;
import java.util.Map;

/**
 * Owned purchases whose signature verified, and the SKU details (the service's JSON) by SKU.
 */
public class Inventory {
    /**
     * One purchase per SKU; a later put for the same SKU replaces the earlier one.
     */
    final Map<String, PurchaseData> purchases = new HashMap<>();
    /**
     * Holds only the SKUs that were asked for and returned; the values are kept as unparsed JSON
     * text.
     */
    final Map<String, String> skuDetails = new HashMap<>();

    /**
     * Null when the SKU is not owned or its purchase did not verify.
     */
    public PurchaseData getPurchase(String sku) {
        return purchases.get(sku);
    }

    /**
     * The details JSON of the SKU, or null when they were not asked for or not returned.
     */
    public String getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }
}
