package com.pririlia.connect.game;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.helpers.AnalyticsLogger;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.iap.ErrorInfo;
import com.pririlia.connect.helpers.iap.Inventory;
import com.pririlia.connect.helpers.iap.QueryInventoryFinishedListener;

import java.lang.ref.WeakReference;

/**
 * Applies the result of the premium inventory query. It does nothing once the activity is gone.
 */
final class InventoryListener implements QueryInventoryFinishedListener {
    private final WeakReference<AppCompatActivity> activityRef;

    InventoryListener(WeakReference<AppCompatActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onQueryInventoryFinished(ErrorInfo result, Inventory gameInventory) {
        if (activityRef.get() == null) {
            return;
        }

        if (result.isFailure()) {
            Log.v("ASG.Log", "IAP: Cannot retrieve the items already owned: result.isFailure()");
            AnalyticsLogger.logEvent(activityRef.get(), "IAP_QueryInv_Failure1");
            BillingHelper.updateNoAdsButton(activityRef.get(), false); // let's disable the Remove Ads button
        } else {
            // A successful result with a null inventory changes nothing: the premium flag and the
            // button keep their current state.
            if (gameInventory != null) {
                // Premium product not owned: clear the premium flag
                if ((gameInventory.getPurchase("sku_premium") == null) ||
                        gameInventory.getPurchase("sku_premium").getPurchaseState() != 0) {
                    // Purchase state 0 counts as owned. A missing purchase or any other state
                    // clears the flag. The two checks are exact complements, so exactly one
                    // setPremiumState call runs.
                    MockPremiumHelper.setPremiumState(activityRef.get(), false);
                }
                // Premium product owned: set the premium flag
                if (gameInventory.getPurchase("sku_premium") != null &&
                        gameInventory.getPurchase("sku_premium").getPurchaseState() == 0) {
                    MockPremiumHelper.setPremiumState(activityRef.get(), true);
                }
                // Enable the Remove Ads button once the SKU details are available
                if (gameInventory.getSkuDetails("sku_premium") != null) {
                    // Runs only when SKU details came back. Without them the button keeps whatever
                    // state it had.
                    BillingHelper.updateNoAdsButton(activityRef.get(), true);
                }
            }
        }
    }

}
