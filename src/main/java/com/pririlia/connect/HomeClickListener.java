/*
 * Dispatches the home screen's other buttons by view id: the game icon opens the developer page,
 * and share captures and shares the screen. High scores, settings and help each start their
 * activity, exit finishes home through exitApp, and unknown ids do nothing. Play, no-ads and rate
 * are wired to PlayModeClickListener instead, so their ids fall through here.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.ButtonStyler;

class HomeClickListener implements OnClickListener {
    final ActivityFwkHome home;

    HomeClickListener(ActivityFwkHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iconGame) {
            AppPromoHelper.openDeveloperPage(this.home);
            return;
        } else if (v.getId() == R.id.btnShare) {
            v.setPressed(false);
            Bitmap image = ButtonStyler.captureScreen(this.home);
            AppPromoHelper.shareScreenshot(this.home, image);
            return;
        } else if (v.getId() == R.id.btnHighScores) {
            Intent intent = new Intent(this.home, ActivityFwkHighScores.class);
            this.home.startActivity(intent);
            return;
        } else if (v.getId() == R.id.btnExit) {
            // Exit finishes home directly, skipping the rating dialog that the back key shows.
            this.home.exitApp();
            return;
        } else if (v.getId() == R.id.btnSettings) {
            Intent intent = new Intent(this.home, ActivityFwkSettings.class);
            this.home.startActivity(intent);
            return;
        } else if (v.getId() == R.id.btnHelp) {
            Intent intent = new Intent(this.home, ActivityFwkHelp.class);
            this.home.startActivity(intent);
            return;
        } else {
            return;
        }
    }
}
