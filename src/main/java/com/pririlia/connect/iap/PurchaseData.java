/*
 * Parses a purchase JSON string once, at construction, and keeps the raw text for toString and the
 * three fields that callers read.
 */
package com.pririlia.connect.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, read from the purchase JSON that MockPurchases.buildPurchaseJson writes.
 */
public class PurchaseData {
    private final String json;
    private final String sku;
    private final int purchaseState;
    private final String developerPayload;

    public PurchaseData(String json) throws JSONException {
        // Only JSON that does not parse throws; the opt getters give defaults for missing keys,
        // and purchaseState defaults to 0.
        JSONObject o = new JSONObject(json);
        this.json = json;
        sku = o.optString("productId");
        purchaseState = o.optInt("purchaseState");
        developerPayload = o.optString("developerPayload");
    }

    public String getSku() { return sku; }
    public int getPurchaseState() { return purchaseState; }
    public String getDeveloperPayload() { return developerPayload; }

    @Override
    public String toString() {
        return "PurchaseData: " + json;
    }
}
