/*
 * Stands in for a store purchase screen. It lets the user pick a mock server-side purchase state,
 * which is stored as a spinner index under a preferences key. It also lets the user toggle the
 * on-device premium flag through MockPremiumHelper and choose a result through four buttons
 * handled by PurchaseResultClickListener. Pressing back returns RESULT_OK with a RESPONSE_CODE
 * extra of 1, so the caller learns of the cancel from the extra, not from the activity result
 * code.
 */
package com.pririlia.connect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.helpers.PreferencesHelper;

public class ActivityIAPMock extends AppCompatActivity {

    /**
     * Package-private wrapper around finish, callable from other classes in this package.
     */
    final void closeActivity(){
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent mockIAPResult = new Intent();
        mockIAPResult.putExtra("RESPONSE_CODE", 1/*BILLING_RESPONSE_RESULT_USER_CANCELED*/);
        // The result is set before finishing, so it is delivered to the caller's onActivityResult.
        setResult(Activity.RESULT_OK, mockIAPResult);
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iap_mock);

        SharedPreferences sp = PreferencesHelper.getPreferences(this);

        // The spinner position is the stored value, so this array's order must match the integers
        // saved under the preference key. Example: the default 3 selects "No transactions found".
        String[] statesFromServer = {"PURCHASED", "CANCELED", "REFUNDED",
                "No transactions found"};
        Spinner spinnerStateFromServer = (Spinner) findViewById(R.id
                .spinnerPremiumPurchaseStateOnServer);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_dropdown_item, statesFromServer);
        spinnerStateFromServer.setAdapter(arrayAdapter);
        spinnerStateFromServer.setSelection(sp.getInt(
                "com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", 3));
        spinnerStateFromServer.setOnItemSelectedListener(new MockPremiumSpinnerListener(this));

        CheckBox chkIos = (CheckBox) findViewById(R.id.checkboxPremiumStateOnDevice);
        // The checkbox starts from the current mock premium state; MockPremiumToggleListener
        // handles later changes.
        chkIos.setChecked(MockPremiumHelper.isPremium(this));
        chkIos.setOnCheckedChangeListener(new MockPremiumToggleListener(this));

        Button btnOK = (Button) findViewById(R.id.btnRESULT_OK);
        Button btnCanceled = (Button) findViewById(R.id.btnRESULT_CANCELED);
        Button btnAlreadyOwned = (Button) findViewById(R.id.btnRESULT_ALREADY_OWNED);
        Button btnSendBroadcast = (Button) findViewById(R.id.btnSendBroadcast);

        // All four buttons share one listener type, so any per-button behaviour depends on the
        // clicked view.
        btnOK.setOnClickListener(new PurchaseResultClickListener(this));
        btnCanceled.setOnClickListener(new PurchaseResultClickListener(this));
        btnAlreadyOwned.setOnClickListener(new PurchaseResultClickListener(this));
        btnSendBroadcast.setOnClickListener(new PurchaseResultClickListener(this));
    }
}
