/*
 * Handles the home screen's play, no-ads and rate buttons by view id. Play opens the
 * mode-selection screen, and no-ads starts a purchase of the sku_premium product through
 * BillingHelper. Rate turns off future rating prompts and then opens the rating page, so the
 * back-press dialog will not offer rating again.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.pririlia.connect.game.BillingHelper;
import com.pririlia.connect.helpers.AppPromoHelper;
import com.pririlia.connect.helpers.RatingHelper;

class PlayModeClickListener implements OnClickListener {
    final ActivityFwkHome home;

    PlayModeClickListener(ActivityFwkHome home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPlay) {
            Intent intent = new Intent(this.home, ActivityFwkPlayMode.class);
            this.home.startActivity(intent);
        } else if (v.getId() == R.id.btnNoAds) {
            BillingHelper.launchPurchase(this.home, "sku_premium");
        } else if (v.getId() == R.id.btnRate) {
            RatingHelper.setCanAskForRating(this.home, false);
            AppPromoHelper.rateApp(this.home);
        }
    }
}
