/*
 * Stores two boolean flags in the shared preferences and treats ads as removed when either flag is
 * set. Setters do nothing for a null context. Getters return true for a null context, so ads count
 * as removed, and false when the key was never written.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * To ensure simulation of ads display state (hidden or not) thanks to premium state
 */
public class MockPremiumHelper {

	public static void setPremiumState(Context context, boolean isPremium) {
		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_PREMIUM_STATE", isPremium);
			editor.apply();
		}
	}

	public static boolean isAdsRemoved(Context context) {
		// Example: premium false and was-without-ads true gives true, so adsAllowed reports false.
		return isPremium(context) || wasWithoutAds(context);
	}

	public static void setWasWithoutAds(Context context, boolean wasWithoutAds) {
		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_WAS_WITHOUT_ADS", wasWithoutAds);
			editor.apply();
		}
	}

	public static boolean isPremium(Context context) {
		boolean isPremium = true;

		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			isPremium = prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_PREMIUM_STATE", false);
		}
		return isPremium;
	}

	public static boolean wasWithoutAds(Context context) {
		boolean wasWithoutAds = true;

		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			wasWithoutAds = prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_WAS_WITHOUT_ADS", false);
		}
		return wasWithoutAds;
	}


}
