/*
 * Copies saved scores, score dates and the theme from one SharedPreferences store into another,
 * key by key under the same names. A key is copied only when the old store holds a string for it,
 * so keys missing there leave the new store's values untouched. All puts go through one editor and
 * are applied together at the end.
 */
package com.pririlia.connect.game;

import android.content.SharedPreferences;
import android.util.Log;

public class PreferenceMigrator {

    /**
     * Static state shared with copyPref: initFromFreePrefs must set both fields before any copy
     * runs.
     */
    private static SharedPreferences.Editor newPreferencesEditor;
    private static SharedPreferences oldSharedPreferences;

    public static void initFromFreePrefs(SharedPreferences newSharedPreferences, SharedPreferences oldSharedPreferences) {
        PreferenceMigrator.newPreferencesEditor = newSharedPreferences.edit();
        PreferenceMigrator.oldSharedPreferences = oldSharedPreferences;

        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_DATE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_DATE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_DATE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE");
        PreferenceMigrator.copyPref("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_DATE");

        String theme = oldSharedPreferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", null);
        if (theme != null) PreferenceMigrator.newPreferencesEditor.putString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", theme);

        // apply commits up to thirteen puts together in memory and writes them to disk in the
        // background.
        PreferenceMigrator.newPreferencesEditor.apply();
        Log.v("ASG.Log", "initGameSharedPreferences: paidSharedPreferences initiated from freeSharedPreferences");
    }

    private static void copyPref(String key) {
        // getString throws ClassCastException if the old store holds a non-string value under this
        // key.
        String value = oldSharedPreferences.getString(key, null);
        if (value != null) newPreferencesEditor.putString(key, value);
    }
}
