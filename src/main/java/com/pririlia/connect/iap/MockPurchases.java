/*
 * Builds in-app billing results locally without contacting a store, as Bundles with RESPONSE_CODE
 * 0 and named lists or strings. SKU details are fixed, owned items come from a mock premium state
 * stored in shared preferences, and new purchases carry purchase state 0 and a constant signature.
 */
package com.pririlia.connect.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.pririlia.connect.helpers.PreferencesHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MockPurchases {

    /**
     * Both operands are string literals, so the comparison is fixed and this returns false;
     * SignatureVerifier.verifyPurchase therefore always takes its real-check branch.
     */
    public static boolean isDebugBuild() {
        if ("release".equalsIgnoreCase("debug"))
            return true;
        else
            return false;
    }

    public static Bundle createSkuDetailsBundle() throws JSONException {

        //Create the bundle and add a RESPONSE_CODE of 0 (success)
        Bundle skuDetails = new Bundle();
        String strJson2;
        JSONObject jsonObject2;
        ArrayList<String> responseList = new ArrayList<>();


        // One inapp product; price_amount_micros is the price times one million, so $1.03 becomes
        // 1030000.
        strJson2 = "{ " + "\"productId\" :           \"sku_premium\", " + "\"type\" :                \"inapp\", " + "\"price\" :               \"$1.03\", " + "\"price_currency_code\" : \"USD\", " + "\"price_amount_micros\" : 1030000, " + "\"title\" :               \"Connect Premium\", " + "\"description\" :         \"Capability to play without network connectivity + No Ads.\" }";
        // Parsing only validates the literal and feeds the log below; a malformed string throws
        // JSONException out of the method, while the list receives the raw string, not the parsed
        // object.
        jsonObject2 = new JSONObject(strJson2);
        Log.v("ASG.Log", "IAP Creation of JSONObject for strJson2 = " + strJson2);
        Log.v("ASG.Log", "IAP jsonObject2 = " + jsonObject2 + "");
        responseList.add(strJson2);
        skuDetails.putInt("RESPONSE_CODE", 0);
        skuDetails.putStringArrayList("DETAILS_LIST", responseList);
        return skuDetails;
    }

    public static Bundle createOwnedItemsBundle(Context context, String packageName) {
        Bundle purchases = new Bundle();
        SharedPreferences pref = PreferencesHelper.getPreferences(context);
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> purchaseDataList = new ArrayList<>();
        ArrayList<String> signatureList = new ArrayList<>();
        int DEFAULT_NO_STATE = 3;
        // 3 marks no stored state: with the default or an explicit 3 the three lists stay empty,
        // otherwise one premium entry is added that carries the stored value as its purchaseState.
        int premiumState = pref.getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", DEFAULT_NO_STATE);

        if (premiumState != DEFAULT_NO_STATE) {
            skus.add("sku_premium");
            purchaseDataList.add(buildPurchaseJson("sku_premium", packageName, premiumState));
            signatureList.add(getMockSignature());
        }

        purchases.putInt("RESPONSE_CODE", 0);
        purchases.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        purchases.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseDataList);
        purchases.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatureList);
        return purchases;
    }


    public static Bundle createPurchaseBundle(String sku, String packageName) {
        Bundle result = new Bundle();
        result.putInt("RESPONSE_CODE", 0);
        result.putString("INAPP_PURCHASE_DATA", buildPurchaseJson(sku, packageName, 0));
        result.putString("INAPP_DATA_SIGNATURE", getMockSignature());
        return result;
    }

    /**
     * sku and packageName are inserted without escaping, so a quote or backslash in either gives
     * invalid JSON. purchaseTime is the current epoch milliseconds, so two calls differ, and
     * developerPayload is the literal that PurchaseFinishedHandler.verifyDeveloperPayload accepts.
     */
    public static String buildPurchaseJson(String sku, String packageName, int purchaseState) {
        return "{"
                + "   \"orderId\" :          \"GPA.1234-5678-9012-34567\","
                + "   \"packageName\" :      \"" + packageName + "\","
                + "   \"productId\" :        \"" + sku + "\","
                + "   \"purchaseTime\" :     " + new Date().getTime() + ","
                + "   \"purchaseState\" :    " + purchaseState + ","
                + "   \"developerPayload\" : \"" + "developerPayload"+"\","
                + "   \"purchaseToken\" :    \"opaque-token-up-to-1000-characters\""
                + " }";
    }

    public static String getMockSignature() {
        return "mockedSignature";
    }
}
