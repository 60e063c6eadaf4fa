/*
 * Shows, hides and loads banner and interstitial ads, gated first by adsAllowed, which reads the
 * premium flags in MockPremiumHelper, and then by AppUtils.isNetworkAvailable. When ads are
 * allowed but the device is offline, a fallback button takes the banner's place. Each debug test
 * compares two different literals, so it is always false, and only the production app ids, unit
 * ids and plain ad requests are used.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.pririlia.connect.casual.release.dbzq.m.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Useful methods to manage ads visibility
 */
public class AdHelper {

	public static void showButton(Button adInfo) {
		// The button is sized from a dimension resource so it takes the same height as the banner
		// it stands in for.
		if (adsAllowed(adInfo.getContext())) {
			adInfo.setEnabled(true);
			adInfo.setVisibility(View.VISIBLE);
			// Hauteur ads
			final ViewGroup.LayoutParams params = adInfo.getLayoutParams();
			final Resources resources = adInfo.getContext().getResources();
			final float dimension = resources.getDimension(R.dimen.ads_height_based_on_adsize);
			params.height = (int) dimension;
			adInfo.setLayoutParams(params);
		}
	}

	public static void loadBanner(AdView adView, Button adInfo) {
		if (!adsAllowed(adView.getContext())) {
			hideBanner(adView, adInfo);
		} else {
			// Online, the fallback button is hidden and the banner is requested; offline, the
			// button is shown instead of a banner.
			if (AppUtils.isNetworkAvailable(adInfo.getContext())) {
				hideButton(adInfo);
				if ("release".equalsIgnoreCase("debug")) {
					MobileAds.initialize(adView.getContext(), adView.getContext().getString(R.string.admob_app_id_test));

					adView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
					Log.v("ASG.Log", "Test Ad banner requested");
				} else {
					MobileAds.initialize(adView.getContext(), adView.getContext().getString(R.string.admob_app_id));
					adView.loadAd(new AdRequest.Builder().build());
					Log.v("ASG.Log", "!!! RELEASE (=PRODUCTION) !!!  Ad banner requested");
				}
			} else { // no connection
				showButton(adInfo);
				Log.v("ASG.Log", "Network connection KO in initAdsBanners. Thus showMyAdBanner().");
			}
		}
	}

	// Interstitial

	public static void setInterstitialUnitId(InterstitialAd interstitialAd, Context context) {
		// If ads are removed or the device is offline, no unit id is set at all.
		if (adsAllowed(context)) {
			if (AppUtils.isNetworkAvailable(context)) {
				if ("release".equalsIgnoreCase("debug")) {
					interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id_test));
				} else {
					interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_unit_id));
				}
			}
		}
	}

	public static boolean adsAllowed(Context context) {
		return !MockPremiumHelper.isAdsRemoved(context);
	}

	/**
	 * INVISIBLE keeps the button's layout space, unlike hideBanner, which also sets the heights to
	 * 0.
	 */
	public static void hideButton(Button adInfo) {
		adInfo.setEnabled(false);
		adInfo.setVisibility(View.INVISIBLE);
	}

	public static void hideBanner(AdView adView, Button adInfo) {
		adView.setEnabled(false);
		adView.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams params = adView.getLayoutParams();
		// Height 0 as well as INVISIBLE, so the hidden banner and button free their space in the
		// layout.
		params.height = 0;
		adView.setLayoutParams(params);
		adInfo.setEnabled(false);
		adInfo.setVisibility(View.INVISIBLE);
		ViewGroup.LayoutParams params2 = adInfo.getLayoutParams();
		params2.height = 0;
		adInfo.setLayoutParams(params2);
	}

	public static void loadInterstitial(InterstitialAd interstitialAd, Context context) {
		if (adsAllowed(context)) {
			if (AppUtils.isNetworkAvailable(context)) {
				if ("release".equalsIgnoreCase("debug")) {
					interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
					Log.v("ASG.Log", "Test Interstitial Ad requested");
				} else {
					interstitialAd.loadAd(new AdRequest.Builder().build());
					Log.v("ASG.Log", "!!! RELEASE (=PRODUCTION) !!!  Interstitial Ad requested");
				}
			}
		}
	}
}
