package com.pririlia.connect.game;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pririlia.connect.ActivityFwkHome;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AnalyticsLogger;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.iap.ErrorDialog;
import com.pririlia.connect.helpers.iap.IAPAsyncInProgressException;
import com.pririlia.connect.iap.MockPurchases;
import com.pririlia.connect.iap.PurchaseFinishedHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the in-app billing flow of the home screen.
 */
public class BillingHelper {
    /**
     * Start setup. Once finished, if the result is successful, query the inventory.
     */
    public static void startSetup(AppCompatActivity activity) {
        // The listener only gets a weak reference, so a setup callback that arrives late does not
        // keep the activity alive. The cast requires the activity to be an ActivityFwkHome.
        WeakReference<AppCompatActivity> activityRef = new WeakReference<>(activity);
        ((ActivityFwkHome) activity).getIapHelper().startSetup(new BillingSetupListener(activityRef));
    }

    /**
     * Launch the purchase flow
     *
     * @param activity The activity which can be used for IAP
     * @param sku      The product to purchase
     */
    public static void launchPurchase(AppCompatActivity activity, String sku) {
        // If another asynchronous IAP operation is still running, the purchase is not queued. It
        // is logged and reported, and the user sees an error dialog asking them to retry later.
        try {
            ((ActivityFwkHome) activity).getIapHelper().launchPurchaseFlow(activity, sku, 1973
                    , new PurchaseFinishedHandler(activity), "developerPayload");
        } catch (IAPAsyncInProgressException ex) {
            Log.v("ASG.Log", "IAPHelper.IAPAsyncInProgressException into BusinessHomeForIAP.launchPurchaseFlow: " + ex);
            AnalyticsLogger.logEvent(activity, "IAP_Purchase_Failure1");
            ErrorDialog.showError(activity, R.string.fwk_purchase_failed_please_try_again_later);
        }
    }

    /**
     * Sets the Remove Ads button from the premium flag. Premium users get it disabled and hidden,
     * except in debug builds, where it stays visible on white. Otherwise it is enabled only when
     * the price is known and the network is up, and disabled in every other case. Debug builds use
     * flat red, gray or white instead of the drawables.
     */
    public static void updateNoAdsButton(AppCompatActivity activity, boolean isPremiumPriceAvailable) {
        Button btnNoAds = activity.findViewById(R.id.btnNoAds);

        if (MockPremiumHelper.isPremium(activity)) {        // premium already owned - RemoveAds is not required
            // In debug builds keep the button visible, otherwise hide it
            if (MockPurchases.isDebugBuild()) {
                btnNoAds.setBackgroundColor(Color.WHITE);
            } else {
                btnNoAds.setEnabled(false);
                btnNoAds.setVisibility(View.GONE);
            }
        } else {        // not premium - RemoveAds is required
            btnNoAds.setVisibility(View.VISIBLE);
            // Keep the Remove Ads button disabled until the premium price has been retrieved
            if (isPremiumPriceAvailable && AppUtils.isNetworkAvailable(activity)) {
                // enable the remove ads button.
                btnNoAds.setClickable(true);
                btnNoAds.setEnabled(true);
                if (MockPurchases.isDebugBuild()) {
                    btnNoAds.setBackgroundColor(Color.RED);
                } else {
                    ButtonStyler.setBackground(activity, btnNoAds, R.drawable.fwk_button);
                }
            } else {
                // disable the remove ads button
                btnNoAds.setClickable(false);
                btnNoAds.setEnabled(false);
                if (MockPurchases.isDebugBuild()) {
                    btnNoAds.setBackgroundColor(Color.GRAY);
                } else {
                    ButtonStyler.setBackground(activity, btnNoAds, R.drawable.fwk_button_disabled_clickable);
                }
            }
        }
    }

    /**
     * Query the inventory for the premium product.
     * The listener only holds a WeakReference to the activity to avoid memory leaks.
     */
    public static void queryPremiumInventory(AppCompatActivity activity) {
        WeakReference<AppCompatActivity> activityRef = new WeakReference<>(activity);
        InventoryListener inventoryListener = new InventoryListener(activityRef);
        // Build up the list of SkuDetails - only one in this case
        List<String> additionalSkuList = new ArrayList<>();
        // This SKU must match the one InventoryListener looks up. Its details coming back are what
        // lets the button be enabled.
        additionalSkuList.add("sku_premium");
        try {
            ((ActivityFwkHome) activity).getIapHelper().queryInventoryAsync(true, additionalSkuList, inventoryListener);

        } catch (IAPAsyncInProgressException ex) {
            // A concurrent async operation means no prices will arrive, so the button is disabled.
            // The activity parameter still holds the activity, so activityRef.get() is not null
            // here.
            Log.v("ASG.Log", "IAP: Cannot retrieve the items to sell: " + ex);
            AnalyticsLogger.logEvent(activityRef.get(), "IAP_QueryInv_Failure2");
            BillingHelper.updateNoAdsButton(activityRef.get(), false);
        }
    }

}
