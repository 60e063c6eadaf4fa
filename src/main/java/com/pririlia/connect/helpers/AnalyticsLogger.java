/*
 * Counts one occurrence of a named event in Firebase Analytics by sending it with a "value"
 * parameter fixed at 1, and echoes the event name to the verbose log.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

	public static void logEvent(Context context, String eventLog) {
		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		bundle.putInt("value", 1);
		mFirebaseAnalytics.logEvent(eventLog, bundle);
		Log.v("ASG.Log.Analytics", eventLog + " + 1");
	}
}
