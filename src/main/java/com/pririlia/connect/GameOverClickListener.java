/*
 * Handles the game-over buttons: play again, rate, and no ads, which opens the paid flavor page.
 * Play again shows the interstitial when one is loaded and otherwise opens play mode directly.
 * When the ad is shown, play mode is not opened here; AdClosedListener does that once an ad
 * closes.
 */
package com.pririlia.connect;

import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AppPromoHelper;

class GameOverClickListener implements OnClickListener {
    final ActivityFwkGame game;

    GameOverClickListener(ActivityFwkGame game) {
        this.game = game;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlayAgain:
                // Show the interstitial first when one is ready, otherwise restart directly
                if (this.game.interstitialAd != null && this.game.interstitialAd.isLoaded()) {
                    // Stops any animation on the share button before the ad covers the screen.
                    this.game.findViewById(R.id.btnShare).clearAnimation();
                    this.game.interstitialAd.show();
                } else {
                    this.game.gameManager.openPlayMode();
                    return;
                }
                return;
            case R.id.btnRate:
                AppPromoHelper.rateApp(v.getContext());
                return;
            case R.id.btnNoAds:
                AppPromoHelper.openPaidFlavorPage(v.getContext());
                return;
            default:
                return;
        }
    }
}
