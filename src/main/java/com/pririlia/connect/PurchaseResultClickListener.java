/*
 * Answers a click in ActivityIAPMock by building a mock purchase result for the SKU named in the
 * launching Intent. Three buttons return that result and close the activity, with response codes 0
 * (OK), 1 (canceled) and 7 (already owned). All three return RESULT_OK, so only RESPONSE_CODE
 * tells them apart. A fourth button sends a purchases-updated broadcast instead.
 */
package com.pririlia.connect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.iap.MockPurchases;

/**
 * Purchase Result listener (OK, Cancel or Already Owned)
 */
class PurchaseResultClickListener implements View.OnClickListener {

    final ActivityIAPMock mock;

    PurchaseResultClickListener(ActivityIAPMock activityIAPMock) {
        this.mock = activityIAPMock;
    }

    @Override
    public void onClick(View v)
    {
        String sku = mock.getIntent().getStringExtra("com.pririlia.connect.EXTRA_SELECTED_SKU_PRODUCT_ID");

        // Purchase data and signature are attached before the button check, so every returned
        // result carries them, the canceled one included.
        Intent date = new Intent();
        date.putExtra("INAPP_PURCHASE_DATA", MockPurchases.buildPurchaseJson(sku, mock.getPackageName(), 0));
        date.putExtra("INAPP_DATA_SIGNATURE", MockPurchases.getMockSignature());

        if (v.getId() == R.id.btnRESULT_OK) {
            // Result = OK
            date.putExtra("RESPONSE_CODE", 0);
            mock.setResult(Activity.RESULT_OK, date);
            mock.closeActivity();
        } else if (v.getId() == R.id.btnRESULT_CANCELED) {
            // Result = Cancel
            date.putExtra("RESPONSE_CODE", 1);
            mock.setResult(Activity.RESULT_OK, date);
            mock.closeActivity();
        } else if (v.getId() == R.id.btnRESULT_ALREADY_OWNED) {
            // Result = Already Owned
            date.putExtra("RESPONSE_CODE", 7);
            mock.setResult(Activity.RESULT_OK, date);
            mock.closeActivity();
        } else if (v.getId() == R.id.btnSendBroadcast) {
            // Send the purchases updated Broadcast
            Intent intent = new Intent();
            // This branch sets no result and does not close the activity, so the screen stays
            // open.
            intent.setAction("com.android.vending.billing.PURCHASES_UPDATED");
            mock.sendBroadcast(intent);
        }
    }
}
