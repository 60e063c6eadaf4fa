/*
 * Checks three helpers against the shared preferences they write: RatingHelper's count of starts,
 * the saved language ActivityFwkHelp applies, and HighScoreStore's best score per board size and
 * timer mode, read back under the P prefix.
 */
package com.pririlia.connect.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.ActivityFwkHelp;
import com.pririlia.connect.ActivityFwkHome;
import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.HighScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class HelpersRulesTest {
    private static final String P = "com.pririlia.connect.EXTRA_PREFERENCE_";

    private static SharedPreferences prefs() {
        // Robolectric gives each test a fresh application, so these preferences start empty and
        // the start count below begins at 1.
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void rateButtonFromFifthStartAndDialogAtFifthThenEverySixth() {
        // Only built, not created: a Context is enough for the helpers.
        ActivityFwkHome home = Robolectric.buildActivity(ActivityFwkHome.class).get();
        Button rate = new Button(home);
        // Each call with a null Bundle counts one start: the button shows from the fifth, and a
        // rating may be asked at 5, 11 and 17, every sixth start after the fifth.
        for (int start = 1; start <= 17; start++) {
            RatingHelper.updateRateIcon(home, rate, null);
            assertEquals(start >= 5 ? View.VISIBLE : View.GONE, rate.getVisibility());
            assertEquals(start == 5 || start == 11 || start == 17, RatingHelper.canAskForRating(home));
        }
        // A non-null Bundle is not counted, so the counter stays at 17.
        RatingHelper.updateRateIcon(home, rate, new Bundle());
        assertEquals(17, prefs().getInt(P + "COUNTER_TO_DISPLAY_RATE_ME_ICON", 0));
        RatingHelper.setCanAskForRating(home, false);
        assertFalse(RatingHelper.canAskForRating(home));
    }

    @Test
    @Config(qualifiers = "de")
    public void languageFallsBackToEnglishAndSavedOneWins() {
        ActivityFwkHelp help = Robolectric.buildActivity(ActivityFwkHelp.class).setup().get();
        // With a German device and no saved choice, English is picked, saved and applied to the
        // activity's resources.
        assertEquals("en", prefs().getString(P + "SELECTED_LANGUAGE", null));
        assertEquals("en", help.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // commit writes at once, so the next activity reads fr, keeps it and shows French strings.
        prefs().edit().putString(P + "SELECTED_LANGUAGE", "fr").commit();
        help = Robolectric.buildActivity(ActivityFwkHelp.class).setup().get();
        assertEquals("fr", prefs().getString(P + "SELECTED_LANGUAGE", null));
        assertEquals("Tutoriel", help.getString(R.string.fwk_tutorial));
    }

    private static AppCompatActivity game(String size, String timer) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFwkGame.class)
                .putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", size);
        // Without the timer extra the mode counts as untimed, as the SMALL key below shows.
        if (timer != null) intent.putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", timer);
        return Robolectric.buildActivity(ActivityFwkGame.class, intent).get();
    }

    @Test
    public void highScoreStoreKeepsBestPerBoardSizeAndTimer() {
        AppCompatActivity largeTimed = game("LARGE", "true");
        assertEquals(0, HighScoreStore.getHighScore(largeTimed));
        assertEquals(120, HighScoreStore.saveHighScore(largeTimed, 120));
        // Each saved record also stores a date in PreferencesHelper's format.
        assertNotNull(PreferencesHelper.parseDate(prefs().getString(P + "LARGE_WITH_TIMER_DATE", null)));
        String oldDate = PreferencesHelper.formatDate(new Date(0));
        // The date is set to the epoch so the lower save after it can be seen to leave it alone.
        prefs().edit().putString(P + "LARGE_WITH_TIMER_DATE", oldDate).commit();
        assertEquals(120, HighScoreStore.saveHighScore(largeTimed, 90));
        // Scores are stored as strings.
        assertEquals("120", prefs().getString(P + "LARGE_WITH_TIMER_SCORE", null));
        assertEquals(oldDate, prefs().getString(P + "LARGE_WITH_TIMER_DATE", null));
        assertEquals(150, HighScoreStore.saveHighScore(largeTimed, 150));
        assertEquals(150, HighScoreStore.getHighScore(largeTimed));

        AppCompatActivity largeUntimed = game("LARGE", "false");
        // Timed and untimed records of one size are kept apart.
        assertEquals(0, HighScoreStore.getHighScore(largeUntimed));
        HighScoreStore.saveHighScore(largeUntimed, 70);
        HighScoreStore.saveHighScore(game("SMALL", null), 40);
        // A score of 0 is still written with its date, though reading no record also gives 0.
        HighScoreStore.saveHighScore(game("MEDIUM", "true"), 0);
        assertEquals("70", prefs().getString(P + "LARGE_WITHOUT_TIMER_SCORE", null));
        assertEquals("40", prefs().getString(P + "SMALL_WITHOUT_TIMER_SCORE", null));
        assertEquals("0", prefs().getString(P + "MEDIUM_WITH_TIMER_SCORE", null));
        assertNotNull(prefs().getString(P + "MEDIUM_WITH_TIMER_DATE", null));
        assertNull(prefs().getString(P + "SMALL_WITH_TIMER_SCORE", null));
        assertEquals("150", prefs().getString(P + "LARGE_WITH_TIMER_SCORE", null));
    }
}
