/*
 * Tests the screens reached from home: play mode with its timer boxes and grid sizes, high scores,
 * the language picker in settings, and help credits. Each screen is built through start(), which
 * runs the lifecycle and drains the main looper, and its home button must start the home activity
 * with CLEAR_TOP, as checked by assertGoesHome. Values are read through the app's preferences
 * helper under the key prefix P. shareFrom is shared with HomeTest, which uses it to check the
 * share text of the home screen.
 */
package com.pririlia.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.GregorianCalendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Prefix shared by the preference keys and the intent extras named below.
     */
    private static final String P = "com.pririlia.connect.EXTRA_";

    private static SharedPreferences prefs() {
        return PreferencesHelper.getPreferences(RuntimeEnvironment.getApplication());
    }

    private static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertGoesHome(Intent started) {
        assertEquals(ActivityFwkHome.class.getName(), started.getComponent().getClassName());
        // CLEAR_TOP must be set so that going home reuses the existing home activity rather than
        // stacking a new one.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * sCache is a static map inside FileProvider that outlives a single test; clearing it makes
     * the provider resolve its paths again for the current application before the share button
     * builds its file link.
     */
    static Intent shareFrom(Activity from) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        from.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real intent, a JPEG sent with a stream extra; it is returned so
        // callers can check its text.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertTrue(share.hasExtra(Intent.EXTRA_STREAM));
        return share;
    }

    @Test
    public void playModeTimerBoxesAreSavedAndKeptInStep() {
        ActivityFwkPlayMode mode = start(ActivityFwkPlayMode.class);
        CheckBox icon = mode.findViewById(R.id.cbTimerIcon);
        CheckBox label = mode.findViewById(R.id.cbTimerText);
        assertTrue(icon.isChecked() && label.isChecked());
        // Timer mode is stored as the string "true" or "false", and a first start saves "true"
        // with both boxes checked.
        assertEquals("true", prefs().getString(P + "PREFERENCE_TIMER_MODE", null));

        // The two boxes stay in step: clicking either one sets the other to match and saves the
        // new mode.
        icon.performClick();
        assertFalse(label.isChecked());
        assertEquals("false", prefs().getString(P + "PREFERENCE_TIMER_MODE", null));
        label.performClick();
        assertTrue(icon.isChecked());
        assertEquals("true", prefs().getString(P + "PREFERENCE_TIMER_MODE", null));

        label.performClick();
        // A new start restores the unchecked state from preferences.
        assertFalse(start(ActivityFwkPlayMode.class).<CheckBox>findViewById(R.id.cbTimerIcon).isChecked());
    }

    @Test
    public void playModeSizesStartGameAndHomeGoesBack() {
        // Timer off is saved before start and must reach every game intent as the string "false".
        prefs().edit().putString(P + "PREFERENCE_TIMER_MODE", "false").commit();
        ActivityFwkPlayMode mode = start(ActivityFwkPlayMode.class);
        // Parallel arrays: each size button must start the game with the matching PLAY_MODE name.
        int[] ids = {R.id.btnGridSizeLarge, R.id.btnGridSizeMedium, R.id.btnGridSizeSmall};
        String[] sizes = {"LARGE", "MEDIUM", "SMALL"};
        for (int i = 0; i < ids.length; i++) {
            mode.findViewById(ids[i]).performClick();
            Intent game = shadowOf(mode).getNextStartedActivity();
            assertEquals(ActivityFwkGame.class.getName(), game.getComponent().getClassName());
            assertEquals(sizes[i], game.getStringExtra(P + "PLAY_MODE"));
            assertEquals("false", game.getStringExtra(P + "TIMER_MODE"));
        }
        mode.findViewById(R.id.btnHome).performClick();
        assertGoesHome(shadowOf(mode).getNextStartedActivity());
    }

    @Test
    public void highScoresShowSixBestWithDatesShareAndHome() throws Exception {
        String[] keys = {"LARGE_WITH_TIMER", "MEDIUM_WITH_TIMER", "SMALL_WITH_TIMER",
                "LARGE_WITHOUT_TIMER", "MEDIUM_WITHOUT_TIMER", "SMALL_WITHOUT_TIMER"};
        SharedPreferences.Editor editor = prefs().edit();
        for (int i = 0; i < keys.length; i++) {
            // Scores are stored as strings: index 0 gives 1000*1+10 = 1010, shown as "1,010", up
            // to 6010 shown as "6,010".
            editor.putString(P + "PREFERENCE_" + keys[i] + "_SCORE", String.valueOf(1000 * (i + 1) + 10));
            // GregorianCalendar months start at 0, so month 2 is March; day i+1 at 9:30 must show
            // as "March <day>, <year>  -  9:30".
            editor.putString(P + "PREFERENCE_" + keys[i] + "_DATE",
                    PreferencesHelper.formatDate(new GregorianCalendar(2021, 2, i + 1, 9, 30).getTime()));
        }
        editor.commit();

        ActivityFwkHighScores scores = start(ActivityFwkHighScores.class);
        int[] scoreIds = {R.id.tvScoreSizeLargeWithTimer, R.id.tvScoreSizeMediumWithTimer,
                R.id.tvScoreSizeSmallWithTimer, R.id.tvScoreSizeLargeWithoutTimer,
                R.id.tvScoreSizeMediumWithoutTimer, R.id.tvScoreSizeSmallWithoutTimer};
        int[] dateIds = {R.id.tvDateSizeLargeWithTimer, R.id.tvDateSizeMediumWithTimer,
                R.id.tvDateSizeSmallWithTimer, R.id.tvDateSizeLargeWithoutTimer,
                R.id.tvDateSizeMediumWithoutTimer, R.id.tvDateSizeSmallWithoutTimer};
        for (int i = 0; i < keys.length; i++) {
            assertEquals((i + 1) + ",010", text(scores, scoreIds[i]));
            // Only the start is compared, so anything the format adds after the minutes is not
            // checked.
            assertTrue(text(scores, dateIds[i]).startsWith("March " + (i + 1) + ", 2021  -  9:30"));
        }

        shareFrom(scores);
        scores.findViewById(R.id.btnHome).performClick();
        assertGoesHome(shadowOf(scores).getNextStartedActivity());
    }

    @Test
    public void settingsListsLanguagesAndPickingFrenchSavesAndReloads() {
        ActivityFwkSettings settings = start(ActivityFwkSettings.class);
        Spinner spinner = settings.findViewById(R.id.spinner_language);
        // Exactly two languages are listed, each as "English name : own name".
        assertEquals(2, spinner.getCount());
        assertEquals("English : English", spinner.getItemAtPosition(0).toString());
        assertEquals("French : Français", spinner.getItemAtPosition(1).toString());
        assertEquals("Language", settings.getString(R.string.fwk_language));

        // Choosing French saves "fr", switches the resources at once, then finishes the screen and
        // starts it again so the new strings apply.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fr", prefs().getString(P + "PREFERENCE_SELECTED_LANGUAGE", null));
        assertEquals("Langue", settings.getString(R.string.fwk_language));
        assertTrue(settings.isFinishing());
        Intent reload = shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityFwkSettings.class.getName(), reload.getComponent().getClassName());

        ActivityFwkSettings again = start(ActivityFwkSettings.class);
        // The reloaded screen starts on the saved language and, since that choice does not change
        // anything, it does not reload again.
        assertEquals(1, again.<Spinner>findViewById(R.id.spinner_language).getSelectedItemPosition());
        assertFalse(again.isFinishing());
        again.findViewById(R.id.btnHome).performClick();
        assertGoesHome(shadowOf(again).getNextStartedActivity());
        // Back goes home the same way as the home button.
        again.onBackPressed();
        assertGoesHome(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void helpShowsCreditsAndOpensTutorial() {
        ActivityFwkHelp help = start(ActivityFwkHelp.class);
        assertEquals("Connect", text(help, R.id.tvConnect));
        assertEquals("v1.1.23", text(help, R.id.tvVersionName));
        assertEquals("by Example Studio", text(help, R.id.tvByPririLia));
        // The by-line is styled text whose first URLSpan holds the studio link.
        Spanned byLine = (Spanned) ((TextView) help.findViewById(R.id.tvByPririLia)).getText();
        assertEquals("https://www.example.com/", byLine.getSpans(0, byLine.length(), URLSpan.class)[0].getURL());
        assertTrue(text(help, R.id.tvThemeAbstractCredits).startsWith("Abstract theme"));
        assertTrue(text(help, R.id.tvThemeSportCredits).startsWith("Sport theme"));

        // The tutorial opens as a web page through ACTION_VIEW rather than as an activity of the
        // app.
        help.findViewById(R.id.btnTutorial).performClick();
        Intent tutorial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        assertEquals("https://www.example.com/connect/tutorial", tutorial.getDataString());
        help.findViewById(R.id.btnHome).performClick();
        assertGoesHome(shadowOf(help).getNextStartedActivity());
    }
}
