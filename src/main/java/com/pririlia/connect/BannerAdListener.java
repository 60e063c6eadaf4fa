/*
 * Ties the game screen's banner ad events to the game: opening the ad pauses the game, and a
 * failed load hides the myAdBanner view and logs the error code.
 */
package com.pririlia.connect;

import android.util.Log;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.helpers.AdHelper;
import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener {
    final ActivityFwkGame game;
    BannerAdListener(ActivityFwkGame game){
        this.game = game;
    }

    @Override
    public void onAdOpened() {
        game.pauseGame();
    }

    /**
     * Called when an ad request failed.
     */
    @Override
    public void onAdFailedToLoad(int error) {
        AdHelper.hideButton(game.findViewById(R.id.myAdBanner));
        // Example: error code 3 logs "Ad failed to load with error code 3."
        String message = String.format("Ad failed to load with error code %d.", error);
        Log.v("ASG.Log", message);
    }
}
