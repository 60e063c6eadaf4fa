/*
 * Dispatches the in-game bar buttons by view id; unknown ids are ignored. Pause and resume go
 * straight to the game, and home asks for confirmation through confirmQuit. Share pauses the
 * timer, captures the screen without the banner, restores the banner and hands the image to the
 * share helper, then pauses the game.
 */
package com.pririlia.connect;

import android.graphics.Bitmap;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AdHelper;
import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.AppUtils;
import com.pririlia.connect.helpers.ButtonStyler;

class GameBarClickListener implements OnClickListener {
    final ActivityFwkGame game;

    GameBarClickListener(ActivityFwkGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnShare) {
            // The timer is paused only when it exists and the game is not over; pauseGame runs
            // afterwards either way.
            if (!(this.game.timerThread == null || this.game.gameState.equals("GAME_OVER"))) {
                this.game.timerThread.setPaused(true);
            }
            // The banner is hidden while the screenshot is taken
            Button myAdBanner = this.game.findViewById(R.id.myAdBanner);
            // The banner is changed only when ads are allowed and the layout flag string reads
            // true; Boolean.valueOf gives false for any other text.
            if (AdHelper.adsAllowed(this.game) && Boolean.valueOf(
                    this.game.getString(R.string.ad_banner_on_game_layout_activated))) {
                AdHelper.hideButton(myAdBanner);
            }
            // Clearing the pressed state before the capture keeps the share button from looking
            // pressed in the screenshot.
            view.setPressed(false);
            Bitmap image = ButtonStyler.captureScreen(this.game);
            // Showing the banner again also needs a network connection, so offline it stays hidden
            // after the capture.
            if (AdHelper.adsAllowed(this.game) && Boolean.valueOf(
                    this.game.getString(R.string.ad_banner_on_game_layout_activated)) && AppUtils.isNetworkAvailable(this.game)) {
                AdHelper.showButton(myAdBanner);
            }
            AppPromoHelper.shareScreenshot(this.game, image);
            this.game.pauseGame();
            return;
        } else if (view.getId() == R.id.btnPause) {
            this.game.pauseGame();
            return;
        } else if (view.getId() == R.id.btnResume) {
            this.game.resumeGame();
            return;
        } else if (view.getId() == R.id.btnHome) {
            this.game.confirmQuit();
            return;
        } else {
            return;
        }
    }
}
