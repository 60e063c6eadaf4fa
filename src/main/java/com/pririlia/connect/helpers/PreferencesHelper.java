/*
 * Chooses which SharedPreferences file the app reads and writes, formats and parses saved dates,
 * and can copy settings from a free package's preferences into a paid one. The flavor tests
 * compare the literal "casual" with "free" and "paid", so they are always false. As a result,
 * getPreferences always opens the private file com_pririlia_connect_prefs_new and
 * initSharedPreferences does nothing. The build-type test compares "release" with "debug", so the
 * package helpers return the release package names.
 */
package com.pririlia.connect.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.pririlia.connect.game.PreferenceMigrator;
import com.google.firebase.crash.FirebaseCrash;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Useful methods to manage preferences
 */
public class PreferencesHelper {

	public static String formatDate(Date date) {
		return dateFormat().format(date);
	}

	private static DateFormat dateFormat() {
		// A new instance on each call avoids sharing a DateFormat, which is not thread-safe. The
		// fixed full style and English locale let parseDate read back what formatDate wrote,
		// whatever the device language.
		return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.ENGLISH);
	}

	public static Date parseDate(String previousSavedDate) {
		Date date = null;
		// Returns null when parsing throws, for example on an unparseable string or a null one.
		try {
			date = dateFormat().parse(previousSavedDate);
		} catch (Exception e) {
			FirebaseCrash.report(e);
		}
		return date;
	}


	public static void initSharedPreferences(Context systemContext) {
		// Runs only for the paid flavor from Honeycomb on. When the paid preferences hold no
		// language, the free package's preferences are read. If those hold one, it is copied along
		// with the timer mode, when present, and PreferenceMigrator copies the rest. A missing
		// free or paid package is only logged.
		if ("casual".equalsIgnoreCase("paid") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Context paidContext;
			Context freeContext;
			try {

				Log.v("ASG.Log", "context.getPackageName() = " + systemContext.getPackageName());
				paidContext = systemContext.createPackageContext(getPaidPackage(), Context.CONTEXT_IGNORE_SECURITY);
				Log.v("ASG.Log", "initSharedPreferences: Context init from createPackageContext(" + getPaidPackage() + ")");
				SharedPreferences paidSharedPreferences = paidContext.getSharedPreferences("com_pririlia_connect_prefs_paid", Context.MODE_MULTI_PROCESS);
				String paidStrLanguage = paidSharedPreferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null);
				Log.v("ASG.Log", "initSharedPreferences: paidStrLanguage = " + paidStrLanguage);

				// 'Back up' to locate a language in Free version data if no preference in Paid version
				if (paidStrLanguage == null) {
					try {
						freeContext = systemContext.createPackageContext(getFreePackage(), Context.CONTEXT_IGNORE_SECURITY);
						Log.v("ASG.Log", "initSharedPreferences: Context init from createPackageContext(" + getFreePackage() + ")");
						SharedPreferences freeSharedPreferences = freeContext.getSharedPreferences("com_pririlia_connect_prefs_free", Context.MODE_MULTI_PROCESS);
						String freeStrLanguage = freeSharedPreferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null);
						Log.v("ASG.Log", "initSharedPreferences: freeStrLanguage = " + freeStrLanguage);
						// Only a stored free language triggers the copy, so a free install that
						// never chose a language migrates nothing.
						if (freeStrLanguage != null) {
							// Saving parameters
							SharedPreferences.Editor editor = paidSharedPreferences.edit();
							editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", freeStrLanguage);

							String freeTimerMode = freeSharedPreferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", null);
							if (freeTimerMode != null) {
								editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", freeTimerMode);
							}
							editor.apply();
							PreferenceMigrator.initFromFreePrefs(paidSharedPreferences, freeSharedPreferences);
							Log.v("ASG.Log", "initSharedPreferences: paidSharedPreferences initiated from freeSharedPreferences");
						}
					} catch (PackageManager.NameNotFoundException e) {
						Log.v("ASG.Log", "initSharedPreferences: createPackageContext(" + getFreePackage() + ") finishing with NameNotFoundException");
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				Log.v("ASG.Log", "initSharedPreferences: createPackageContext(" + getPaidPackage() + ") finishing with NameNotFoundException");
			}
		}
	}

	public static SharedPreferences getPreferences(Context context) {
		String prefsFileName = "";
		SharedPreferences preferences;
		// For free or paid builds from Honeycomb on, the paid package's context is tried first,
		// then the free one, and the package found supplies the file. A free build therefore reads
		// the paid package's file when that package is installed. If neither package exists, the
		// own context is used with the paid file name.
		if ("casual".equalsIgnoreCase("free") || "casual".equalsIgnoreCase("paid")) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Context paidContext;
				try {
					paidContext = context.createPackageContext(getPaidPackage(), Context.CONTEXT_IGNORE_SECURITY);
					prefsFileName = "com_pririlia_connect_prefs_paid";
					Log.v("ASG.Log", "Context init from createPackageContext(" + getPaidPackage() + ")");
					context = paidContext;
				} catch (PackageManager.NameNotFoundException e) {
					try {
						Log.v("ASG.Log", "createPackageContext(" + getPaidPackage() + ") finishing with NameNotFoundException");
						Context freeContext = context.createPackageContext(getFreePackage(), Context.CONTEXT_IGNORE_SECURITY);
						prefsFileName = "com_pririlia_connect_prefs_free";
						Log.v("ASG.Log", "Context init from createPackageContext(" + getFreePackage() + ")");
						context = freeContext;
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
						// To ensure paid interest to store preferences in Paid Shared Prefs
						prefsFileName = "com_pririlia_connect_prefs_paid";
						Log.v("ASG.Log", "createPackageContext(" + getFreePackage() + ") finishing with NameNotFoundException");
					}
				}
				// MODE_MULTI_PROCESS makes the file be reloaded when another process may have
				// changed it.
				preferences = context.getSharedPreferences(prefsFileName, Context.MODE_MULTI_PROCESS);
			} else {
				// Before Honeycomb no other package is tried, and the file name depends only on
				// the flavor.
				if ("casual".equalsIgnoreCase("paid")) {
					prefsFileName = "com_pririlia_connect_prefs_paid";
				} else {
					prefsFileName = "com_pririlia_connect_prefs_free";
				}
				preferences = context.getSharedPreferences(prefsFileName,
						Context.MODE_PRIVATE);
			}
		} else {// casual
			preferences = context.getSharedPreferences("com_pririlia_connect_prefs_new",
					Context.MODE_PRIVATE);
		}
		return preferences;
	}

	private static String getPaidPackage() {
		return "release".equalsIgnoreCase("debug") ? "com.pririlia.connect.paid.debug" : "com.pririlia.connect.paid.release";
	}

	private static String getFreePackage() {
		return "release".equalsIgnoreCase("debug") ? "com.pririlia.connect.free.debug" : "com.pririlia.connect.free.release";
	}

}
