// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads): with
// no ad server, every load answers through the listener, on the main looper, that no ad was
// filled; nothing is ever loaded, so show() only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;

    /**
     * Ignores the context, which the library's InterstitialAd uses to load ads.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.v("ASG.Log", "InterstitialAd.loadAd(" + adUnitId + "): no ad server, no fill");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.v("ASG.Log", "InterstitialAd.show: no ad loaded");
    }
}
