/*
 * Reacts to an interstitial being closed: it loads the next interstitial into the game's ad object
 * and then opens play mode through the game manager.
 */
package com.pririlia.connect;

import android.util.Log;

import com.pririlia.connect.helpers.AdHelper;
import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final ActivityFwkGame game;

    AdClosedListener(ActivityFwkGame game) {
        this.game = game;
    }

    @Override
    public void onAdClosed() {
        AdHelper.loadInterstitial(this.game.interstitialAd, this.game);
        this.game.gameManager.openPlayMode();
        Log.v("ASG.Log", getClass().getName() + ".onAdClosed()");
    }
}
