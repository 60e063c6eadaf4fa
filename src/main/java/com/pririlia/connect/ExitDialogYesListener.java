/*
 * One of the three listeners the home screen passes to its back-press rating dialog; it acts on
 * the ActivityFwkHome captured at construction.
 */
package com.pririlia.connect;

import android.content.DialogInterface;

import com.pririlia.connect.helpers.RatingHelper;

/**
 * Calls setCanAskForRating with false, then finishes the home activity.
 */
class ExitDialogYesListener implements DialogInterface.OnClickListener {
    final ActivityFwkHome home;

    ExitDialogYesListener(ActivityFwkHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Recording the choice first keeps showRateDialog from offering the dialog again on a
        // later back press.
        RatingHelper.setCanAskForRating(home, false);
        home.exitApp();
    }
}
