/*
 * Handles the end of a purchase flow. Failures other than the ignored response codes are logged to
 * analytics and shown in an error dialog. A success is accepted only if its developer payload
 * matches; a premium SKU then turns on the stored premium state and updates the no-ads button. The
 * activity and the application context are held weakly and checked before each use, so work that
 * needs a collected reference is skipped rather than failing.
 */
package com.pririlia.connect.iap;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.BillingHelper;
import com.pririlia.connect.helpers.AnalyticsLogger;
import com.pririlia.connect.helpers.MockPremiumHelper;

import java.lang.ref.WeakReference;

public class PurchaseFinishedHandler implements
        PurchaseFinishedCallback {

    private final WeakReference<AppCompatActivity> activityRef;
    private final WeakReference<Context> appContextRef;

    public PurchaseFinishedHandler(AppCompatActivity activity) {
        activityRef = new WeakReference<>(activity);
        appContextRef = new WeakReference<>(activity.getApplicationContext());
    }

    /**
     * Verifies the developer payload of a purchase.
     */
    private boolean verifyDeveloperPayload(PurchaseData purchase) {
        // A null payload yields false because equals is called on the literal, and the literal is
        // the one MockPurchases.buildPurchaseJson writes.
        String payload = purchase.getDeveloperPayload();

        Log.v("ASG.Log", "IAP developerPayload = " + payload);
        return "developerPayload".equals(payload);
    }

    @Override
    public void onIabPurchaseFinished(ErrorInfo result, PurchaseData purchase) {
        Log.v("ASG.Log", "IAP Purchase finished: " + result + ", purchase: " + purchase);

        if (result.isFailure()) {
            // Every other failure code logs IAP_Purchase_Failure2 even when the activity is gone,
            // since the two references are checked separately.
            if (result.getResponse() == -1005 || result.getResponse() == 1 || result.getResponse() == 0) {
                // Do nothing. User Cancelled
                // Let it cancel however many times as user wishes, no Analytics event trigger and no prompt to user to try again
            } else {
                if (appContextRef != null && appContextRef.get() != null)
                    AnalyticsLogger.logEvent(appContextRef.get(), "IAP_Purchase_Failure2");
                if (activityRef != null && activityRef.get() != null) {
                    if (result.getResponse() == 2) {
                        // Response code 2: show the no-connectivity message
                        ErrorDialog.showError(activityRef.get(), R.string.fwk_internet_not_available);

                        // Disable NoAds Button if not already disabled.
                        BillingHelper.updateNoAdsButton(activityRef.get(), false);


                    } else
                        ErrorDialog.showError(activityRef.get(), R.string.fwk_purchase_failed_please_try_again_later);
                }
            }

        } else {
            // purchase is dereferenced here and below, so a success result must come with a
            // non-null PurchaseData; a payload mismatch returns before any premium state changes.
            if (!verifyDeveloperPayload(purchase)) {
                Log.v("ASG.Log", "IAP: Error purchasing. verifyDeveloperPayload failed.");
                // Record that verifyDeveloperPayload failed.
                if (appContextRef != null && appContextRef.get() != null)
                    AnalyticsLogger.logEvent(appContextRef.get(), "IAP_Dev_Payload_Failure");
                return;
            }

            Log.v("ASG.Log", "IAP Purchase successful.");

            // Any other successful SKU is logged as successful but changes nothing.
            if (purchase.getSku().equals("sku_premium")) {
                Log.v("ASG.Log", "IAP Purchase is premium upgrade");

                // bought the premium upgrade!
                if (appContextRef != null && appContextRef.get() != null) {
                    Log.v("ASG.Log", "IAP Now setPremiumState to true");
                    MockPremiumHelper.setPremiumState(appContextRef.get(), true);
                }

                if (activityRef != null && activityRef.get() != null) {
                    BillingHelper.updateNoAdsButton(activityRef.get(), false);
                }

            }
        }
    }
}
