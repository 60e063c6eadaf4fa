/*
 * Passes an inventory-refresh notification on to BillingHelper.queryPremiumInventory, holding the
 * activity only weakly so the listener never keeps it alive; once the activity has been collected,
 * execute only logs.
 */
package com.pririlia.connect.iap;

import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.game.BillingHelper;

import java.lang.ref.WeakReference;

public class InventoryRefreshListener implements ActionCallback {

    private final WeakReference<AppCompatActivity> activityRef;

    public InventoryRefreshListener(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void execute() {
        Log.v("ASG.Log", "IAP: Received broadcast notification. Querying inventory");
        if (activityRef != null && activityRef.get() != null)
            BillingHelper.queryPremiumInventory(activityRef.get());
    }
}
