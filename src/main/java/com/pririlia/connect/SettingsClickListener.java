/*
 * Sends a click on the settings screen's home button to returnHome, which brings back the home
 * activity with CLEAR_TOP; clicks on other views are ignored.
 */
package com.pririlia.connect;

import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;

class SettingsClickListener implements OnClickListener {
    final ActivityFwkSettings settings;

    SettingsClickListener(ActivityFwkSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHome) {
            this.settings.returnHome();
        }
    }
}
