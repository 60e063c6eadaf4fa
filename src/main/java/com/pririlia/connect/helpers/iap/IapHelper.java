/*
 * Runs setup, the inventory query and the purchase flow against the simulated billing backend.
 * startSetup has to run first, because the query answer reaches its listener only while ready is
 * true, and dispose clears that flag. asyncInProgress lets only one operation run at a time:
 * startAsync sets it, and either the posted inventory answer or handleActivityResult clears it.
 * Both the query path and the purchase path pass purchase data through verify before any
 * PurchaseData is built.
 */
package com.pririlia.connect.helpers.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pririlia.connect.ActivityIAPMock;
import com.pririlia.connect.iap.AppException;
import com.pririlia.connect.iap.ErrorInfo;
import com.pririlia.connect.iap.MockPurchases;
import com.pririlia.connect.iap.PurchaseData;
import com.pririlia.connect.iap.PurchaseFinishedCallback;
import com.pririlia.connect.iap.SignatureVerifier;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * In-app billing helper. The Play billing service is replaced by MockPurchases (its answers) and
 * ActivityIAPMock (its purchase screen); every purchase still has to pass SignatureVerifier.
 * Response codes are the billing service's (0 OK, 1 user canceled, 7 item already owned, ...);
 * the negative ones are the helper's own failures.
 */
public class IapHelper {
    /**
     * -1002 marks missing or unparsable purchase JSON, -1003 a signature that failed verify, and
     * -1005 a purchase screen that did not return RESULT_OK.
     */
    private static final int BAD_RESPONSE = -1002;
    private static final int VERIFICATION_FAILED = -1003;
    private static final int USER_CANCELLED = -1005;

    private final Context context;
    /**
     * Passed to SignatureVerifier on every check; a key that does not parse makes every verify
     * return false.
     */
    private final String base64PublicKey;
    private boolean ready;
    /**
     * Only read and written on the main thread.
     */
    private boolean asyncInProgress;
    /**
     * Saved by launchPurchaseFlow so handleActivityResult can tell its result from other results;
     * purchaseCallback stays null until the first launch, so every result before then is ignored.
     */
    private int purchaseRequestCode;
    private PurchaseFinishedCallback purchaseCallback;

    public IapHelper(Context context, String base64PublicKey) {
        // The application context is kept instead of the caller's, so the helper does not keep an
        // activity alive; it is used for MockPurchases and the package name.
        this.context = context.getApplicationContext();
        this.base64PublicKey = base64PublicKey;
    }

    /**
     * There is no service to bind to, so setup always succeeds, before this method returns.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        // ready is set before the listener runs, so a query started from inside the listener still
        // gets its answer delivered.
        ready = true;
        listener.onIabSetupFinished(new ErrorInfo(0, "Setup successful."));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Answers still pending for a query are dropped.
     */
    public void dispose() {
        Log.v("ASG.Log", "IAP: Disposing.");
        // Only ready is cleared; asyncInProgress is left for the pending answer to reset.
        ready = false;
    }

    private void startAsync(String operation) throws IAPAsyncInProgressException {
        // A second start before the first answer throws instead of queuing; for example,
        // launchPurchaseFlow called right after queryInventoryAsync fails with "Can't start
        // launchPurchaseFlow".
        if (asyncInProgress) {
            throw new IAPAsyncInProgressException("Can't start " + operation + ": another async operation is in progress.");
        }
        asyncInProgress = true;
    }

    /**
     * Reads the owned items, and the details of the given SKUs when asked, on a worker thread; the
     * listener is called on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> skus,
                                    final QueryInventoryFinishedListener listener) throws IAPAsyncInProgressException {
        startAsync("queryInventory");
        // The handler is bound to the main looper, so the listener and the flag reset run on the
        // main thread whichever thread called this.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // queryInventory runs on the worker thread; only its result crosses back, through
                // answer.
                answer(handler, listener, new ErrorInfo(0, "Inventory refresh successful."), queryInventory(querySkuDetails, skus));
            } catch (AppException e) {
                // A failed query answers with the ErrorInfo of the AppException and a null
                // inventory.
                answer(handler, listener, e.getError(), null);
            }
        }).start();
    }

    private void answer(Handler handler, QueryInventoryFinishedListener listener, ErrorInfo result, Inventory inventory) {
        handler.post(() -> {
            // Cleared even after dispose so that later operations can start; only the listener
            // call is skipped when ready is false.
            asyncInProgress = false;
            if (ready) listener.onQueryInventoryFinished(result, inventory);
        });
    }

    /**
     * An owned purchase enters the inventory only when its signature verifies.
     */
    private Inventory queryInventory(boolean querySkuDetails, List<String> skus) throws AppException {
        Inventory inventory = new Inventory();
        try {
            // checked throws on a nonzero RESPONSE_CODE before either list is read, so a failed
            // answer never yields a partial inventory.
            Bundle owned = checked(MockPurchases.createOwnedItemsBundle(context, context.getPackageName()));
            List<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            List<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            // The two lists run in parallel: the signature at index i belongs to the purchase data
            // at index i.
            for (int i = 0; i < dataList.size(); i++) {
                if (verify(dataList.get(i), signatureList.get(i))) {
                    PurchaseData purchase = new PurchaseData(dataList.get(i));
                    // Keyed by SKU, so when two verified purchases share a SKU only the later one
                    // is kept.
                    inventory.purchases.put(purchase.getSku(), purchase);
                } else {
                    Log.v("ASG.Log", "IAP: Purchase signature verification failed. Not adding item: " + dataList.get(i));
                }
            }
            if (querySkuDetails) {
                // Details come back for all products; only those whose productId is in skus are
                // kept, each stored as its raw JSON string.
                for (String details : checked(MockPurchases.createSkuDetailsBundle()).getStringArrayList("DETAILS_LIST")) {
                    String sku = new JSONObject(details).getString("productId");
                    if (skus.contains(sku)) inventory.skuDetails.put(sku, details);
                }
            }
        } catch (JSONException e) {
            // A JSON error in either loop, including one from the PurchaseData constructor, drops
            // the inventory built so far and surfaces as BAD_RESPONSE.
            throw new AppException(BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
        return inventory;
    }

    private static Bundle checked(Bundle answer) throws AppException {
        int response = answer.getInt("RESPONSE_CODE");
        // getInt gives 0 for a missing RESPONSE_CODE, so a bundle without one counts as success.
        if (response != 0) throw new AppException(response, "Error refreshing inventory.");
        return answer;
    }

    /**
     * A key that does not parse fails the purchase like a signature that does not verify.
     */
    private boolean verify(String purchaseData, String signature) {
        try {
            return SignatureVerifier.verifyPurchase(base64PublicKey, purchaseData, signature);
        } catch (IllegalArgumentException e) {
            Log.v("ASG.Log", "IAP: Public key does not parse: " + e);
            return false;
        }
    }

    /**
     * Starts the purchase screen for a result; handleActivityResult answers the callback. The
     * purchase screen writes its own developer payload, so payload is not passed on.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   PurchaseFinishedCallback callback, String payload) throws IAPAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        Log.v("ASG.Log", "IAP: Launching purchase flow for " + sku);
        // The request code and callback are stored before the screen starts, because its result
        // can only be matched against them.
        purchaseRequestCode = requestCode;
        purchaseCallback = callback;
        Intent intent = new Intent(activity, ActivityIAPMock.class);
        // This extra tells ActivityIAPMock which SKU to offer.
        intent.putExtra("com.pririlia.connect.EXTRA_SELECTED_SKU_PRODUCT_ID", sku);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns false when the result is not the purchase flow's; otherwise answers the purchase
     * callback and returns true.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with another request code, or any result before the first launch, returns false
        // and leaves asyncInProgress as it was.
        if (purchaseCallback == null || requestCode != purchaseRequestCode) return false;
        asyncInProgress = false;

        // A null data intent reads as response 0 with no purchase data and no signature, so it
        // fails with BAD_RESPONSE unless the result code was not OK.
        int response = data == null ? 0 : data.getIntExtra("RESPONSE_CODE", 0);
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data == null ? null : data.getStringExtra("INAPP_DATA_SIGNATURE");
        ErrorInfo result = new ErrorInfo(0, "Success.");
        PurchaseData purchase = null;
        // The checks run in this order and the first one that fails decides: a result code other
        // than RESULT_OK gives -1005 whatever response the data holds, and RESULT_OK with
        // RESPONSE_CODE 7 gives ErrorInfo(7, "Problem purchasing item.") with a null purchase.
        if (resultCode != Activity.RESULT_OK) {
            result = new ErrorInfo(USER_CANCELLED, "User canceled.");
        } else if (response != 0) {
            result = new ErrorInfo(response, "Problem purchasing item.");
        } else if (purchaseData == null || signature == null) {
            result = new ErrorInfo(BAD_RESPONSE, "No purchase data or signature returned.");
        } else if (!verify(purchaseData, signature)) {
            result = new ErrorInfo(VERIFICATION_FAILED, "Signature verification failed.");
        } else {
            try {
                // purchase is set only on this branch, so the callback gets a non-null purchase
                // only together with response 0.
                purchase = new PurchaseData(purchaseData);
            } catch (JSONException e) {
                result = new ErrorInfo(BAD_RESPONSE, "Failed to parse purchase data.");
            }
        }
        Log.v("ASG.Log", "IAP: Purchase result " + result);
        // The callback runs synchronously on the thread that delivered the activity result.
        purchaseCallback.onIabPurchaseFinished(result, purchase);
        return true;
    }
}
