package com.pririlia.connect.helpers;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.a.a;

public class AnalyticsLogger {

	/**
	 * The event always carries "value" = 1; no count is passed in.
	 */
	public static void logEvent(Context context, String eventLog) {
		a mFirebaseAnalytics = a.a(context);
		Bundle bundle = new Bundle();
		int mLevel = 1;
		bundle.putInt("value", mLevel);
		mFirebaseAnalytics.a(eventLog, bundle);
		Log.v("ASG.Log.Analytics", eventLog + " + 1");
	}
}
