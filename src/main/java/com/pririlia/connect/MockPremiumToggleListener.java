package com.pririlia.connect;

import android.widget.CompoundButton;

import com.pririlia.connect.helpers.MockPremiumHelper;

/**
 * On premium status toggle by the user click.
 */
class MockPremiumToggleListener implements CompoundButton.OnCheckedChangeListener {

    final ActivityIAPMock mock;

    MockPremiumToggleListener(ActivityIAPMock activityIAPMock) {
        this.mock = activityIAPMock;
    }

    /**
     * Fires on a user click and on any setChecked that changes the state. The new state is passed
     * straight through.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Pass the new premium state on toggle
        MockPremiumHelper.setPremiumState(mock, isChecked);
    }
}
