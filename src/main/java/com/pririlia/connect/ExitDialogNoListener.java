/*
 * Dialog listener that closes the home screen through exitApp, without changing whether the rating
 * prompt may appear again.
 */
package com.pririlia.connect;

import android.content.DialogInterface;

class ExitDialogNoListener implements DialogInterface.OnClickListener {
    final ActivityFwkHome home;

    ExitDialogNoListener(ActivityFwkHome home) {
        this.home = home;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        home.exitApp();
    }
}
