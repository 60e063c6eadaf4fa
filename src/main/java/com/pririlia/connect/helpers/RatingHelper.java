/*
 * Keeps a launch counter and a permission flag in the shared preferences to decide when the
 * rate-me icon shows and when a rating request is due. updateRateIcon advances the counter on
 * fresh starts of the home activity and shows the icon from the fifth count on. canAskForRating
 * allows a request while the flag is set, and only on every sixth launch.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.pririlia.connect.ActivityFwkHome;

/**
 * Useful methods to manage Rating (dialog)
 */
public class RatingHelper {

	private static int getCounter(Context context) {
		int counter = 0;
		// A null context reads as 0 here and, in setCounter, writes nothing.
		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			counter = prefs.getInt("com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON", 0);
		}
		return counter;
	}

	private static void setCounter(Context context, int counter) {
		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON", counter);
			editor.apply();
		}
	}

	public static void setCanAskForRating(Context context, boolean canWeAskForRating) {
		if (context != null) {
			SharedPreferences prefs = PreferencesHelper.getPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_CAN_WE_ASK_FOR_RATING", canWeAskForRating);
			editor.apply();
		}
	}

	public static void updateRateIcon(AppCompatActivity activity, Button rateMeIcon, Bundle savedInstanceState) {
		int counterToDisplayRateMeIcon = getCounter(activity);
		if (activity != null && activity instanceof ActivityFwkHome) {
			// A null bundle means a fresh start rather than a recreation such as a rotation, so a
			// restored activity does not count again.
			if (savedInstanceState == null) {
				counterToDisplayRateMeIcon++;
				setCounter(activity, counterToDisplayRateMeIcon);
				Log.v("ASG.Log", "new counterToDisplayRateMeIcon = " + counterToDisplayRateMeIcon);
			}
		}
		// Uses the value after any increment: counts 1 to 4 hide the icon with GONE, freeing its
		// space, and 5 and up show it.
		if (counterToDisplayRateMeIcon >= 5) {
			rateMeIcon.setVisibility(View.VISIBLE);
		} else {
			rateMeIcon.setVisibility(View.GONE);
		}
	}

	public static boolean canAskForRating(AppCompatActivity activity) {
		Log.v("ASG.Log", "getCanWeAskForRating(activity) = " + getCanAsk(activity));
		// The flag defaults to true. Example: a stored count of 5 gives (5 + 1) % 6 = 0, so the
		// answer is true; 11 and 17 also match, but 6 does not.
		return getCanAsk(activity) && ((getCounter(activity) + 1) % 6 == 0);
	}

	private static boolean getCanAsk(Context context) {
		// A null context gives false, so no rating is asked for.
		return context != null && PreferencesHelper.getPreferences(context).getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_CAN_WE_ASK_FOR_RATING", true);
	}

}
