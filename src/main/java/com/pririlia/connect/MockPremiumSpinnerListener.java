package com.pririlia.connect;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.pririlia.connect.helpers.PreferencesHelper;

/**
 * Spinner listener
 */
class MockPremiumSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ActivityIAPMock mock;

    MockPremiumSpinnerListener(ActivityIAPMock activityIAPMock) {
        this.mock = activityIAPMock;
    }

    /**
     * The raw spinner index is stored, not a label. A saved value keeps its meaning only while the
     * order of the spinner options stays the same.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // One of the spinner options has been selected

        // Memorize the position for the next Activity calls
        SharedPreferences pref = PreferencesHelper.getPreferences(mock);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", position);
        // apply() updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }
}
