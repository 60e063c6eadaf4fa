/*
 * Receives the result of billing setup started by BillingHelper.startSetup, and holds the activity
 * only weakly so a pending callback does not keep it alive. On failure it logs an analytics event
 * and disables the Remove Ads button. On success it registers a broadcast receiver for purchase
 * updates, then asks BillingHelper.queryPremiumInventory to fetch the premium product, whose
 * answer goes to InventoryListener.
 */
package com.pririlia.connect.game;

import android.content.IntentFilter;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.ActivityFwkHome;
import com.pririlia.connect.helpers.AnalyticsLogger;
import com.pririlia.connect.iap.ActionReceiver;
import com.pririlia.connect.iap.ErrorInfo;
import com.pririlia.connect.iap.InventoryRefreshListener;
import com.pririlia.connect.helpers.iap.OnIabSetupFinishedListener;

import java.lang.ref.WeakReference;

// Called when setup has finished.
final class BillingSetupListener implements OnIabSetupFinishedListener {
    private final WeakReference<AppCompatActivity> activityRef;

    BillingSetupListener(WeakReference<AppCompatActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void onIabSetupFinished(ErrorInfo result) {
        // Each branch checks the weak reference again, because the activity may have been
        // destroyed before setup finished.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Log.v("ASG.Log", "IAP: Problem setting up In-app Billing: " + result);
            if (activityRef.get() != null) {
                AnalyticsLogger.logEvent(activityRef.get(), "IAP_Setup_Failure1");
                BillingHelper.updateNoAdsButton(activityRef.get(), false);
            }
        } else {
            // Connection to Google Play established successfully.
            // Have we been disposed of in the meantime? If so, quit.
            if (activityRef.get() == null || ((ActivityFwkHome) activityRef.get()).getIapHelper() == null)
                return;
            // The receiver is stored on the activity before it is registered, so the activity
            // holds the same instance it registered.
            ActionReceiver receiver = new ActionReceiver(new InventoryRefreshListener(activityRef.get()));
            ((ActivityFwkHome) activityRef.get()).setReceiver(receiver);
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            activityRef.get().registerReceiver(receiver, filter);
            Log.v("ASG.Log", "IAP: broadcastReceiver registered.");
            Log.v("ASG.Log", "IAP is fully set up");
            BillingHelper.queryPremiumInventory(activityRef.get());
        }
    }

}
