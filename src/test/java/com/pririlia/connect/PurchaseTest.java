/*
 * Tests the in-app purchase path against the mock billing screen ActivityIAPMock and the home
 * activity's IapHelper. The mock screen stores a server purchase state and a device premium flag,
 * answers with fixed purchase data, and can send the purchases-updated broadcast. billingHome
 * builds a non-premium home, installs an IapHelper by reflection because a plain start leaves
 * none, runs BillingHelper setup and waits until the no-ads button is enabled. answer then stands
 * in for the system: it opens the mock screen with the requested intent, presses a result button
 * and feeds that screen's result back into the home activity. await polls because setup, inventory
 * queries and refreshes finish asynchronously.
 */
package com.pririlia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.BillingHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.helpers.PreferencesHelper;
import com.pririlia.connect.helpers.iap.IAPAsyncInProgressException;
import com.pririlia.connect.helpers.iap.IapHelper;
import com.pririlia.connect.iap.ActionReceiver;
import com.pririlia.connect.iap.MockPurchases;
import com.pririlia.connect.iap.PurchaseData;
import com.pririlia.connect.iap.SignatureVerifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    /**
     * Holds the mock server state as a spinner index; it is read with a default of 3, and index 0
     * is "PURCHASED" while an empty store shows "No transactions found".
     */
    private static final String SERVER_STATE = "com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER";

    private static ActivityIAPMock mockScreen(Intent intent) {
        return Robolectric.buildActivity(ActivityIAPMock.class, intent).setup().get();
    }

    private static Intent skuIntent() {
        // The mock screen needs this extra to build its purchase data; every test asks for
        // sku_premium.
        return new Intent().putExtra("com.pririlia.connect.EXTRA_SELECTED_SKU_PRODUCT_ID", "sku_premium");
    }

    /**
     * Polls up to 500 times with 10 ms pauses, about five seconds, draining the main looper each
     * round so callbacks posted to the main thread can run; the final assert fails the test on
     * timeout instead of letting it go on with unfinished work.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** A home screen as a non-premium start makes it: premium off, with its IapHelper, set up. */
    private static ActivityFwkHome billingHome() throws Exception {
        ActivityFwkHome home = Robolectric.buildActivity(ActivityFwkHome.class).setup().get();
        assertNull(home.getIapHelper());
        // Premium must be off before setup, or the no-ads button would stay hidden and the flow
        // could not be started.
        MockPremiumHelper.setPremiumState(home, false);
        // The private iapHelper field is set through reflection, since a default start leaves it
        // null.
        Field field = ActivityFwkHome.class.getDeclaredField("iapHelper");
        field.setAccessible(true);
        field.set(home, new IapHelper(home, SignatureVerifier.getBase64PublicKey()));
        BillingHelper.startSetup(home);
        // An enabled no-ads button is the sign that setup has finished and the helper is ready.
        await(home.findViewById(R.id.btnNoAds)::isEnabled);
        return home;
    }

    private static String dialogMessage() {
        // Takes the most recent dialog and requires it to be showing before reading its message
        // text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The mock screen is built from the exact request intent, and its result code and data go back
     * through receiveResult, which reaches the home activity's result handling as if the system
     * returned them.
     */
    private static void answer(ActivityFwkHome home, IntentForResult request, int button) {
        ActivityIAPMock mock = mockScreen(request.intent);
        mock.findViewById(button).performClick();
        shadowOf(home).receiveResult(request.intent, shadowOf(mock).getResultCode(), shadowOf(mock).getResultIntent());
    }

    @Test
    public void mockScreenSavesServerStateAndDevicePremium() {
        ActivityIAPMock mock = mockScreen(skuIntent());
        Spinner state = mock.findViewById(R.id.spinnerPremiumPurchaseStateOnServer);
        CheckBox premium = mock.findViewById(R.id.checkboxPremiumStateOnDevice);
        assertEquals("No transactions found", state.getSelectedItem());
        assertFalse(premium.isChecked());

        // Spinner selection is reported through a posted callback, hence the looper drain before
        // the saved value is read.
        state.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        premium.performClick();
        assertEquals(0, PreferencesHelper.getPreferences(mock).getInt(SERVER_STATE, 3));
        assertTrue(MockPremiumHelper.isPremium(mock));

        // A fresh screen must restore both controls from what the first one saved.
        ActivityIAPMock again = mockScreen(skuIntent());
        assertEquals("PURCHASED", ((Spinner) again.findViewById(R.id.spinnerPremiumPurchaseStateOnServer)).getSelectedItem());
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxPremiumStateOnDevice)).isChecked());
    }

    @Test
    public void mockResultButtonsAndBackReturnTheirResponseCode() throws Exception {
        // Parallel arrays: OK answers 0, CANCELED 1 and ALREADY_OWNED 7 as RESPONSE_CODE, while
        // the activity result itself is always RESULT_OK.
        int[] buttons = {R.id.btnRESULT_OK, R.id.btnRESULT_CANCELED, R.id.btnRESULT_ALREADY_OWNED};
        int[] codes = {0, 1, 7};
        for (int i = 0; i < buttons.length; i++) {
            ActivityIAPMock mock = mockScreen(skuIntent());
            mock.findViewById(buttons[i]).performClick();
            assertTrue(mock.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(mock).getResultCode());
            Intent result = shadowOf(mock).getResultIntent();
            assertEquals(codes[i], result.getIntExtra("RESPONSE_CODE", -1));
            // Whatever the button, the result carries the same purchase data: the requested SKU,
            // state 0, payload "developerPayload" and a fixed signature.
            PurchaseData purchase = new PurchaseData(result.getStringExtra("INAPP_PURCHASE_DATA"));
            assertEquals("sku_premium", purchase.getSku());
            assertEquals(0, purchase.getPurchaseState());
            assertEquals("developerPayload", purchase.getDeveloperPayload());
            assertEquals("mockedSignature", result.getStringExtra("INAPP_DATA_SIGNATURE"));
        }

        ActivityIAPMock mock = mockScreen(skuIntent());
        // Leaving with back is reported like a cancel, response code 1.
        mock.onBackPressed();
        assertTrue(mock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mock).getResultCode());
        assertEquals(1, shadowOf(mock).getResultIntent().getIntExtra("RESPONSE_CODE", -1));
    }

    @Test
    public void mockBroadcastReachesActionReceiverAndKeepsScreenOpen() {
        ActivityIAPMock mock = mockScreen(skuIntent());
        // A one-element array lets the receiver lambda count, since captured locals must be
        // effectively final.
        int[] received = {0};
        mock.getApplicationContext().registerReceiver(new ActionReceiver(() -> received[0]++),
                new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));

        mock.findViewById(R.id.btnSendBroadcast).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The broadcast must arrive exactly once, and sending it must leave the mock screen open.
        assertEquals(1, received[0]);
        assertFalse(mock.isFinishing());
    }

    @Test
    public void purchaseFromHomeIsRefusedForItsSignatureAndCancelIsSilent() throws Exception {
        ActivityIAPMock mock = mockScreen(skuIntent());
        ((Spinner) mock.findViewById(R.id.spinnerPremiumPurchaseStateOnServer)).setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PreferencesHelper.getPreferences(mock).getInt(SERVER_STATE, 3));

        ActivityFwkHome home = billingHome();
        Button noAds = home.findViewById(R.id.btnNoAds);
        assertTrue(home.getIapHelper().isReady());
        assertEquals(View.VISIBLE, noAds.getVisibility());
        // The device flag decides premium, so it stays off even though the server state says
        // purchased.
        assertFalse(MockPremiumHelper.isPremium(home));

        noAds.performClick();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityIAPMock.class.getName(), request.intent.getComponent().getClassName());
        assertEquals("sku_premium", request.intent.getStringExtra("com.pririlia.connect.EXTRA_SELECTED_SKU_PRODUCT_ID"));
        // An OK answer still fails: the fixed mock signature does not pass verification, matching
        // the -1003 result in the test of handleActivityResult below, so the purchase-failed
        // dialog appears and premium stays off.
        answer(home, request, R.id.btnRESULT_OK);
        assertEquals(home.getString(R.string.fwk_purchase_failed_please_try_again_later), dialogMessage());
        assertFalse(MockPremiumHelper.isPremium(home));
        // Dismissed so that the count below shows whether the cancel adds a dialog of its own.
        ShadowDialog.getLatestDialog().dismiss();

        noAds.performClick();
        answer(home, shadowOf(home).getNextStartedActivityForResult(), R.id.btnRESULT_CANCELED);
        // The count still holds only the first failure dialog, so a cancel shows nothing.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertFalse(MockPremiumHelper.isPremium(home));
    }

    @Test
    public void purchasesUpdatedBroadcastRefreshesInventory() throws Exception {
        ActivityFwkHome home = billingHome();
        Button noAds = home.findViewById(R.id.btnNoAds);
        // Marks the device as premium and hides the button, as after a purchase, so that the
        // refresh has something to undo.
        MockPremiumHelper.setPremiumState(home, true);
        BillingHelper.updateNoAdsButton(home, true);
        assertEquals(View.GONE, noAds.getVisibility());

        // The server state is left at its default with no transactions, so the inventory refresh
        // that the broadcast triggers must clear premium and show the button again.
        mockScreen(skuIntent()).findViewById(R.id.btnSendBroadcast).performClick();
        await(() -> !MockPremiumHelper.isPremium(home));

        assertEquals(View.VISIBLE, noAds.getVisibility());
        assertTrue(noAds.isEnabled());
    }

    @Test
    public void serviceUnavailableResultShowsNoConnectionAndDisablesNoAds() throws Exception {
        ActivityFwkHome home = billingHome();
        Button noAds = home.findViewById(R.id.btnNoAds);
        noAds.performClick();
        IntentForResult request = shadowOf(home).getNextStartedActivityForResult();

        // Delivers response code 2 directly, without the mock screen; the home must show the
        // no-connection message and disable the button.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 2));

        assertEquals(home.getString(R.string.fwk_internet_not_available), dialogMessage());
        assertFalse(noAds.isEnabled());
    }

    @Test
    public void handleActivityResultAnswersOnlyItsRequestAndFailsWithoutVerifiedData() throws Exception {
        // A plain home with its own helper that is never set up; launchPurchaseFlow records
        // request code 1973 and the listener, and purchase is null in every answer here.
        ActivityFwkHome home = Robolectric.buildActivity(ActivityFwkHome.class).setup().get();
        IapHelper helper = new IapHelper(home, SignatureVerifier.getBase64PublicKey());
        List<Integer> codes = new ArrayList<>();
        helper.launchPurchaseFlow(home, "sku_premium", 1973, (result, purchase) -> {
            assertNull(purchase);
            codes.add(result.getResponse());
        }, "developerPayload");
        Intent unsigned = new Intent().putExtra("INAPP_PURCHASE_DATA",
                MockPurchases.buildPurchaseJson("sku_premium", home.getPackageName(), 0));
        Intent signed = new Intent(unsigned).putExtra("INAPP_DATA_SIGNATURE", MockPurchases.getMockSignature());

        // A different request code is not handled: it returns false and the listener is not
        // called.
        assertFalse(helper.handleActivityResult(1974, Activity.RESULT_OK, signed));
        assertTrue(codes.isEmpty());
        // Each remaining call answers request 1973 again, and the listener gets: cancel -1005,
        // code 7 passed through, null data -1002, unsigned data -1002, data with the mock
        // signature -1003.
        assertTrue(helper.handleActivityResult(1973, Activity.RESULT_CANCELED, signed));
        helper.handleActivityResult(1973, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7));
        helper.handleActivityResult(1973, Activity.RESULT_OK, null);
        helper.handleActivityResult(1973, Activity.RESULT_OK, unsigned);
        helper.handleActivityResult(1973, Activity.RESULT_OK, signed);

        assertEquals(List.of(-1005, 7, -1002, -1002, -1003), codes);
    }

    @Test
    public void secondAsyncOperationWhileOneRunsIsRefused() throws Exception {
        ActivityFwkHome home = billingHome();
        IapHelper helper = home.getIapHelper();
        List<String> answers = new ArrayList<>();
        // Starts an inventory query; while it runs, both a second query and a purchase launch must
        // throw IAPAsyncInProgressException.
        helper.queryInventoryAsync(true, List.of("sku_premium"), (result, inventory) ->
                answers.add(inventory.getSkuDetails("sku_premium")));

        assertThrows(IAPAsyncInProgressException.class, () -> helper.queryInventoryAsync(false, List.of(), (r, i) -> { }));
        assertThrows(IAPAsyncInProgressException.class, () -> helper.launchPurchaseFlow(home, "sku_premium", 1973, (r, p) -> { }, ""));
        await(() -> !answers.isEmpty());
        // The SKU details come back as text that contains the quoted SKU id.
        assertTrue(answers.get(0).contains("\"sku_premium\""));

        Button noAds = home.findViewById(R.id.btnNoAds);
        // The second quick click finds the first purchase flow still running, so it shows the
        // purchase-failed dialog, and only one purchase screen is ever started.
        noAds.performClick();
        noAds.performClick();
        assertEquals(home.getString(R.string.fwk_purchase_failed_please_try_again_later), dialogMessage());
        shadowOf(home).getNextStartedActivityForResult();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
    }
}
