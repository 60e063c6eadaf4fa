/*
 * Handles the high scores screen's bar. Home returns to the existing ActivityFwkHome with
 * CLEAR_TOP, which closes this screen. Share captures the screen and passes the bitmap to the
 * share helper. Other ids are ignored.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.ButtonStyler;

class HighScoresClickListener implements OnClickListener {
    final ActivityFwkHighScores scores;

    HighScoresClickListener(ActivityFwkHighScores scores) {
        this.scores = scores;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnHome) {
            Intent intent = new Intent(this.scores, ActivityFwkHome.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.scores.startActivity(intent);
            return;
        } else if (v.getId() == R.id.btnShare) {
            // Done before the capture, so the screenshot shows the button unpressed.
            v.setPressed(false);
            AppPromoHelper.shareScreenshot(this.scores, ButtonStyler.captureScreen(this.scores));
            return;
        } else {
            return;
        }
    }
}
