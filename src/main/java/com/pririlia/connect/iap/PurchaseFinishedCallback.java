/*
 * Single callback given to launchPurchaseFlow and called from handleActivityResult once a matching
 * result arrives.
 */
package com.pririlia.connect.iap;

/**
 * Answer of IapHelper.launchPurchaseFlow. The purchase is null unless the result is a success.
 */
public interface PurchaseFinishedCallback {
    void onIabPurchaseFinished(ErrorInfo result, PurchaseData purchase);
}
