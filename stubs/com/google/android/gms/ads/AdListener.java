// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads): the
// callbacks of an ad; the stand-in ads only ever call onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
