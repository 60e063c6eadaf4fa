package com.pririlia.connect;

import android.content.DialogInterface;

import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.RatingHelper;

/**
 * Calls setCanAskForRating with false and opens the rating page. Unlike the other choices, it does
 * not finish the activity.
 */
class ExitDialogRemindListener implements DialogInterface.OnClickListener {
    final ActivityFwkHome home;

    ExitDialogRemindListener(ActivityFwkHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        RatingHelper.setCanAskForRating(home, false);
        AppPromoHelper.rateApp(home);
    }
}
