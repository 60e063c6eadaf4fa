// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads): there is
// no ad server to initialize; the call is only logged.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationId) {
        Log.v("ASG.Log", "MobileAds.initialize(" + applicationId + "): no ad server");
    }
}
