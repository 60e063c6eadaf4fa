/*
 * Robolectric tests of the home activity: launch counting that reveals the rate button, pickup of
 * the device language, where each button leads, and the rate dialog offered on back. Every test
 * builds the activity through start(), which runs the full lifecycle and then drains the main
 * looper, so work posted during start-up has run before anything is asserted. Preferences are read
 * through the same helper the app uses, so repeated starts within one test share the launch
 * counter and the rating permission. backAndPick resets both before each start so that its three
 * runs begin from the same state.
 */
package com.pririlia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.DialogHelper;
import com.pririlia.connect.helpers.MockPremiumHelper;
import com.pririlia.connect.helpers.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Preference key for the launch counter; backAndPick stores 4 in it so that its next start is
     * the fifth, the first that shows the rate button.
     */
    private static final String COUNTER = "com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON";
    /**
     * Read with a default of true, so an absent key means asking is still allowed; Never, Yes and
     * the rate button all store false.
     */
    private static final String CAN_ASK = "com.pririlia.connect.EXTRA_PREFERENCE_CAN_WE_ASK_FOR_RATING";
    /**
     * Store page that both the rate button and the dialog's Yes must open; the share text must
     * also begin with it.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.pririlia.connect.casual.release.dbzq.m";

    private static SharedPreferences prefs() {
        // Uses the application context, so values written by any activity in the test are visible
        // here.
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    private static ActivityFwkHome start() {
        ActivityFwkHome home = Robolectric.buildActivity(ActivityFwkHome.class).setup().get();
        // Drains tasks posted during create and resume, such as visibility changes, so the
        // assertions see their effect.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    @Config(qualifiers = "fr")
    public void startFollowsDeviceLanguageAndShowsRateFromFifthStart() {
        // Starts one to four keep the rate button GONE; the fifth start, on the next lines, is the
        // first to make it VISIBLE.
        for (int i = 1; i <= 4; i++) {
            ActivityFwkHome home = start();
            assertEquals(View.GONE, home.findViewById(R.id.btnRate).getVisibility());
        }
        ActivityFwkHome home = start();
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnRate).getVisibility());
        // Under the "fr" qualifier the device locale is French, so the first start stores "fr" as
        // the chosen language and the labels come out in French.
        assertEquals("fr", prefs().getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null));
        assertEquals("Jouer", ((Button) home.findViewById(R.id.btnPlay)).getText().toString());
        // A plain start counts as premium and creates no IapHelper, which is why PurchaseTest has
        // to install one itself.
        assertTrue(MockPremiumHelper.isPremium(home));
        assertNull(home.getIapHelper());
    }

    @Test
    public void buttonsOpenTheirScreensAndPages() throws Exception {
        ActivityFwkHome home = start();
        // ids and screens are parallel arrays: the click on ids[i] must start screens[i];
        // getNextStartedActivity consumes each intent, so every check sees only its own click.
        int[] ids = {R.id.btnPlay, R.id.btnHighScores, R.id.btnSettings, R.id.btnHelp};
        Class<?>[] screens = {ActivityFwkPlayMode.class, ActivityFwkHighScores.class,
                ActivityFwkSettings.class, ActivityFwkHelp.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        home.findViewById(R.id.iconGame).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=ExampleStudio", page.getDataString());

        assertTrue(ScreensTest.shareFrom(home).getStringExtra(Intent.EXTRA_TEXT).startsWith(STORE));

        // Besides opening the store, the rate button turns off later rating prompts.
        home.findViewById(R.id.btnRate).performClick();
        assertEquals(STORE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(prefs().getBoolean(CAN_ASK, true));

        home.findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    private static ActivityFwkHome backAndPick(int button) {
        // Counter 4 makes the coming start the fifth, and removing CAN_ASK restores the default of
        // allowed, so every call finds the dialog enabled whatever earlier calls stored.
        prefs().edit().putInt(COUNTER, 4).remove(CAN_ASK).commit();
        ActivityFwkHome home = start();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Rate this game", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertNotNull(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable());
        // The positive button carries "Never" and the neutral one "Yes", so callers pick by
        // constant: POSITIVE for Never, NEGATIVE for later, NEUTRAL for Yes.
        assertEquals("Never", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Remind me later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        dialog.getButton(button).performClick();
        // Lets the click handler's posted work, such as finishing or starting the store intent,
        // run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void backOffersRateDialogWhenAllowedElseLeaves() {
        // Remind me later closes the app but leaves rating allowed, so the dialog can return on a
        // later back.
        ActivityFwkHome later = backAndPick(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(later.isFinishing());
        assertTrue(prefs().getBoolean(CAN_ASK, true));

        ActivityFwkHome never = backAndPick(DialogInterface.BUTTON_POSITIVE);
        assertTrue(never.isFinishing());
        assertFalse(prefs().getBoolean(CAN_ASK, true));

        // Yes keeps the home screen open, opens the store page and stops further prompts.
        ActivityFwkHome yes = backAndPick(DialogInterface.BUTTON_NEUTRAL);
        assertFalse(yes.isFinishing());
        Intent rate = shadowOf(yes).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());
        assertFalse(prefs().getBoolean(CAN_ASK, true));

        // Clearing the recorded dialogs lets a null result prove that the second back press showed
        // no dialog at all, since asking is now off.
        ShadowDialog.reset();
        yes.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(yes.isFinishing());
    }

    @Test
    public void dialogWithZeroNeutralIdShowsWithoutThatButton() {
        // Passes 0 where the neutral label would go; the dialog must still show, with that button
        // hidden rather than missing.
        DialogHelper.showDialog(start(), 0, 0, R.string.fwk_label_do_you_want_rate_now,
                R.string.fwk_yes, 0, 0, null, null, null, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }
}
