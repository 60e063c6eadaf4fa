/*
 * Runs the home screen. On create it loads preferences and language, inflates the menu, greys out
 * the network buttons when offline, and wires each button to HomeClickListener or
 * PlayModeClickListener. When the device is not premium, it also creates an IapHelper and starts
 * billing setup. Later resumes refresh the no-ads state through BillingHelper. Purchase results
 * come back through onActivityResult to IapHelper, and the back key goes through a rate-or-exit
 * dialog whose listeners call exitApp. The onResumeOnly flag links onCreate, onActivityResult and
 * onResume so that the refresh is skipped on the first resume after each.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageButton;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.BillingHelper;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;
import com.pririlia.connect.helpers.DialogHelper;
import com.pririlia.connect.helpers.LanguageHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.helpers.PreferencesHelper;
import com.pririlia.connect.helpers.RatingHelper;
import com.pririlia.connect.iap.ActionReceiver;
import com.pririlia.connect.helpers.iap.IapHelper;
import com.pririlia.connect.iap.SignatureVerifier;

public class ActivityFwkHome extends AppCompatActivity {

    /**
     * False until the end of the first onResume, and reset to false by onActivityResult; while it
     * is false, onResume skips its billing refresh. Example: create leaves it false, the first
     * resume skips and sets it true, and returning later from another screen does the refresh.
     */
    private boolean onResumeOnly = false;

    /**
     * Handed in through setReceiver rather than created here; onDestroy unregisters it only when
     * it is non-null.
     */
    private ActionReceiver receiver;

    /**
     * Stays null when onCreate skips billing setup; each use below checks for null, and onDestroy
     * disposes and clears it.
     */
    private IapHelper iapHelper;

    /**
     * Back press path. It offers the rate dialog when RatingHelper allows it; otherwise it finishes
     * straight away.
     */
    private void showRateDialog() {
        // When asking is allowed, the dialog gets three listeners: the yes listener turns off
        // future asks and exits, the no listener just exits, and the remind listener turns off
        // future asks and opens the rating page without exiting.
        if (RatingHelper.canAskForRating(this)) {
            ExitDialogNoListener mayBeLater = new ExitDialogNoListener(this);

            DialogHelper.showDialog(this, R.drawable.game_icon_256,
                    R.string.fwk_title_rate_pop_up, R.string.fwk_label_do_you_want_rate_now,
                    R.string.fwk_button_never, R.string.fwk_button_remind_me_later, R.string.fwk_yes,
                    new ExitDialogYesListener(this), mayBeLater, new ExitDialogRemindListener(this), false);
        } else {
            exitApp();
        }
    }

    // EXIT THE APP
    final void exitApp(){
        // Finishes only this activity; package-private so HomeClickListener and the exit dialog
        // listeners can call it.
        finish();
    }

    /**
     * Lets other code hand over a receiver registered against this activity, so that onDestroy can
     * unregister it.
     */
    public void setReceiver(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    /**
     * Returns null when billing was not set up in onCreate, or after onDestroy has run.
     */
    public IapHelper getIapHelper() {
        return iapHelper;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared first, even when iapHelper is null and the method returns early, so the onResume
        // that follows this result skips its refresh.
        this.onResumeOnly = false;
        Log.v("ASG.Log", "Tobias onActivityResult");
        Log.v("ASG.Log", "IAP: onActivityResult(" + requestCode + "," + resultCode +
                "," + data);
        if (iapHelper == null) return;

        // IapHelper gets the first chance; only results it does not claim go on to the default
        // handling.
        if (iapHelper.handleActivityResult(requestCode, resultCode, data)) {
            Log.v("ASG.Log", "IAP: onActivityResult handled by IAPHelper.");
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        showRateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever LanguageHelper applies is in
        // place before the layout's strings are loaded.
        PreferencesHelper.initSharedPreferences(this);
        LanguageHelper.initLanguage(this);
        super.onCreate(savedInstanceState);

        // Both sides are the same literal, so this branch runs on every create and sets the mock
        // premium state to true.
        if ("casual".equalsIgnoreCase("casual")) MockPremiumHelper.setPremiumState
                (this, true);
        setContentView(R.layout.activity_fwk_home);

        ImageButton iconGame = findViewById(R.id.iconGame);
        Button btnNoAds = findViewById(R.id.btnNoAds);
        Button btnPlay = findViewById(R.id.btnPlay);
        Button btnRate = findViewById(R.id.btnRate);
        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHighScores = findViewById(R.id.btnHighScores);
        ImageButton btnExit = findViewById(R.id.btnExit);
        ImageButton btnSettings = findViewById(R.id.btnSettings);
        ImageButton btnHelp = findViewById(R.id.btnHelp);

        RatingHelper.updateRateIcon(this, btnRate, savedInstanceState);

        // Offline, the three network buttons only get a disabled-looking background; their click
        // listeners are still attached below.
        if (!AppUtils.isNetworkAvailable(this)){
            ButtonStyler.setBackground(this, btnNoAds, R.drawable.fwk_button_disabled_clickable);
            ButtonStyler.setBackground(this, btnRate, R.drawable.fwk_button_disabled_clickable);
            ButtonStyler.setBackground(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
        }

        iconGame.setOnClickListener(new HomeClickListener(this));
        // Play, no-ads and rate go to PlayModeClickListener; every other button goes to
        // HomeClickListener, which dispatches on the view id.
        btnNoAds.setOnClickListener(new PlayModeClickListener(this));
        btnPlay.setOnClickListener(new PlayModeClickListener(this));
        btnRate.setOnClickListener(new PlayModeClickListener(this));
        btnShare.setOnClickListener(new HomeClickListener(this));
        btnHighScores.setOnClickListener(new HomeClickListener(this));
        btnExit.setOnClickListener(new HomeClickListener(this));
        btnSettings.setOnClickListener(new HomeClickListener(this));
        btnHelp.setOnClickListener(new HomeClickListener(this));

        // Called before the billing branch, so the no-ads button is updated even when billing
        // setup is skipped.
        BillingHelper.updateNoAdsButton(this, true);

        // Initialize the billing flow.
        if (!MockPremiumHelper.isPremium(this) || "release".equalsIgnoreCase(
                "debug")) {
            Log.v("ASG.Log", "IAPSecurity" + "" +
                    ".getBase64EncodedPublicKey() = "
                    + SignatureVerifier.getBase64PublicKey());

            // The second part of the condition compares two different literals and is false, so
            // this block runs only when MockPremiumHelper reports non-premium; the helper is
            // created before startSetup runs.
            iapHelper = new IapHelper(this, SignatureVerifier.getBase64PublicKey());

            BillingHelper.startSetup(this);
            this.onResumeOnly = false;
        }

        // Screen density diagnostics, only for debug builds
        if ("release".equalsIgnoreCase("debug")) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // density is the scale over 160 dpi, and only exact matches get a bucket name.
            // Example: a scale of 2.0 gives xhdpi, and a 1080-pixel-wide screen then logs
            // WidthDP=540.0.
            float scale = displayMetrics.density;
            String dpi = "Not standard";
            if (scale == 0.75f) dpi = "ldpi";
            else if (scale == 1.0f) dpi = "mdpi";
            else if (scale == 1.5f) dpi = "hdpi";
            else if (scale == 2.0f) dpi = "xhdpi";
            else if (scale == 3.0f) dpi = "xxhdpi";
            else if (scale == 4.0f) dpi = "xxxhdpi";

            Log.v("ASG.Log", "Calculated screen size=" + scale + "=" + dpi + "=" +
                    displayMetrics.densityDpi + "densityDpi. WidthDP=" + displayMetrics.widthPixels
                    / scale + " HeightDP=" + displayMetrics.heightPixels / scale);
        }
    }

    @Override
    public void onDestroy(){

        // The receiver and the billing helper are released before super.onDestroy; nulling
        // iapHelper makes later null checks bail out.
        if (receiver != null) unregisterReceiver(receiver);

        if (iapHelper != null) {
            iapHelper.dispose();
            iapHelper = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.v("ASG.Log", "Tobias onResume with mOnResumeOnly = " + onResumeOnly);
        super.onResume();

        // Skipped on the first resume after onCreate or after an activity result. Otherwise, when
        // offline, the no-ads button is updated with false; when online, the premium inventory is
        // queried if the helper is ready, and setup is restarted if it is not.
        if (onResumeOnly) {
            if (!AppUtils.isNetworkAvailable(this)){
                BillingHelper.updateNoAdsButton(this, false);
            } else {
                if (iapHelper != null) {
                    if (iapHelper.isReady())
                        BillingHelper.queryPremiumInventory(this);
                    else
                        BillingHelper.startSetup(this);
                }
            }
        }
        // Set last, so only the following resume does the refresh.
        this.onResumeOnly = true;
    }
}
