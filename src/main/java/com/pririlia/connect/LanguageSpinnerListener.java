/*
 * Reacts to a language spinner selection by reading the entry at the spinner's selected position
 * from the settings activity's languages list. It applies and saves that entry's hint as the new
 * language. Unless the activity's selectionReady flag is set, it then logs an analytics event and
 * restarts the activity. The flag is cleared after every selection, so setting it skips exactly
 * one restart.
 */
package com.pririlia.connect;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.pririlia.connect.beans.GridCellInfo;
import com.pririlia.connect.helpers.LanguageHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Language Spinner listener
 */
class LanguageSpinnerListener implements AdapterView.OnItemSelectedListener {
    final ActivityFwkSettings settingsActivity;

    LanguageSpinnerListener(ActivityFwkSettings activityFwkSettings) {
        this.settingsActivity = activityFwkSettings;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Do stuff on language change
        GridCellInfo cell = settingsActivity.languages.get(parent.getSelectedItemPosition());
        // The cell's hint, not its display text, is the language code passed to LanguageHelper and
        // to analytics.
        String newLanguage = cell.getHint();
        Log.v("ASG.Log", "Code language = "+cell.toString()+". Position in spinner = "+parent.getSelectedItemPosition());

        // Apply and memorize the new language
        LanguageHelper.applyLanguage(settingsActivity, newLanguage);
        LanguageHelper.saveLanguage(settingsActivity, newLanguage);

        // Reload this Activity, unless this selection is flagged to be skipped
        if (! settingsActivity.selectionReady) {
            // Event log
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(settingsActivity);
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "New language");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, newLanguage);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            Log.v("ASG.Log.Analytics", "select_content: New language set to "+newLanguage);
            // Finishing and then starting the activity with its own Intent rebuilds the screen
            // after the new language has been applied.
            settingsActivity.finish();
            settingsActivity.startActivity(settingsActivity.getIntent());
        }
        settingsActivity.selectionReady = false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
        Log.v("ASG.Log", "Nothing selected into the Spinner.");
    }
}
