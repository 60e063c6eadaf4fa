/*
 * Decides and applies the app's language. On first run, with no saved code, initLanguage takes the
 * device's primary language and keeps it only if supported_languages.xml lists it, falling back to
 * English otherwise. It then stores the result through saveLanguage. On every run, applyLanguage
 * sets the code as the default locale and on the activity's resources.
 */
package com.pririlia.connect.helpers;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;

import com.pririlia.connect.beans.GridCellInfo;
import com.pririlia.connect.parsers.XmlParser;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

/**
 * Useful methods to manage language
 */
public class LanguageHelper {

	public static void initLanguage(AppCompatActivity activity) {
		String languageCode = PreferencesHelper.getPreferences(activity).getString(
				"com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null);
		if (languageCode == null) {
			Locale languageToUse = null;
			// Resources.getSystem() gives the device configuration, not the activity's, which
			// applyLanguage may already have overridden.
			final Configuration config = Resources.getSystem().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				LocaleList localeList = config.getLocales();
				languageToUse = localeList.get(0);
				languageCode = languageToUse.getLanguage();
			} else {
				languageToUse = config.locale;
				languageCode = languageToUse.getLanguage();
			}

			// We check if machine default language is supported in our app.
			// If not set app language to English.
			try {
				InputStream stream = activity.getAssets().open("supported_languages.xml");
				List<GridCellInfo> supportedLanguages = XmlParser.parse(stream);
				Boolean languageSupported = false;
				// Matches case-insensitively against each entry's hint; for example, a device
				// language "fr" matches a hint "FR". The loop keeps going after a match, which
				// does not change the result.
				for (int i = 0; i < supportedLanguages.size(); i++) {
					if (supportedLanguages.get(i).getHint().equalsIgnoreCase(languageCode)) {
						languageSupported = true;
					}
				}
				if (!languageSupported) {
					languageCode = "en";
				}
			} catch (IOException e) {
				// On a read or parse error, the device language is kept without the support check
				// and is still saved.
				FirebaseCrash.report(e);
				e.printStackTrace();
			}
			// Saving here means detection runs only once; later runs read the stored code instead.
			saveLanguage(activity, languageCode);
		}
		applyLanguage(activity, languageCode);
	}

	public static void saveLanguage(AppCompatActivity activity, String languageCode) {
		// *Saving parameters* ************************************
		SharedPreferences.Editor editor = PreferencesHelper.getPreferences(activity).edit();
		editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", languageCode);
		// apply() writes asynchronously: the value is visible through the preferences object at
		// once but reaches disk later.
		editor.apply();

		FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
		Bundle bundle = new Bundle();
		bundle.putString("content_type", "Language");
		bundle.putString("item_id", languageCode);
		mFirebaseAnalytics.logEvent("select_content", bundle);
		Log.v("ASG.Log.Analytics", "select_content: Language set to " + languageCode);

		Log.v("ASG.Log", "Language code set in preferences = " + languageCode);
	}

	public static void applyLanguage(AppCompatActivity activity, String languageCode) {
		// <editor-fold desc="Code to force language of the app">
		Locale myLocale = new Locale(languageCode);
		// This changes the JVM default locale too, so default-locale formatting elsewhere follows
		// the chosen language.
		Locale.setDefault(myLocale);
		// A fresh Configuration carries only the locale, which updateConfiguration applies to the
		// activity's resources along with the current display metrics.
		Configuration config = new Configuration();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			config.setLocale(myLocale);
			Log.v("ASG.Log", "Version sdk = " + Build.VERSION.SDK_INT + ". Recent SDK for setLanguageForApp().");
		} else {
			// noinspection deprecation
			config.locale = myLocale;
			Log.v("ASG.Log", "Version sdk = " + Build.VERSION.SDK_INT + ". Old SDK for setLanguageForApp().");
		}

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		activity.getResources().updateConfiguration(config, dm);
		// </editor-fold>
		Log.v("ASG.Log", "Language code set in Locale = " + languageCode);
	}
}
