/*
 * Robolectric tests of ad visibility on the game screen and of push message logging, checked
 * through the views and through the lines logged under the ASG.Log tag. Premium state and
 * connectivity decide whether the banner, the fallback button or neither is shown, and whether any
 * ad load is logged at all. Each test builds its own game screen in SMALL play mode.
 */
package com.pririlia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdView;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AdHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AdsAndPushTest {

    private static ActivityFwkGame game() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFwkGame.class)
                .putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "SMALL");
        // setup runs create, start and resume and makes the activity visible, so the ad code has
        // run before any assertion.
        return Robolectric.buildActivity(ActivityFwkGame.class, intent).setup().get();
    }

    private static List<String> logs() {
        // Only the message texts are kept, so tests can match whole lines or substrings.
        return ShadowLog.getLogsForTag("ASG.Log").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void gameScreenHidesBannerAndSkipsInterstitialWhilePremium() {
        // Premium is set on the application before the activity is built, so the screen starts in
        // premium state.
        MockPremiumHelper.setPremiumState(RuntimeEnvironment.getApplication(), true);
        ActivityFwkGame game = game();

        AdView adView = game.findViewById(R.id.adView);
        Button myAdBanner = game.findViewById(R.id.myAdBanner);
        assertEquals(View.INVISIBLE, adView.getVisibility());
        // Both views are collapsed to height 0 as well as made invisible.
        assertEquals(0, adView.getLayoutParams().height);
        assertEquals(View.INVISIBLE, myAdBanner.getVisibility());
        assertEquals(0, myAdBanner.getLayoutParams().height);
        // While premium, no ad load and no banner request may appear in the log.
        assertTrue(logs().stream().noneMatch(msg -> msg.contains("loadAd") || msg.contains("requested")));

        // adsAllowed depends on both flags: not being premium allows ads, and setWasWithoutAds
        // then blocks them again.
        MockPremiumHelper.setPremiumState(game, false);
        assertTrue(AdHelper.adsAllowed(game));
        MockPremiumHelper.setWasWithoutAds(game, true);
        assertFalse(AdHelper.adsAllowed(game));
    }

    @Test
    public void gameScreenRequestsAdsWhenNotPremiumAndHidesFallbackOnNoFill() {
        ActivityFwkGame game = game();

        AdView adView = game.findViewById(R.id.adView);
        Button myAdBanner = game.findViewById(R.id.myAdBanner);
        // Online and not premium: the banner stays visible while the fallback button stays hidden
        // and disabled.
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertEquals(View.INVISIBLE, myAdBanner.getVisibility());
        assertFalse(myAdBanner.isEnabled());
        List<String> logs = logs();
        assertTrue(logs.contains("!!! RELEASE (=PRODUCTION) !!!  Ad banner requested"));
        // The banner's no-fill failure is logged, and the interstitial load is logged as unfilled.
        assertTrue(logs.contains("Ad failed to load with error code 3."));
        assertTrue(logs.contains("InterstitialAd.loadAd(" + game.getString(R.string.interstitial_ad_unit_id) + "): no ad server, no fill"));
    }

    @Test
    public void offlineGameScreenShowsFallbackButtonInsteadOfBanner() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes AppUtils.isNetworkAvailable false, which is what sends the
        // screen down the offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityFwkGame game = game();

        Button myAdBanner = game.findViewById(R.id.myAdBanner);
        assertEquals(View.VISIBLE, myAdBanner.getVisibility());
        assertTrue(myAdBanner.isEnabled());
        // The fallback takes the height kept for the banner, the ads_height_based_on_adsize
        // dimension cast to int.
        assertEquals((int) game.getResources().getDimension(R.dimen.ads_height_based_on_adsize),
                myAdBanner.getLayoutParams().height);
        assertTrue(logs().stream().noneMatch(msg -> msg.contains("loadAd")));
    }

    @Test
    public void pushMessageIsLogged() {
        Intent intent = new Intent()
                .putExtra("google.message_id", "msg-42")
                .putExtra("gcm.notification.body", "New themes")
                .putExtra("level", "7");
        // The service is created and then started with the intent that carries the message extras.
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);

        List<String> logs = logs();
        assertTrue(logs.contains("FCM Message Id: msg-42"));
        assertTrue(logs.contains("FCM Notification Message: New themes"));
        // Only level appears in the data map; the google. and gcm. keys are not counted as data.
        assertTrue(logs.contains("FCM Data Message: {level=7}"));
    }
}
