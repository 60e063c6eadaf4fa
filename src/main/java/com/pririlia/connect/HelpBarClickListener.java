/*
 * Handles the help screen's top bar by view id: the game icon opens the developer page, and share
 * captures and shares the current screen. Home returns to ActivityFwkHome with CLEAR_TOP, so this
 * screen and anything above home are closed. Other ids are ignored.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.ButtonStyler;

class HelpBarClickListener implements OnClickListener {
    final ActivityFwkHelp help;

    HelpBarClickListener(ActivityFwkHelp help) {
        this.help = help;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iconGame) {
            AppPromoHelper.openDeveloperPage(this.help);
            return;
        } else if (v.getId() == R.id.btnShare) {
            // Unpressing first keeps the share button's pressed look out of the capture.
            v.setPressed(false);
            AppPromoHelper.shareScreenshot(this.help, ButtonStyler.captureScreen(this.help));
            return;
        } else if (v.getId() == R.id.btnHome) {
            Intent intent = new Intent(this.help, ActivityFwkHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.help.startActivity(intent);
            return;
        } else {
            return;
        }
    }
}
