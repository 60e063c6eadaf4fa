/*
 * Opens the tutorial through AppPromoHelper when btnTutorial is clicked; clicks on any other view
 * are ignored, so the listener can be shared by several views.
 */
package com.pririlia.connect;

import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppPromoHelper;

class HelpClickListener implements OnClickListener {
    final ActivityFwkHelp help;

    HelpClickListener(ActivityFwkHelp help) {
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnTutorial) {
            AppPromoHelper.openTutorial(this.help);
        }
    }
}
