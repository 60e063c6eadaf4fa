/*
 * Keeps one best score per grid size and timer setting in shared preferences, stored as decimal
 * strings, along with the date it was last written. The score key and the date key are both chosen
 * from the PLAY_MODE and TIMER_MODE extras of the activity's launching intent, so these calls
 * expect an activity started with those extras, as GameModeMenu.startGame does. getHighScore reads
 * the current value; saveHighScore compares, writes and returns the best one.
 */
package com.pririlia.connect.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.pririlia.connect.helpers.PreferencesHelper;

import java.util.Calendar;

public class HighScoreStore {
    public static int getHighScore(AppCompatActivity activity) {

        String strPreferenceHighScoreKey = getScorePrefKey(activity);
        SharedPreferences prefs = PreferencesHelper.getPreferences(activity);

        String strHighScore = prefs.getString(strPreferenceHighScoreKey, null); // default is NULL to start with
        int nHighScore = 0;
        // With no stored value the result is 0; a stored string that is not a whole number makes
        // Integer.valueOf throw NumberFormatException.
        if (strHighScore != null) {
            nHighScore = Integer.valueOf(strHighScore);
            Log.v("ASG.Log", "Current HighScore = " + nHighScore);
        }
        return nHighScore;
    }

    public static int saveHighScore(AppCompatActivity activity, int score) {
        int nNewHighScore = score;

        String strPreferenceHighScoreKey = getScorePrefKey(activity);
        SharedPreferences prefs = PreferencesHelper.getPreferences(activity);

        String strOldHighScore = prefs.getString(strPreferenceHighScoreKey, null); // default is NULL to start with
        int nOldHighScore = 0;
        // Keeps the larger of the stored and given scores: with 120 stored, a score of 90 returns
        // 120 and writes nothing, while a score of 150 returns 150 and stores it.
        if (strOldHighScore != null) {
            nOldHighScore = Integer.valueOf(strOldHighScore);
            Log.v("ASG.Log", "oldHighScore = " + nOldHighScore);
            // either the newHighScore or the oldHighScore
            nNewHighScore = score > nOldHighScore ? score : nOldHighScore;
        }
        // If we have a newHighScore then update it in prefs
        if ((nNewHighScore > nOldHighScore) || (nNewHighScore == 0)) {
            // A write happens only for a new best or a zero result. With nothing stored, a score
            // of 0 stores "0", while -5 is neither above 0 nor zero, so nothing is stored and -5
            // is returned.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(strPreferenceHighScoreKey, String.valueOf(nNewHighScore));
            Log.v("ASG.Log", "newHighScore = " + nNewHighScore);

            // let's store today's date as well
            String sHighScoreDateToStoreInPref = PreferencesHelper.formatDate(Calendar.getInstance().getTime());
            // The date goes under the matching date key, so each score keeps its own date, and
            // both puts land in the same apply.
            editor.putString(getDatePrefKey(activity), sHighScoreDateToStoreInPref);
            Log.v("ASG.Log", "strHighScoreDateToStoreInPref = " + sHighScoreDateToStoreInPref);

            editor.apply();
        }
        return nNewHighScore;
    }

    /**
     * Returns one of six score keys, or null when the play-mode extra is missing or is not LARGE,
     * MEDIUM or SMALL.
     */
    private static String getScorePrefKey(AppCompatActivity activity) {
        String key = null;
        // get the play mode and timer mode from the launching intent
        Intent intent = activity.getIntent();
        String strPlayMode = intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
        String strIsTimerSetting = intent.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        if (strPlayMode != null) { // WITHOUT_TIMER, WITH_TIMER
            // A missing or non-true timer extra selects the WITHOUT_TIMER keys; for example,
            // MEDIUM with "true" gives the MEDIUM_WITH_TIMER_SCORE key.
            if (strIsTimerSetting != null && Boolean.valueOf(strIsTimerSetting)) {
                switch (strPlayMode) {
                    case "LARGE":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE";
                        break;
                    case "MEDIUM":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE";
                        break;
                    case "SMALL":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE";
                        break;
                }
            } else {
                switch (strPlayMode) {
                    case "LARGE":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE";
                        break;
                    case "MEDIUM":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE";
                        break;
                    case "SMALL":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE";
                        break;
                }
            }
        }
        return key;
    }

    /**
     * Mirrors getScorePrefKey choice for choice, with DATE in place of SCORE, so each date sits
     * beside the score of the same mode; any change to one selection must be made in both.
     */
    private static String getDatePrefKey(AppCompatActivity activity) {
        String key = null;
        // get the play mode and timer mode from the launching intent
        Intent intent = activity.getIntent();
        String strPlayMode = intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
        String strIsTimerSetting = intent.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        if (strPlayMode != null) {
            if (strIsTimerSetting != null && Boolean.valueOf(strIsTimerSetting)) {
                switch (strPlayMode) {
                    case "LARGE":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE";
                        break;
                    case "MEDIUM":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_DATE";
                        break;
                    case "SMALL":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE";
                        break;
                }
            } else {
                switch (strPlayMode) {
                    case "LARGE":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_DATE";
                        break;
                    case "MEDIUM":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_DATE";
                        break;
                    case "SMALL":
                        key = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_DATE";
                        break;
                }
            }
        }
        return key;
    }

}
